package RalteZo;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the codec engine behind ParserEventBridge: converts text with java.nio.charset.
 * Mode 0 encodes the text in the Encoding setting (UTF-8 when empty) and answers the bytes as
 * ISO-8859-1 characters; mode 1 decodes such characters. Validating reports bad input instead of
 * replacing it.
 */
public class CodecEngine extends ComponentBase {

    public boolean configuring;
    private final CodecEvents events;

    public CodecEngine(CodecEvents events, Object context) {
        super(events, context);
        this.events = events;
    }

    public void setValidating(boolean validating) {
        set("Validating", validating);
    }

    public void setMode(int mode) {
        set("Mode", mode);
    }

    public void setEncoding(String encoding) {
        set("Encoding", encoding);
    }

    public String convertString(String original) {
        try {
            // An empty Encoding means UTF-8. An unknown name throws IllegalArgumentException,
            // which is reported below.
            Charset charset = get("Encoding").isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(get("Encoding"));
            CodingErrorAction action = setting("Validating").getBooleanValue() ? CodingErrorAction.REPORT : CodingErrorAction.REPLACE;
            // Any mode other than 1 encodes.
            if (setting("Mode").getIntegerValue() == 1) {
                // ISO-8859-1 maps characters 0 to 255 one-to-one onto bytes, which undoes what
                // mode 0 returns.
                byte[] data = original.getBytes(StandardCharsets.ISO_8859_1);
                // onData gets the raw bytes before decoding, so it fires even when decoding then
                // fails.
                events.onData(data);
                return charset.newDecoder().onMalformedInput(action).onUnmappableCharacter(action).decode(ByteBuffer.wrap(data)).toString();
            }
            ByteBuffer encoded = charset.newEncoder().onMalformedInput(action).onUnmappableCharacter(action).encode(CharBuffer.wrap(original));
            byte[] data = new byte[encoded.remaining()];
            encoded.get(data);
            events.onData(data);
            // Each byte becomes one character. For example, "é" in UTF-8 returns the two
            // characters for 0xC3 0xA9.
            return new String(data, StandardCharsets.ISO_8859_1);
        } catch (CharacterCodingException | IllegalArgumentException e) {
            // The error event is raised before the exception, both with code 1.
            events.onError(1, String.valueOf(e));
            throw new CodecException(1, String.valueOf(e));
        }
    }
}
