package RalteZo;

/** One JOSE header field: name, value and value type (1 raw JSON, 2 string). */
class HeaderEntry {
    private String name;
    private String value;
    private int valueType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getValueType() {
        return valueType;
    }

    /**
     * Any int is kept; nothing here limits the value type to 1 or 2.
     */
    public void setValueType(int valueType) {
        this.valueType = valueType;
    }
}
