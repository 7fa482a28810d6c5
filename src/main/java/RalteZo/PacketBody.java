package RalteZo;

/** Body part of a CompoundPacket: an element of any type. */
class PacketBody extends Asn1Element {
}
