package RalteZo;

//Minimal internal JSON writer.
public class JsonWriter {



	/**
	 * True after any value or closing bracket, so the next item writes a comma first.
	 */
	private boolean needsComma = false;
	private StringBuffer buffer = new StringBuffer();

	public JsonWriter(){}

	/**
	 * Writer made for an owner, as the components make theirs; the owner and the context do not
	 * change the text.
	 */
	public JsonWriter(Object owner, Object context){}

	public JsonWriter beginObject(){
		writeSeparator();
		buffer.append('{');
		needsComma = false;
		return this;
	}

	/**
	 * Closing does not call writeSeparator, so no comma goes before a closing bracket.
	 */
	public JsonWriter endObject(){
		buffer.append('}');
		needsComma = true;
		return this;
	}

	public JsonWriter beginArray(){
		writeSeparator();
		buffer.append('[');
		needsComma = false;
		return this;
	}

	public JsonWriter endArray(){
		buffer.append(']');
		needsComma = true;
		return this;
	}
	
	public JsonWriter writeString(String s) {
		return writeValue(s, true);
	}

	public JsonWriter writeValue(String value, boolean quoted){		
		writeSeparator();
		return writeRawValue(value, quoted);
	}
	public JsonWriter writeKeyValue(String key,  String value){
		return writeKeyValue(key, value, true);
	}
	public JsonWriter writeKeyValue(String key,  String value, boolean quoted){
		// writeKey already wrote the separator, so the value is appended raw and must not add a
		// second comma.
		return writeKey(key).writeRawValue(value, quoted);
	}
	/**
	 * A name and value pair; type 1 writes the value as raw JSON, any other type as a string.
	 */
	public JsonWriter writeField(String name, String value, int type){
		return writeKeyValue(name, value, type != 1);
	}
	public JsonWriter writeKey(String key){
		writeSeparator();
		buffer.append(PropertyUtil.quote(key));
		buffer.append(':');
		return this;
	}
	/**
	 * Null becomes a bare null whether or not quoting was asked.
	 */
	public JsonWriter writeRawValue(String value, boolean quoted){		
		if(value == null){
			buffer.append("null");
		}else{
			buffer.append(quoted ? escape(value) : value);		
		}
		needsComma = true;		
		return this;
	}	
	public JsonWriter writeRaw(String json){
		writeSeparator();
		buffer.append(json);
		needsComma = true;
		return this;
	}
	//needsComma gets checked here. 
	public JsonWriter writeSeparator(){
		if(needsComma){
			buffer.append(',');
		}
		needsComma = false;
		return this;
	}   
	public JsonWriter reset(){
		needsComma = false;
		buffer.setLength(0);
		return this;
	}
	@Override
	public String toString(){		
		return buffer.toString();
	}	
	public String toJson(){
		return toString();
	}
	private static String escape(String value) {
		if(value == null){
			return "null";
		}
		// Empty strings are written as two quotes without going through quote.
		if(value.length() <= 0){
			return "\"\"";
		}else{
			return PropertyUtil.quote(value);			
		}
	}
}
