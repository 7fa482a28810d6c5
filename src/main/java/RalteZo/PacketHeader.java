package RalteZo;

/** Header part of a CompoundPacket: an element of any type. */
class PacketHeader extends Asn1Element {
}
