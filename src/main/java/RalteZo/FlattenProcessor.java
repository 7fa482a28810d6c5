package RalteZo;

import java.util.List;

/**
 * Plain stand-in for the engine's flatten processor: in the columns of a table node, a CONCAT call
 * that is an argument of another CONCAT is replaced by its own arguments, so
 * CONCAT(CONCAT(a, b), c) becomes CONCAT(a, b, c).
 */
public class FlattenProcessor {

    public FlattenProcessor(FlattenProcessor parent, QueryNode settings) {
    }

    public void apply(TableNode table, List<Exception> errors, RuleContext context) {
        // Only top-level select items that are calls are visited.
        for (FieldNode column : table.getColumns()) {
            if (column instanceof FunctionNode) {
                flatten((FunctionNode) column);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void flatten(FunctionNode call) {
        NodeList<Object> args = call.getArguments();
        for (int i = 0; i < args.size(); i++) {
            if (args.get(i) instanceof FunctionNode) {
                FunctionNode inner = (FunctionNode) args.get(i);
                // Inner calls are flattened first, so CONCAT(CONCAT(CONCAT(a, b), c), d) collapses
                // fully in one pass.
                flatten(inner);
                if ("CONCAT".equalsIgnoreCase(call.getName()) && "CONCAT".equalsIgnoreCase(inner.getName())) {
                    args.remove(i);
                    args.addAll(i, inner.getArguments());
                    // Skips the spliced arguments. An inner CONCAT with no arguments moves i back
                    // by one, so the item that slid into slot i is still checked.
                    i += inner.getArguments().size() - 1;
                }
            }
        }
    }
}
