package RalteZo;

/**
 * The definition of a field handed to RecordReader.addEntry.
 */
public class ParseEntry extends FieldInfo {

    public ParseEntry(int index, String name, String type, String size) {
        super(index, name, type, size);
    }
}
