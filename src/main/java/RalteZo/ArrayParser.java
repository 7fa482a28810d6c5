package RalteZo;

import java.util.List;

/**
 * Base of the parsers that turn the text of an array column into the typed values of its elements
 * and back.
 */
abstract class ArrayParser {

    /** The element column: its SQL type decides each element's Java value. */
    protected final ColumnDef column;
    protected final ValueFormatter formatter;
    /**
     * Always the same object as formatter, set in the constructor.
     */
    protected final ValueFormatter valueParser;
    /** Takes over the conversion of the columns it accepts; none by default. */
    protected ElementConverter customConverter;

    /**
     * componentType becomes the element column whose SQL type drives each element's value.
     */
    protected ArrayParser(ColumnDef componentType, CharsetConverter charConverter,
        NumberParser numberParser, DateTimeParser dateTimeParser) {
        column = componentType;
        formatter = new ValueFormatter(charConverter, numberParser, dateTimeParser);
        valueParser = formatter;
    }

    public ColumnDef getComponentColumn() {
        return column;
    }

    public abstract void init() throws Exception;

    public abstract String toSqlString(List<Object> values) throws Exception;

    public abstract List<Object> parseArray(String text) throws Exception;
}
