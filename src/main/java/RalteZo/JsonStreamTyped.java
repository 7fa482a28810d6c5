/*
 * Streams JSON tokens into output entries, keeping value types. Scalars are added one by one
 * through onKey while no capture is open. In entity or indexed mode, a nested object or array
 * below the root path opens a capture on pathStack. Its text is gathered in textBuffer and emitted
 * as one value under its key path when the structure closes. limit restricts which indices are
 * kept, and typeMap records object or array per captured key when recordTypes is set. Exceptions
 * are stored in error instead of being thrown, because the callbacks declare none.
 */
package RalteZo;

import java.util.Hashtable;

public class JsonStreamTyped extends JsonStreamReader {
	/**
	 * When non-empty, values are gathered into one captured value instead of being added
	 * individually.
	 */
	protected PathStack pathStack = new PathStack();
	/**
	 * Filled only while a capture is open, and emptied at the end of every onEnd, including on
	 * error.
	 */
	protected StringBuffer textBuffer = new StringBuffer();
	protected Hashtable<String, String> typeMap = new Hashtable<String, String>();
	protected boolean recordTypes = false;
	protected int limit = 0;
	protected PathBuilder keyPath;
	protected StringBuilder keyPathText;
	// Under an object root (entity mode) nested arrays and objects are gathered only while this is false.
	protected boolean collectRoot = false;


	public JsonStreamTyped(Connection ctx) throws DriverException{
		super(ctx);	
		keyPath = new PathBuilder(separator);
		keyPathText = keyPath.getBuilder();
		output.setPreserveTypes(true);
	}
	
	@Override
	public void rejectElementMap(@SuppressWarnings("rawtypes") Hashtable elementMap) throws DriverException{
		// Always throws, so element maps cannot be used with this reader.
		throw Errors.toException(new ErrorInfo(ErrorCategory.DATA_SOURCE,"ElementMap is not available here.  Please use JsonStream, JsonStreamIndexed or JsonStreamAggregates"));
	}
	@Override
	public void onText(String token){
		super.onText(token);
		try{
			if(! pathStack.isEmpty()){
				textBuffer.append(token);
			}
			
		}catch(Exception e){
			error = e;
		}		
	}
	// Tracks the key paths of arrays and objects so that their values can be emitted when they end.
	@Override
	public void onValue(String token){
		// Once an error is stored, later values are ignored.
		if(error != null) return;
		super.onValue(token);
		token = normalize(token);
		if(!output.isDataEnabled()){
			return;
		}
		// In indexed mode, root-level values after the limit is reached are dropped.
		if(limitReached && indexedMode && (currentPath.length() == output.getRootPath().length())){
			//after limit.
			return;
		}
		try{
			// With no capture open, a structure deeper than the root path starts one under its
			// current path. The type is object in entity mode and array in indexed mode.
			if(pathStack.isEmpty()){
				if(entityMode && !collectRoot){
					if(currentPath.length() > output.getRootPath().length()){
						String key = currentPath.toString();

						pathStack.push(key);
						if(recordTypes) typeMap.put(key, "object");
					}					
				}else if(indexedMode && (currentPath.length() > output.getRootPath().length())){
					String key = currentPath.toString();
					pathStack.push(key);
					if(recordTypes) typeMap.put(key, "array");
					if(hasLimit()){
						if(keyPath.length() > 0){
							keyPath.append(buildPath(tokenStack.size() - 2, null));
						}else{
							keyPath.reset(key);
						}
					}
				}
			}else{
				if(keyPath.length() > 0){
					if(!indexedMode && !entityMode){
						keyPath.append(token);
					}else{
						// Skippable tokens are stepped over to find the enclosing container. A "["
						// parent appends the index and any other parent appends a separator. An
						// index beyond the limit removes the last segment instead.
						int i = tokenStack.size() - 2;					
						while(isSkippable(tokenStack,i)){i--;}
						if(withinLimit(tokenStack.indexAt(i))){
							if(tokenStack.tokenAt(i).equals("[")){
								keyPath.appendIndex(tokenStack.indexAt(i));
							}else{
								keyPath.appendSeparator();
							}
							// Only the first nesting level inside a capture pushes a further key.
							if(pathStack.size() < 2){
								if(entityMode && !collectRoot){
									String key = keyPath.toString();
									pathStack.push(key);
									if(recordTypes) typeMap.put(key, "array");
								}else if(indexedMode && hasLimit()){
									String key = keyPath.toString();
									pathStack.push(key);
									if(recordTypes) typeMap.put(key, "array");
								}
							}
						}else{
							//beyond the limit
							keyPath.removeLast();
						}
					}
				}	
			}
			// Any open capture records the new container, as an array in indexed mode or an object
			// in entity mode.
			if(!pathStack.isEmpty()){
				if(indexedMode){
					pathStack.openArray(buildPath(tokenStack.size() - 2, null));
				}else if(entityMode){					
					pathStack.openObject(buildPath(tokenStack.size() - 2, null));
				}

			}
		}catch(Exception e){
			error = e;
		}
	}


