package RalteZo;

/**
 * Base of the statement engines: the command text, scrolling and "Name=Value" properties.
 */
public class StatementBase extends ComponentBase {

    public StatementBase(Object events, Object context) {
        super(events, context);
    }

    public void setCommandText(String text) {
        set("CommandText", text);
    }

    public void setScrollable(boolean scrollable) {
        set("Scrollable", scrollable);
    }

    /** Sets a property given as "Name=Value". */
    public void setProperty(String nameValue) {
        // The whole "Name=Value" string, such as "CommandText=select 1", is passed to config in
        // one piece.
        config(nameValue);
    }
}
