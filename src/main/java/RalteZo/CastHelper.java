package RalteZo;

/**
 * Reads the target type of a CAST(value, 'type') call.
 */
public final class CastHelper {

    private CastHelper() {
    }

    /** The java.sql.Types code of the target type, first in the array. */
    public static int[] getTypeCodes(FunctionCall cast) {
        // The target type is argument 1, which must be a QueryNode. The array always has one
        // element.
        return new int[] {ConfigParser.toSqlType(((QueryNode) cast.getArguments().get(1)).getText())};
    }
}
