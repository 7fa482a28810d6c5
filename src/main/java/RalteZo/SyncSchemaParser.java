/*
 * Reads a sync definition file through an event-driven XML parser and builds one SyncBlock per
 * sync element. Each block holds a table whose before and after sections get columns from child
 * elements or attributes. startElement and endElement move a parse-state counter between outside,
 * inside a sync block, inside a before or after section, and inside a table element. The first
 * problem is stored, later events are ignored, and parseSyncBlocks throws it after the parse ends.
 */
package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses sync definitions made of &lt;sync&gt; blocks holding &lt;before&gt; and
 * &lt;after&gt; table sections.
 */
public class SyncSchemaParser implements XmlHandler
{
	// 0 = outside, 1 = before section, 2 = after section, 3 = column, 4 = sync block
	private int parseState;
	/**
	 * Calls back into this object for each parse event, so its attribute accessors describe the
	 * element being handled.
	 */
	private XmlParser xmlParser;
	/**
	 * Holds the first error only: both element callbacks return at once while it is set.
	 */
	private Exception error;
	
	private String sourceName = null;
	private String elementName = "";
	private StringBuilder textBuffer;
	private String typeAttribute = "";
	/**
	 * Each sync start adds a block here; nothing clears the list, so calling parseSyncBlocks again
	 * would append blocks to the earlier ones.
	 */
	private List<SyncBlock> syncBlocks = new ArrayList<SyncBlock>();
	/**
	 * Points at the after or before column list of the current table, chosen when the table
	 * element starts.
	 */
	private List<SyncColumn> currentColumns;
	private SyncBlock currentSync = null;

	public SyncSchemaParser(String sourceName)
	{
		xmlParser = new XmlParser(this, new Object());
		xmlParser.initialize();
		// Turns content caching off for this parser.
		xmlParser.config("CacheContent=false");
		parseState = 0;
		this.sourceName = sourceName;
		textBuffer = new StringBuilder();
	}
	
	public SyncBlock[] parseSyncBlocks() throws Exception
	{
		// Parse errors are raised only after the whole source has been read, since the callbacks
		// cannot throw.
		xmlParser.parse(sourceName);
		if (error != null) throw error;
		return syncBlocks.toArray(new SyncBlock[0]);
	}
		
	@Override
	public void appendCharacters(String text) 
	{ 
		// Text counts only inside a column element (state 3) and is decoded before it is added.
		if (parseState == 3) 
		{
			if (textBuffer == null) textBuffer = new StringBuilder();
			textBuffer.append(PropertyUtil.decode(text));
		}
	}
	
	@Override
	public void onIgnorableWhitespace(String text) { }
	
	@Override
	public void onComment(String text) { }

	@Override
	public void onWarning(int code, String text) { }

	@Override
	public void onProcessingInstruction(String target, String[] args) { }

	@Override
	public void onDoctype(String docType) { };

	@Override
	public void onEntity(String entityName) { }

	@Override
	public void onStartDocument(String baseUri) { }

	@Override
	public void onAttributes(String attributeChars, String attributeValues) { }
	
	@Override
	public void onEndDocument(String baseUri, String text) { }
	
