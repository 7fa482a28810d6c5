package RalteZo;

/**
 * A class found by a ClassProvider.
 */
class ClassHandle {

    Class<?> loadedClass;
}
