package RalteZo;

/**
 * A source of classes and resources for the interpreter.
 */
interface ClassProvider {

    ResourceHandle findResource(String name) throws EngineException;

    ClassHandle loadClass(String name, int options) throws EngineException;
}