   @Override
   public void startElement(String namespaceURI, String localName, String qName, boolean rawName)
   {
   	if (error != null) return;
   	
		String name = stripNamespace(localName);
      // A <before> or <after> outside any <sync> block is an error of its own.
      if ((name.equalsIgnoreCase("after") || name.equalsIgnoreCase("before")) && currentSync == null)
      {
         error = pairingError();
         return;
      }
      if (name.equalsIgnoreCase("after")) 
      {
         // The after section reuses the table made by before; if there was no before, it creates a
         // new one.
         if (currentSync.table == null) 
         {
            currentSync.table = currentSync.createTable();
         }
         parseState = 2;
         // Once any after sets isupsert to true it stays true, and attribute read errors are
         // ignored.
         if (!currentSync.table.isUpsert)
         {
         	for (int i = 0; i < xmlParser.getAttributeCount(); i++)
         	{
	         	try
	         	{
	      			String attributeName = identity(xmlParser.getAttributeName(i));
	      			if (PropertyUtil.equalsIgnoreCase(attributeName, "isupsert"))
	      			{
	               	String value = PropertyUtil.decode(xmlParser.getAttributeValue(i));
	               	if (PropertyUtil.toBoolean(value, false))
	               	{
	               		currentSync.table.isUpsert = true;
	               		break;
	               	}
	         		}
	         	}
	         	catch (Exception ex) { }
         	}
         }
      }
      else
      if (name.equalsIgnoreCase("before")) 
      { 
         // Each before always starts a new table and replaces any earlier one in this block.
         currentSync.table = currentSync.createTable();            
         parseState = 1;         
      }
      else
      if (name.equalsIgnoreCase("sync")) 
      {
         currentSync = new SyncBlock();
         syncBlocks.add(currentSync);
         parseState = 4;
      }
      else
      if (parseState != 2 && parseState != 1)
      {
	      // Inside a table element, each child names a column. Its type attribute is kept for
	      // endElement, and its text starts empty.
	      if (parseState == 3) 
	      {
	      	elementName = name;
	      	typeAttribute = xmlParser.getAttribute("type");
	      	textBuffer = new StringBuilder();
	      }
	      else
	      if (parseState != 0)
	      {
	      	error = new Exception("Unexpected element encountered: [" + localName + "]");
	      }
      }
      else
      { 
         // In state 1 or 2 the element is the table element, and the current block must already
         // have a table.
         if (currentSync.table == null) 
         {
         	error = pairingError();
				return ;
         }
         SyncTable t = currentSync.table;
         boolean isTable = false;
         String currentName = t.name;         
         // Only an element named table with exactly catalog, schema and name attributes, in that
         // order, gives a qualified name.
         if ("table".equals(name) && xmlParser.getAttributeCount() == 3 && 
         	"catalog".equals(identity(xmlParser.getAttributeName(0))) && 
         	"schema".equals(identity(xmlParser.getAttributeName(1))) && 
         	"name".equals(identity(xmlParser.getAttributeName(2))))
         {
         	isTable = true;
         }
         if (isTable)
         {
		      t.catalog = PropertyUtil.decode(xmlParser.getAttributeValue(0));
		      t.schema = PropertyUtil.decode(xmlParser.getAttributeValue(1));
		      t.name = PropertyUtil.decode(xmlParser.getAttributeValue(2));                    
		      t.hasQualifiedName = true;
         }
         else
         {
	         // The first plain table element sets the name. Later ones must match it ignoring
	         // case, so Account and account pair, but Account then Contact is an error.
	         if (currentName.length() == 0) { t.name = name; }
	         else if (!currentName.equalsIgnoreCase(name)) 
	         { 
	         	error = new Exception("The table name does not match. Expected: [" + currentName + "]. " + 
	         		"Error Position: (" + xmlParser.line + "," + xmlParser.getColumn() + ").");	         	
	         }        
	      }
         currentColumns = (parseState == 2) ? t.afterColumns : t.beforeColumns;         
			if (!isTable)
			{
	         // Each attribute of a plain table element becomes a column with an empty type, so
	         // Id="1" gives the column Id with the value 1.
	         for (int i = 0; i < xmlParser.getAttributeCount(); i++)
	         {
	      		String columnName = identity(xmlParser.getAttributeName(i));
               String value = PropertyUtil.decode(xmlParser.getAttributeValue(i));
	            currentColumns.add(new SyncColumn(columnName, value, ""));
	         }
         }
         parseState = 3;
      }         
   }
   
   @Override
   public void endElement(String namespaceURI, String localName, String qName, boolean rawName) 
   {
   	if (error != null) return;
   	
		String name = stripNamespace(localName);
      // A column is added only when the end tag matches the open child name seen in state 3.
      if (parseState == 3 && name.equalsIgnoreCase(elementName))
	   {
   		if (currentColumns != null)
   			currentColumns.add(new SyncColumn(elementName, textBuffer.toString(), typeAttribute));
   		// The closed column's name is cleared, so the table's end tag is not taken for a column.
   		elementName = "";
   	}
   	else
      if (name.equalsIgnoreCase("after")) 
      { 
      	// Closing an after drops the table, so the next before or after in the same block starts a
      	// new pair.
      	if (currentSync != null) currentSync.table = null;
      	parseState = 2; 
      }
      else
      	if (name.equalsIgnoreCase("before")) parseState = 1;
      else
      	if (name.equalsIgnoreCase("sync")) { currentSync = null; currentColumns = null; parseState = 0; }
   	// The buffer is dropped at every end tag, and appendCharacters creates a new one if needed.
   	textBuffer = null;
	}

   private Exception pairingError()
   {
      // The error names the current line and column of the parser.
      return new Exception("The <before> and <after> blocks must be contained in <sync> blocks. " + 
         "More than one set of <before> and <after> blocks must appear in pairs. Error Position: (" + xmlParser.line + "," + xmlParser.getColumn() + ").");
   }

   private static String stripNamespace(String s)
   {
   	// Keeps only the text after the first colon, so x:after becomes after; names without a colon
   	// are returned as they are.
   	String result = s;
   	int pos = result.indexOf(':');
   	if (pos > -1) result = s.substring(pos+1);
   	return result;
   }

   private static String identity(String value)
   {
   	return value;
   }
   
}
