package RalteZo;

/** Base of the JOSE objects. */
abstract class JoseObject {
}
