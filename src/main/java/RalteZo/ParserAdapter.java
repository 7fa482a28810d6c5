/*
 * Wraps a ParserEngine that is given this adapter as its event sink, and forwards each engine
 * event to an optional ParserListener; events are dropped while no listener is set. The
 * constructors chain down to the three-argument form, which applies the engine defaults while the
 * engine's initializing flag is true. execute, executeWithArgs and translate hand work to the
 * engine and rethrow its checked ComponentException as ComponentRuntimeException.
 */
package RalteZo;

public class ParserAdapter implements ParserEvents  {
    private ParserEngine _parser = null;
    private ParserListener _listener = null;
    public ParserAdapter() {
        this(null);
    }

    public ParserAdapter(ParserListener listener) {
        this(listener, null);
    }

    public ParserAdapter(ParserListener listener, Object transObj) {
        _listener = listener;
        try {
            // With no transObj, the adapter itself fills the engine's second argument as well as
            // its first.
            _parser = new ParserEngine(this, (transObj == null) ? this : transObj);
            // initializing stays true across the default setters below and is cleared only after
            // the try block.
            _parser.initializing = true;
            _parser.setStrict(false);
            _parser.setInput("");
            _parser.setMode(0);
            _parser.setEncoding("");
            _parser.setValidate(false);
            _parser.setPrefix("");
            _parser.setSuffix("");
            _parser.setFlags(0);
            _parser.setTimeout(60);
        } catch (ComponentException e) {
        }
        _parser.initializing = false;
    }

    public void execute(String sql) {
        try {
            // Each call wraps the text in a new ParserCommand before submitting it.
            _parser.submit(new ParserCommand(sql));
        } catch (ComponentException e) {
            throw new ComponentRuntimeException(e);
        }
    }

    public void executeWithArgs(int argCount, String arg1, String arg2, String arg3) {
        try {
            // The argument count and the three strings go into the command as given and are not
            // checked here.
            _parser.submit(new ParserCommand(argCount, arg1, arg2, arg3));
        } catch (ComponentException e) {
            throw new ComponentRuntimeException(e);
        }
    }

    public String translate(String sql) {
        try {
            return _parser.config(sql);
        } catch (ComponentException e) {
            throw new ComponentRuntimeException(e);
        }
    }

    @Override
    public void onStatus(int status) {
        // Each callback below passes its arguments on unchanged and does nothing when _listener is
        // null.
        if(_listener != null)
            _listener.onStatus(status);
    }

    @Override
    public void onError(int code, String description) {
        if(_listener != null)
            _listener.onError(code, description);
    }

    @Override
    public void onMessage(int code, String name, String value) {
        if(_listener != null)
            _listener.onMessage(code, name, value);
    }

    @Override
    public void onProgress(int direction, long bytesTransferred, long totalBytes, int percentDone) {
        if(_listener != null)
            _listener.onProgress(direction, bytesTransferred, totalBytes, percentDone);

    }

    @Override
    public void onVerify(byte[] encoded, String subject, String issuer, String status, boolean[] accept) {
        if(_listener != null)
            _listener.onVerify(encoded, subject, issuer, status, accept);
    }

    @Override
    public void onLog(String message) {
        if(_listener != null)
            _listener.onLog(message);
    }

    @Override
    public void onComplete(int status) {
        if(_listener != null)
            _listener.onComplete(status);
    }

    @Override
    public void onData(int direction, long position, int length, byte[] data) {
        if(_listener != null)
            _listener.onData(direction, position, length, data);
    }
}
