package RalteZo;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON array parser
 *
 */

class JsonArrayParser extends ArrayParser {

    private SplitTokenizer tokenizer;

    /**
     * Construct new array parser
     * @param componentType component type
     * @param charConverter charset converter
     * @param numberParser number converter and parser
     * @param dateTimeParser date and time parser / converter
     */
    protected JsonArrayParser(ColumnDef componentType, CharsetConverter charConverter,
        NumberParser numberParser, DateTimeParser dateTimeParser) {
        super(componentType, charConverter, numberParser, dateTimeParser);
        // The date-time, date and time formats of the array elements.
        formatter.setDateTimeFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        formatter.setDateFormat("yyyy-MM-dd");
        formatter.setTimeFormat("HH:mm:ss");
    }

    /**
     * Creates the tokenizer used to split array strings.
     *   
     */
    @Override
    public void init()
        throws Exception {
        tokenizer = new SplitTokenizer();
        // Space tokens are turned off, so whitespace does not turn into array elements.
        tokenizer.setOutputSpaces(false); // output spaces
        tokenizer.configure("CacheContent=false");
        tokenizer.configure("FireEventsOnBrackets=false");
        tokenizer.configure("StringProcessingOptions=3");
    }

    /**
     * Converts list of objects to SQL string.
     * @param objValues values that represent array
     * @return String in SQL format
     */
    @Override
    public String toSqlString(List<Object> objValues)
        throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int typeOfInternalValues = getComponentColumn().getType();
        for (int i = 0; i < objValues.size(); i++) {
            Object value = objValues.get(i);
            if (i > 0) {
                sb.append(",");
            }
            if (value == null) {
                sb.append("null");
            } else {
                // Boolean values are written through the config formatter as words.
                if (typeOfInternalValues == Types.BOOLEAN) {
                    sb.append(ConfigParser.formatValue(formatter.format(value), Types.BOOLEAN, "word"));
                } else if (typeOfInternalValues != Types.NUMERIC
                    && typeOfInternalValues != Types.DECIMAL
                    && typeOfInternalValues != Types.DOUBLE
                    && typeOfInternalValues != Types.TINYINT
                    && typeOfInternalValues != Types.SMALLINT
                    && typeOfInternalValues != Types.INTEGER
                    && typeOfInternalValues != Types.BIGINT
                    && typeOfInternalValues != Types.FLOAT
                    && typeOfInternalValues != Types.REAL) {
                    // non-numeric values are written quoted
                    PropertyUtil.appendValue(formatter.format(value), true, sb);
                } else {
                    // Numeric types are appended without quotes.
                    PropertyUtil.appendValue(formatter.format(value), false, sb);
                }
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Parses list of objects from string [1,2,3] -> List.
     * @param strJSONArray string with contents
     * @return list of converted values
     */
    @Override
    public List<Object> parseArray(String strJSONArray)
        throws Exception {
        try {
            TokenCollector tc = new TokenCollector();
            // The tokenizer is shared and is reset for each call, so parseArray calls on one
            // instance must not overlap.
            tokenizer.reset();
            tokenizer.setHandler(tc);
            tokenizer.parse(strJSONArray);
            tokenizer.finish();
            Exception parserException = tc.getError();
            // Errors reported through the handler come back as recorded errors, not as exceptions,
            // and are rethrown here so they are wrapped like any other failure.
            if (parserException != null) {
                throw parserException;
            }
            return toObjectList(tc.getTokens());
        } catch (Exception e) {
            throw ErrorBuilder.build(ErrorCategory.CORE, e, "Build array elements failed", new Object[0]);
        }
    }

    /**
     * Convert list of tokens to list of objects.
     * @param tokens list of string tokens
     * @return list of objects
     * @throws Exception on error
     */
    private List<Object> toObjectList(List<String> tokens)
        throws Exception {
        List<Object> values = new ArrayList<Object>(tokens.size());
        for (int i = 0; i < tokens.size(); i++) {
            Object value = convertToken(tokens.get(i));
            values.add(value);
        }
        return values;
    }

    /**
     * Converts token to object.
     * @param strJSONValue token
     * @return converted value
     */
    private Object convertToken(String strJSONValue)
        throws Exception {
        // A custom converter is used in place of the default parser whenever it accepts the column
        // type.
        if (customConverter != null
            && customConverter.canConvert(column, column.getType())) {
            return customConverter.convert(strJSONValue, column, column.getType());
        } else {
            return valueParser.parse(strJSONValue, column.getType(), column.getScale());
        }
    }

    /**
     * Token collector class implements SplitStringHandler.
     */
    class TokenCollector
        implements SplitStringHandler {

        private final List<String> tokens = new ArrayList<String>();
        private final StringBuilder buffer = new StringBuilder(100);
        private Exception error;

        public TokenCollector() {
            super();
        }

        public Exception getError() {
            return error;
        }

        public List<String> getTokens() {
            return tokens;
        }

        @Override
        public void startDocument() {
        }

        @Override
        public void endDocument() {
        }

        @Override
        public void startElement(String chars) {
            // The "json" root element neither resets nor ends a token, so only the array elements
            // become tokens.
            if (!PropertyUtil.equalsIgnoreCase("json", chars)) {
                buffer.setLength(0);
            }
        }

        @Override
        public void endElement(String text) {
            if (!PropertyUtil.equalsIgnoreCase("json", text)) {
                // Each element ends one token, which may be empty when the element had no
                // characters.
                tokens.add(buffer.toString());
                buffer.setLength(0);
            }
        }

        @Override
        public void characters(String chars) {
            buffer.append(chars);
        }

        @Override
        public void onError(int errCode, String errMessage) {
            // Only the last error is kept, and the error code is dropped.
            error = new Exception(errMessage);
        }

        @Override
        public void comment(String chars) {
        }

        @Override
        public void whitespace(String chars) {
        }
    }
}
