package RalteZo;

/** Body part of a packet codec: an element of any type. */
class BodyCodec extends Asn1Element {
}
