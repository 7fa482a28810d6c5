/*
 * Holds the metadata of one table column. Callers set the public flag and text fields directly and
 * read them back through the getters. The name is fixed when the column is built, while the table,
 * schema and catalog can be reassigned later. Extra name-value attributes go into a table, and
 * isHidden reads other:ishidden from it.
 */
package RalteZo;

import java.util.Hashtable;

/**
 * The metadata of one column of a table: its flags, type and texts, and extra other:* attributes.
 */
public class SchemaColumn {

    /**
     * These flags are public and mutable; the is- getters below only read them back and never
     * derive them.
     */
    public boolean key;
    public boolean readOnly;
    public boolean required;
    public boolean otherRequired;
    public boolean filterable;
    /** An input of the table (a pseudo column), not one of its data columns. */
    public boolean input;
    public String dataType;
    public String description;
    public String internalName;
    public String filterName;
    public String aggregate;
    public String references;
    public String precision;
    public String scale;
    /** -1 when the size is unknown. */
    public int columnSize = -1;
    /** Null when not known. */
    public Object nullable;
    public Object standardColumn;

    /**
     * The name is final and has no setter, so giving a column another name means building a new
     * SchemaColumn.
     */
    private final String columnName;
    private String tableName;
    private String schema;
    private String catalog;
    /**
     * Kept as the one string given to setValues, not split into separate values.
     */
    private String values;
    private boolean custom;
    /**
     * A Hashtable, so adding a null name or value throws NullPointerException, and adding the same
     * name again replaces the earlier value.
     */
    private final Hashtable<String, String> attributes = new Hashtable<String, String>();

    public SchemaColumn(String name, String table, String schema, String catalog) {
        this.columnName = name;
        this.tableName = table;
        this.schema = schema;
        this.catalog = catalog;
    }

    /** Marks a column read from a schema file rather than built in. */
    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * Returns the live table rather than a copy, so entries put through it change what isHidden
     * reports.
     */
    public Hashtable<String, String> getAttributes() {
        return attributes;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public boolean isKey() {
        return key;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isOtherRequired() {
        return otherRequired;
    }

    /** Hidden when its other:ishidden attribute says so. */
    public boolean isHidden() {
        // A missing attribute reaches toBoolean as null, with false as the fallback.
        return PropertyUtil.toBoolean(attributes.get("other:ishidden"), false);
    }

    /**
     * No separate field marks a pseudo column; it is exactly the input flag.
     */
    public boolean isPseudoColumn() {
        return input;
    }

    public boolean isFilterable() {
        return filterable;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getDataTypeName() {
        return dataType;
    }

    public String getInternalName() {
        return internalName;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getAggregate() {
        return aggregate;
    }

    public String getDescription() {
        return description;
    }

    public String getValues() {
        return values;
    }

    public String getReferences() {
        return references;
    }

    public String getPrecision() {
        return precision;
    }

    public String getScale() {
        return scale;
    }

    public Object getNullable() {
        return nullable;
    }

    public Object getStandardColumn() {
        return standardColumn;
    }

    public int getColumnSize() {
        return columnSize;
    }
}
