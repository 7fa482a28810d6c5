package RalteZo;

/** Asn1Writer under the name the sequence codecs write to. */
class OutputBuffer extends Asn1Writer {
}