	@Override
	public void onEnd(String token){
		try{
			token = normalize(token);		
			boolean isEntityName = PropertyUtil.isEmpty(token);
			if(! pathStack.isEmpty()){
				if(token.equals("]")){
					pathStack.closeArray();
					// When the outermost structure closes, the whole captured text is emitted
					// under its key and the capture is reset.
					if(pathStack.isComplete()){
						emit(pathStack.getKey(), pathStack.getValue());
						pathStack.reset();
						inArray = false;
					}
						
				}else if(token.equals("}")){
					pathStack.closeObject();
					if(pathStack.isComplete()){
						emit(pathStack.getKey(), pathStack.getValue());
						pathStack.reset();
					}									
				}else if(isEntityName || (tokenStack.depth() != 0 && tokenStack.depth() != 1)){
					if( (pathStack.size() < 2) && (keyPath.length() > 0)){
						if(isEntityName){
							int index = tokenStack.indexAt(tokenStack.size() - 1);
							if(withinLimit(index)){
								keyPath.appendIndex(index);
								emit(keyPath.toString(), currentValue);
								keyPath.clear();										
							}
								
						}else{
							emit(keyPath.toString(), currentValue);
						}
					}
					// A member of an unfinished capture is stored with the text buffered since the
					// last end.
					if(! pathStack.isComplete()){
						pathStack.put(token, textBuffer.toString());
					}
				}
			}else{
				// With no capture open, a root-level entry within the limit is emitted under the
				// current path plus its index, and the path is then cleared.
				if(isEntityName && currentPath.length() == output.getRootPath().length()){
					int index = tokenStack.indexAt(tokenStack.size() - 1);
					if(withinLimit(index)){
						currentPath.appendIndex(index);
						emit(currentPath.toString(), currentValue);
						currentPath.clear();
					}
				}
			}
			// Entity-name ends keep keyPath so the next index can extend it; all other ends clear
			// it.
			if(!isEntityName){
				keyPath.clear();
			}
			super.onEnd(token);
		}catch(Exception e){
			error = e;
		}finally{
			textBuffer.setLength(0);
		}
	}
	@Override
	protected void onKey(String key) throws DriverException {
		String keyName = currentPath.toString();
		// The root value is recorded while no root has matched yet.
		if(!rootMatched && (rootKeys.size() > 0) && PathBuilder.matchesAny(rootKeys, keyName)){
			rootValue = currentValue;
		}
		if(output.isDataEnabled()){
			// Values inside a capture are skipped here, since they are emitted as part of the
			// captured value.
			if(pathStack.isEmpty()){
				output.addValue(keyName, currentValue);
			}
		}	
	}
	protected void emit(String key, String value) throws DriverException{
		output.addValue(key, value);
	}
	
	private boolean hasLimit(){
		return limit != 0;
	}
	
	/**
	 * Zero or a negative limit keeps every index. With limit 3, indices 0 to 2 pass and 3 fails.
	 */
	private boolean withinLimit(int i){
		return limit <= 0 || i < limit;
	}
}
