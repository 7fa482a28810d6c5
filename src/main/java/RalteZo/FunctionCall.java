package RalteZo;

/**
 * A function call built by the parser or a rewriter (see FunctionNode).
 */
public class FunctionCall extends FunctionNode {

    public FunctionCall(String name, String qualifier, NodeList arguments, int options) {
        super(name, qualifier, arguments, options);
    }

    public FunctionCall(String name, NodeList arguments) {
        // No qualifier and no options, so this is never an escape call.
        super(name, null, arguments, 0);
    }
}
