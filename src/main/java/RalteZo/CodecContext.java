package RalteZo;

/** Context a codec is created in, kept for its subclasses. */
class CodecContext {
}
