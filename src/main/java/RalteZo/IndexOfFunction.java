/*
 * Implements the INDEXOF scalar function, which finds a search string in a text from an optional
 * start position and honours the context's case sensitivity; it yields null when either of the
 * first two arguments is null.
 */
package RalteZo;

public class IndexOfFunction extends ScalarFunction {

    public IndexOfFunction() {
        super("INDEXOF", 4, 2, 3);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args)
            throws Exception {
        checkArguments(args);
        if ( isNull(args[0]) ||
                isNull(args[1]) )
            return null;
        String str = converter.asString(args[0], null);
        String search = converter.asString(args[1], null);
        int startPos = 0;
        if ( args.length > 2 ) {
            String startPosStr = converter.asString(args[2], null);
            startPos = PropertyUtil.toInt(startPosStr, 0);
            // Clamps the start into the text: for "abc" a start of 10 becomes 2, and a negative
            // start becomes 0, as does any start on empty text, where length - 1 is -1.
            startPos = Math.max(Math.min(startPos, str.length() - 1), 0);
        }
        return indexOf(context.isCaseSensitive(), str, search, startPos);
    }

    static int indexOf(boolean matchCase,String text, String search, int pos){
        if ( text == null || search == null )
            return -1;
        if ( matchCase )
            return text.indexOf(search, pos);
        // Without case matching, both the lowercased and the uppercased forms are searched and the
        // earlier hit is returned; the result is -1 only when neither form matches.
        int idx1 = text.toLowerCase().indexOf(search.toLowerCase(), pos);
        int idx2 = text.toUpperCase().indexOf(search.toUpperCase(), pos);
        if ( idx1 == -1 )
            return idx2;
        if ( idx2 == -1 )
            return idx1;
        return Math.min(idx1, idx2);
    }

}
