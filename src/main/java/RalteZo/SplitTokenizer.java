package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON tokenizer: parses the text handed to parse when finish is called and reports it to a
 * SplitStringHandler, SAX style (the root is element "json", array items are unnamed elements,
 * a scalar's unquoted text comes as characters), keeping the tokens for look-back by getToken.
 */
public class SplitTokenizer extends JsonEngine {

    private final StringBuilder text = new StringBuilder();
    private final List<String> tokens = new ArrayList<String>();
    private SplitStringHandler handler;

    public SplitTokenizer() {
        super(null);
    }

    /** Whitespace is not kept by the parsed tree, so there is none to report either way. */
    public void setOutputSpaces(boolean outputSpaces) {
    }

    public String configure(String setting) {
        return config(setting);
    }

    @Override
    public void reset() {
        super.reset();
        // The gathered text and tokens are cleared too, so the next finish parses only new text.
        text.setLength(0);
        tokens.clear();
    }

    public void setHandler(SplitStringHandler handler) {
        this.handler = handler;
    }

    public void parse(String chunk) {
        // Chunks are only buffered here, so a chunk may split a token, and nothing is reported
        // until finish.
        text.append(chunk);
    }

    /** Parses all text given so far; a syntax error goes to the handler's onError. */
    public void finish() {
        // The text is not cleared, so a second finish reports everything again and appends the
        // tokens again.
        handler.startDocument();
        try {
            // The whole text is read before any element event, so a syntax error reports no
            // elements.
            fire(read(text.toString()));
        } catch (ParseException e) {
            handler.onError(e.getCode(), e.getMessage());
        }
        handler.endDocument();
    }

    /**
     * The tokens in document order: "{" or "[" for each container (followed by "" when it is
     * empty) and the text of each scalar.
     */
    public String getToken(int index) {
        return tokens.get(index);
    }

    private void fire(Node node) {
        handler.startElement(node.name);
        if (node.type == OBJECT || node.type == ARRAY) {
            tokens.add(node.type == OBJECT ? "{" : "[");
            // The "" marks an empty container, so {"a":[]} gives the tokens "{", "[" and "".
            if (node.children.isEmpty()) {
                tokens.add("");
            }
            for (Node child : node.children) {
                fire(child);
            }
        } else {
            tokens.add(node.text);
            // A null scalar still adds its token and element events, but it gets no characters
            // call.
            if (node.type != NULL) {
                handler.characters(node.text);
            }
        }
        handler.endElement(node.name);
    }
}
