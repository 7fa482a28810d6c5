package RalteZo;

/** Optional trailer part of a sequence codec, read under its implicit tag. */
class TrailerCodec extends Asn1Element {
}
