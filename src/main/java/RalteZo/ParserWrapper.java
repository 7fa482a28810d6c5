/*
 * Wraps an expression parser set up with fixed options and serves as that parser's message
 * listener, passing each message on to an optional handler. Parse failures surface as the
 * unchecked ParserRuntimeException.
 */
package RalteZo;

/**
 * Wrapper around the expression parser that forwards
 * parser messages to an optional listener.
 */
public class ParserWrapper implements MessageListener {

    private ExpressionParser parser = null;
    private MessageHandler listener = null;
    
    public ParserWrapper(){
        this(null);
    }
    
    public ParserWrapper(MessageHandler listener){
        this(listener, null);
    }
    
    public ParserWrapper(MessageHandler listener, Object context){
        this.listener = listener;
        try {
            // The wrapper is both the parser's listener and, when no context is given, its
            // context.
            this.parser = new ExpressionParser(this, context == null ? this : context);
            // Options are set while initializing is true, and the flag is cleared after the try
            // block; a ProcessingException stops the remaining settings and is swallowed.
            parser.initializing = true;
            parser.setQuoted(false);
            parser.setPrefix("");
            parser.setDialect(88);
            parser.setSuffix("");
            parser.setSeparator("");
            parser.setEscape("");
            parser.setListMode(60);
            parser.setDelimiter("");
            parser.setStrict(false);
        } catch (ProcessingException e) {
            // ignore
        }
        parser.initializing = false;
    }
    
    public String parseText(String text)
    {
            try {
                return parser.parse(text);
            } catch (ProcessingException ex) {
                // Wraps the checked exception so callers need not declare it.
                throw new ParserRuntimeException(ex);
            }
    }

    @Override
    public void onMessage(int priority, String message) {
        // With no handler the message is dropped.
        if ( listener != null )
            listener.onMessage(priority, message);
    }

    @Override
    public void onMessageWithDetail(int priority, String message,
            String detail) {
        if ( listener != null )
            listener.onMessageWithDetail(priority, message, detail);
    }

    @Override
    public void onWarning(int priority, String message) {
        if ( listener != null )
            listener.onWarning(priority, message);
    }

}
