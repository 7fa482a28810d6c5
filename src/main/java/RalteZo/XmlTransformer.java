/*
 * Runs an XSLT transform through the JDK's javax.xml.transform API. configure must be called
 * first, because it builds the Transformer and sets the stylesheet parameters. One of the source
 * setters must then run before getResult. getResult transforms into a string and then applies the
 * whitespace and line-ending choices that configure stored.
 */
package RalteZo;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Runs an XSLT transform through javax.xml.transform: the parameters name the stylesheet (a file,
 * or markup), the input string holds "name=value" stylesheet parameters separated by ';'.
 */
class XmlTransformer {

    private Transformer transformer;
    private Source source;
    private boolean preserveWhitespace;
    private boolean normalizeLineEndings;

    public void configure(String type, String parameters, boolean preserveWhitespace, boolean normalizeLineEndings, String input) {
        if (!"xslt".equals(type)) {
            throw new ComponentException(603, PropertyUtil.format("Unsupported transform type: {0}", type));
        }
        this.preserveWhitespace = preserveWhitespace;
        this.normalizeLineEndings = normalizeLineEndings;
        try {
            // A '<' anywhere in the parameters string makes it inline stylesheet markup; otherwise
            // it is opened as a file path. Stylesheet compile errors surface as code 604.
            transformer = TransformerFactory.newInstance().newTransformer(toSource(parameters, parameters.indexOf('<') >= 0));
        } catch (TransformerException e) {
            throw new ComponentException(604, e.getMessage());
        }
        // Each ';'-separated piece is parsed as "name=value". A piece with an empty name, such as
        // the empty string between ";;", is skipped, so "p=!;;q=2" sets exactly p and q.
        for (String pair : input.split(";")) {
            KeyValueSetting parameter = new KeyValueSetting(pair);
            if (!parameter.getName().isEmpty()) {
                transformer.setParameter(parameter.getName(), parameter.getValue());
            }
        }
    }

    /** The source is a file. */
    public void setSource(String file) {
        source = toSource(file, false);
    }

    /** The source is markup text. */
    public void setSourceMarkup(String markup, boolean complete) {
        source = toSource(markup, true);
    }

    public String getResult() {
        StringWriter out = new StringWriter();
        try {
            transformer.transform(source, new StreamResult(out));
        } catch (TransformerException e) {
            throw new ComponentException(604, e.getMessage());
        }
        String result = preserveWhitespace ? out.toString() : out.toString().trim();
        // CRLF is replaced before lone CR so that "a\r\nb\r" becomes "a\nb\n", not "a\n\nb\n".
        // With preserveWhitespace false, trimming has already dropped any trailing line break.
        return normalizeLineEndings ? result.replace("\r\n", "\n").replace('\r', '\n') : result;
    }

    private static Source toSource(String text, boolean markup) {
        return markup ? new StreamSource(new StringReader(text)) : new StreamSource(new File(text));
    }
}
