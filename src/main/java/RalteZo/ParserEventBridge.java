package RalteZo;

/**
 * Parser event bridge class passes internal parser
 * calls to external parser.
 */
public class ParserEventBridge
    implements CodecEvents {

    private CodecEngine engine = null;
    private CodecListener listener = null;

    /**
     * Creates a bridge without a listener.
     */
    public ParserEventBridge() {
        this(null);
    }

    /**
     * Creates a bridge passing events to the given listener.
     */
    public ParserEventBridge(CodecListener listener) {
        this(listener, null);
    }

    /**
     * Creates a bridge passing events to the given listener,
     * using the given document or the bridge itself.
     */
    public ParserEventBridge(CodecListener listener, Object document) {
        this.listener = listener;
        try {
            engine = new CodecEngine(this,
                (document != null) ? document : this);

            // The configuring flag is set while the engine is set up and cleared afterwards.
            engine.configuring = true;
            engine.setValidating(false);
            engine.setMode(0);
            engine.setEncoding("");
        } catch (CodecException ex) {
        }
        // Throws a NullPointerException if the CodecEngine constructor itself failed and left
        // engine null.
        engine.configuring = false;
    }

    /**
     * Convert string to another encoding.
     * @param original string to convert
     * @return translated string
     */
    public String convertString(String original) {
        try {
            return engine.convertString(original);
        } catch (CodecException ex) {
            // Callers get an unchecked exception instead of the checked CodecException.
            throw new CodecRuntimeException(ex);
        }
    }

    /* Receives detailed notification about errors
     * @param errCode		 error code
     * @param errMessage	 error message
     */
    @Override
    public void onError(int errCode, String errMessage) {
        // With no listener, events are dropped silently.
        if (listener != null) {
            listener.onError(errCode, errMessage);
        }
    }

    /* Pass on event of "data arrived"
     * i.e. original binary content
     * @param value	 		 original value
     */
    @Override
    public void onData(byte[] value) {
        if (listener != null) {
            listener.onData(value);
        }
    }

    /* Notifies client of field reached
     * @param fieldType      Data item type
     * @param fieldName      Data item name
     * @param nValue         Value
     * @param strValue       Value
     * @param strPath        Path of the field
     * @param strType        Type of content
     * @param parentType     Type of parent node
     */
    @Override
    public void onField(int fieldType, String fieldName, int nValue, String strValue,
        String strPath, String strType, int parentType) {
        if (listener != null) {
            listener.onField(fieldType, fieldName, nValue, strValue, strPath,
                strType, parentType);
        }
    }

}
