/*
 * Builds the column list of one table's schema and writes it out through the shared writer, one
 * row per column. initialize calls configure2, which reads the connection settings and sets the
 * GET method and root path, and then applySettings. applySettings asks the subclass for its
 * columns through loadColumns and adds custom columns from a schema file. When custom fields are
 * on, it also runs a request with this object as handler, and it writes every collected column
 * last. The columns list carries the data from each gathering step to writeColumns.
 */
package RalteZo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Default Schema record set implementation.
 */
public abstract class AbstractSchemaColumns extends SchemaBase implements SchemaSource, RequestHandler
{
   /**
    * Filled by loadColumns and readSchemaRows and read by writeColumns; nothing in this class
    * clears it, so each applySettings call appends to what is already there.
    */
   protected ArrayList<SchemaColumn> columns = new ArrayList<SchemaColumn>();
   /**
    * Chooses whether applySettings runs the request step; set once in configure2 from the
    * IncludeCustomFields connection property.
    */
   protected boolean includeCustomFields;

   /** {@inheritDoc} */
   @Override
   public String getName()
   {
      // This base class gives no name of its own and returns null.
      return null;
   }

   @Override
   public void initialize(ProviderConfig config) throws SchemaException
   {
      // configure2 must come first, since applySettings uses includeCustomFields and the path and
      // method that configure2 sets.
      configure2(config);
      applySettings();
   }
   
   public void configure2(ProviderConfig config)
      throws SchemaException
   {
      super.configure(config);
      // Falls back to true when the property gives no value, so custom fields are requested unless
      // the property turns them off.
      includeCustomFields = PropertyUtil.toBoolean(connection.getProperty("IncludeCustomFields"), true);
      httpMethod = "get";
      path = "/";
   }

   /**
    * Loads the columns and writes them to the schema.
    */
   public void applySettings() throws SchemaException
   {
      // Subclass columns are loaded before the schema-file columns, so they come first in the list
      // and in the written rows.
      loadColumns();
      readSchemaRows();

      if (includeCustomFields)
      {
         request.setUrl(url);
         request.setPath(path);
         request.setMethod(httpMethod);
         // Passes this object as the request handler, so the results come back to this class
         // before writeColumns runs.
         executeRequest(operation, parameters, 
               this, request);
      }

      writeColumns();
   }

   public abstract void loadColumns() throws SchemaException;

   /**
    * Looks up a schema file by the lower-cased table name in the map from createProperties. The
    * default map is empty, so nothing is added unless a subclass overrides that method.
    */
   public void readSchemaRows() throws SchemaException
   {
      Hashtable columnSchema = createProperties();
      String schemaFile = (String) columnSchema.get(table.toLowerCase());
      if (!PropertyUtil.isEmpty(schemaFile))
      {
         try
         {
            SchemaLoader loader = new SchemaLoader(connection, null);
            for (SchemaRecord record: loader.readRecords(loader.loadSchema(schemaFile)))
            {
               String type = record.getValue("info:type");
               // Only records whose info:type is data or input, in any case, become columns. A
               // record of another type, or one with no type, is skipped.
               if (type != null && (type.equalsIgnoreCase("data") || type.equalsIgnoreCase("input")))
               {
                  // Each custom column takes the schema and catalog of the connection and is
                  // marked custom before its details are mapped.
                  SchemaColumn column = new SchemaColumn(record.getValue("info:name"), table, connection.getSchema(), connection.getCatalog());
                  column.setCustom(true);
                  mapColumnInfo(record, column);
                  columns.add(column);
               }
            }
         }
         catch (Exception ex)
         {
            // A schema file that cannot be loaded or read fails the columns, keeping its code and message.
            throw new SchemaException(ex);
         }
      }
   }

