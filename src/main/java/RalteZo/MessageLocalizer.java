package RalteZo;

/**
 * Translates a message key of a domain into the text shown.
 */
public interface MessageLocalizer {

    /**
     * code is the domain, such as MessageUtil.DOMAIN, and message is the key.
     */
    String localize(String code, String message);
}
