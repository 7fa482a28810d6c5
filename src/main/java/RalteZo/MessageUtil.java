package RalteZo;

/**
 * Formats driver messages: the localizer translates the key, then {0}, {1} are filled in literally.
 */
public final class MessageUtil {

    /** The localization domain of the driver's own messages. */
    public static final String DOMAIN = "driver";

    private MessageUtil() {
    }

    public static String format(MessageLocalizer localizer, String message, Object... args) {
        // The key is translated first and then filled, so a translation may move the {0} and {1}
        // placeholders.
        return PropertyUtil.format(localizer.localize(DOMAIN, message), args);
    }

    /** A connector error carrying the code (when numeric) and the localized, formatted message. */
    public static ConnectorException format(MessageLocalizer localizer, String code, String message, Object... args) {
        // A code that is not numeric gives 0 as the error code.
        return new ConnectorException(PropertyUtil.toInt(code, 0), format(localizer, message, args));
    }
}