   /**
    * Copies one schema record into the column. Missing values fall back to defaults: a string data
    * type, empty text for names and descriptions, false for flags and -1 for the size.
    */
   public SchemaColumn mapColumnInfo(SchemaRecord infoRecord, SchemaColumn targetColumn) throws SchemaException
   {
      targetColumn.key = PropertyUtil.toBoolean(infoRecord.getValue("info:iskey"), false);
      targetColumn.dataType = PropertyUtil.defaultIfEmpty(infoRecord.getValue("info:datatype"), "string");
      targetColumn.description = PropertyUtil.defaultIfEmpty(infoRecord.getValue("info:description"), "");
      targetColumn.filterable = PropertyUtil.toBoolean(infoRecord.getValue("info:filterable"), false);
      targetColumn.internalName = PropertyUtil.defaultIfEmpty(infoRecord.getValue("other:internalname"), "");
      targetColumn.filterName = PropertyUtil.defaultIfEmpty(infoRecord.getValue("other:filtername"), "");
      targetColumn.aggregate = PropertyUtil.defaultIfEmpty(infoRecord.getValue("other:aggregate"), "");
      // Here -1 stands for no known size, and writeColumn leaves ColumnSize out in that case.
      targetColumn.columnSize = PropertyUtil.toInt(infoRecord.getValue("info:columnsize"), -1);
      targetColumn.readOnly = PropertyUtil.toBoolean(infoRecord.getValue("info:isreadonly"), false);
      targetColumn.required = PropertyUtil.toBoolean(infoRecord.getValue("info:required"), false);
      targetColumn.otherRequired = PropertyUtil.toBoolean(infoRecord.getValue("other:isrequired"), false);
      targetColumn.references = PropertyUtil.defaultIfEmpty(infoRecord.getValue("info:references"), "");

      StringBuilder returnValues = new StringBuilder();
      // Joins every info:value entry with commas, so three entries a, b and c give "a,b,c". With
      // no entries the column's values are left as they were.
      for (int i = 0; i < infoRecord.getCount("info:value"); i++)
      {
         if (i > 0)
         {
            returnValues.append(",");
         }

         returnValues.append(infoRecord.getValue("info:value", i));
      }
      if (returnValues.length() > 0)
      {
         targetColumn.setValues(returnValues.toString());
      }

      targetColumn.input = PropertyUtil.equalsIgnoreCase(infoRecord.getValue("info:type"), "input");
      targetColumn.precision = PropertyUtil.defaultIfEmpty(infoRecord.getValue("info:precision"), "");
      targetColumn.scale = PropertyUtil.defaultIfEmpty(infoRecord.getValue("info:scale"), "");

      // Each other:* entry is also stored as an extra attribute, and writeColumn writes these
      // after the standard fields.
      for (String name : infoRecord.getNames("other:*"))
      {
         targetColumn.addAttribute(name, infoRecord.getValue(name));
      }

      return targetColumn;
   }

   /**
    * Gives the table-to-schema-file map for readSchemaRows; subclasses override it to supply file
    * names.
    */
   public Hashtable createProperties()
   {
      return new Hashtable();
   }

   public void writeColumns() throws SchemaException
   {
      SchemaRecord props = writer.getRecord();
      // The writer record gets new attribute and child containers only when there is at least one
      // column and the record is still empty.
      if (columns.size() > 0 && props.isEmpty())
      {
         props.setAttributes(new HashMap());
         props.setChildren(new Vector());
      }

      for (SchemaColumn column : columns)
         writeColumn(column);
   }

   public void writeColumn(SchemaColumn column) throws SchemaException
   {
      // Any column without a table, schema or catalog takes the current table or the connection's
      // value before it is written.
      if (PropertyUtil.isEmpty(column.getTableName()))
         column.setTableName(table);
      if (PropertyUtil.isEmpty(column.getSchema()))
         column.setSchema(connection.getSchema());
      if (PropertyUtil.isEmpty(column.getCatalog()))
         column.setCatalog(connection.getCatalog());

      writer.setValue("TableName", column.getTableName());
      writer.setValue("BaseSchemaName", column.getSchema());
      writer.setValue("BaseCatalogName", column.getCatalog());
      writer.setValue("IsKey", column.isKey() + "");
      writer.setValue("IsReadOnly", column.isReadOnly() + "");
      // A true other:isrequired takes precedence; otherwise IsRequired comes from info:required.
      if (column.isOtherRequired())
         writer.setValue("IsRequired", column.isOtherRequired() + "");
      else
         writer.setValue("IsRequired", column.isRequired() + "");
      writer.setValue("IsHidden", column.isHidden() + "");
      writer.setValue("ColumnName", column.getColumnName());
      writer.setValue("DataTypeName", column.getDataTypeName());
      writer.setValue("IsPseudoColumn", column.isPseudoColumn() + "");
      writer.setValue("other:internalname", column.getInternalName());
      writer.setValue("other:filterable", column.isFilterable() + "");
      writer.setValue("other:filtername", column.getFilterName());
      writer.setValue("other:aggregate", column.getAggregate());
      writer.setValue("Description", column.getDescription());
      writer.setValue("Values", column.getValues());
      writer.setValue("References", column.getReferences());
      writer.setValue("NumericPrecision", column.getPrecision());
      writer.setValue("NumericScale", column.getScale());
      // IsNullable and IsStandardColumn are written only when the column holds a value for them.
      if (column.getNullable() != null)
         writer.setValue("IsNullable", PropertyUtil.toText(column.getNullable()));
      if (column.getStandardColumn() != null)
         writer.setValue("IsStandardColumn", PropertyUtil.toText(column.getStandardColumn()));

      // Sizes below zero, such as the -1 default, leave ColumnSize out of the row.
      if (column.getColumnSize() > -1)
         writer.setValue("ColumnSize", column.getColumnSize() + "");
         
      // Write the extra attributes of the column.
      for (Enumeration e = column.getAttributes().keys(); e.hasMoreElements(); )
      {
         String syscol = (String) e.nextElement();
         writer.setValue(syscol, (String) column.getAttributes().get(syscol));
      }
      // Ends the row for this column, so each call of writeColumn produces one output row.
      writer.writeRow();         
   }   
}
