/*
 * Parses one setting text of the form name, name=value or name[index]=value into a trimmed name,
 * an optional index and a value, and offers boolean, integer and long views of that value. A
 * quoted value loses its quotes, and with backwards compatibility its \r, \n and \t escapes become
 * control characters. Null or empty input leaves every field at its default: empty name, value and
 * index, and not valueless.
 */
package RalteZo;

public class KeyValueSetting {
	private String name = "";
	private String value = "";
	private boolean valueless = false;
	private int	cachedInt = -1;
	private String index="";

	public KeyValueSetting (String nameValue) {
		this (nameValue, false);
	}

	public KeyValueSetting (String nameValue, boolean backwardsCompatibility) {
		if ((nameValue==null) || (nameValue.length()==0)) {
			return;
		}
		int assignmentIndex = nameValue.indexOf("=");
		if (assignmentIndex==-1) {
			this.valueless = true;
			name=nameValue.trim();
		} else {
			name = nameValue.substring(0, assignmentIndex).trim();
			// When '=' is the last character the value stays empty, so "a=" gives name "a" and
			// value "".
			if (assignmentIndex < nameValue.length()-1) {
				this.value = nameValue.substring(assignmentIndex+1).trim();
			}
			if (this.value.startsWith("\"")) {
				int valueLength = this.value.length();
				// The closing quote is dropped only if one exists besides the opening quote: a
				// quoted ab gives ab, ab after an unclosed quote also gives ab, and a lone quote
				// character gives an empty value.
				if (valueLength > 1 && this.value.charAt(valueLength-1)=='"') {valueLength--;}
				this.value = this.value.substring(1, valueLength);
				// unescape backslash sequences inside the quotes
				if (backwardsCompatibility) {
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < this.value.length(); i++) {
						// A backslash as the last character has no look-ahead and is kept; any
						// other escaped character, such as a quote, is copied without its
						// backslash.
						if (this.value.charAt(i)=='\\' && i+1 < this.value.length()) {
							i++; // increment for look-ahead
							if (this.value.charAt(i)=='r') {
								buffer.append('\r');
							} else if (this.value.charAt(i)=='n') {
								buffer.append('\n');
							} else if (this.value.charAt(i)=='t') {
								buffer.append('\t');
							} else {
								buffer.append(this.value.charAt(i));
							}
						} else {
							buffer.append(this.value.charAt(i));
						}
					}
					this.value = buffer.toString();
				}
			}
		}

		// Splits an index out of the name: "col[3]" gives name "col" and index "3", "a[2]b" gives
		// name "ab", and a missing ']' takes the rest of the name as the index.
		int bracketIndex = name.indexOf("[");
		if (bracketIndex!=-1) {
			int		endBracketIndex = name.indexOf("]",bracketIndex);
			if (endBracketIndex<0) {endBracketIndex = name.length();}
			if (endBracketIndex!=bracketIndex) {
				index = name.substring(bracketIndex+1, endBracketIndex).trim();
			}
			this.name = name.substring(0, bracketIndex) + (endBracketIndex==name.length() ? "" : name.substring(endBracketIndex+1) );
		}
	}

	public int getIntValue() {
		// A failed parse leaves -1, so an unparseable or empty index is retried on each call and
		// -1 is returned.
		if (this.cachedInt < 0) {
			try {
				this.cachedInt = Integer.parseInt(this.index);
			} catch (Exception inconsequential) {}
		}
		return this.cachedInt;
	}

	public String getIndex() {
		return this.index;
	}

	public boolean isValueless() {
		return this.valueless;
	}
	
	public boolean matchesName (String name) {
		return PropertyUtil.namesMatch (this.name, name);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
	
	public String getRawValue()    { return this.value; }
	
		
	public boolean getBooleanValue() throws ParseException {
		String pValue = value.toLowerCase().trim();
		if( pValue.equals("1") || pValue.equals("yes") || pValue.equals("true") ) {
			return true;
		}
		if( pValue.equals("0") || pValue.equals("no") || pValue.equals("false") ) {
			return false;
		}
		throw new ParseException (202, "Error parsing boolean value \"" + name + "\": [" + value + "]");
	}

	/**
	 * Accepts the same words as getBooleanValue; otherwise text after a "0x" prefix goes to
	 * PropertyUtil.parseHex with its result cast to int, anything else to Integer.parseInt, and
	 * any failure becomes ParseException 202.
	 */
	public int getIntegerValue() throws ParseException {
		String pValue = value.toLowerCase().trim();
		if( pValue.equals("1") || pValue.equals("yes") || pValue.equals("true") ) {
			return 1;
		}
		if( pValue.equals("0") || pValue.equals("no") || pValue.equals("false") ) {
			return 0;
		}
		try {
			if (pValue.startsWith("0x")) {
				return (int)PropertyUtil.parseHex (pValue.substring(2));
			}
			return Integer.parseInt(pValue);
		} catch (Exception e) {
			throw new ParseException (202, "Error parsing integer value \"" + name + "\": [" + value + "]");
		}
	}

	/**
	 * Unlike getIntegerValue, the words yes, no, true and false are not accepted here and fail
	 * with ParseException 202.
	 */
	public long getLongValue () throws ParseException {
		String pValue = value.toLowerCase().trim();
		try {
			if (pValue.startsWith("0x")) {
				return PropertyUtil.parseHexLong (pValue.substring(2));
			}
			return Long.parseLong (pValue);
		} catch (Exception e) {
			throw new ParseException (202, "Error parsing long value \""+name+"\": ["+value+"]");
		}
	}
}
