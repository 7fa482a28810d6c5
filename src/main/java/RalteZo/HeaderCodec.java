package RalteZo;

/** Attribute type of a PacketCodec: an OBJECT IDENTIFIER. */
class HeaderCodec extends OidElement {
}
