package RalteZo;

/**
 * A field a RecordReader reads: its position in the record, name, type and size.
 */
public class FieldInfo {

    private final int index;
    private final String name;
    private final String type;
    private final int size;

    public FieldInfo(int index, String name, String type, String size) {
        this.index = index;
        this.name = name;
        this.type = type;
        // Null or empty size means 0. Spaces around digits are trimmed, but any other text, even
        // spaces alone, throws NumberFormatException.
        this.size = size == null || size.isEmpty() ? 0 : Integer.parseInt(size.trim());
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    /** Defined fields are shown. */
    public boolean isHidden() {
        return false;
    }

    /** Defined fields hold one value. */
    public boolean isMultivalue() {
        return false;
    }
}
