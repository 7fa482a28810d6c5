package RalteZo;

/**
 * The category, code and message of an error before it becomes an exception.
 */
public class ErrorInfo {

    final ErrorCategory category;
    final int code;
    final String message;
    final java.util.Hashtable<String, String> properties = new java.util.Hashtable<String, String>();

    public ErrorInfo(ErrorCategory category, String message) {
        this(category, 0, message);
    }

    public ErrorInfo(ErrorCategory category, int code, String message) {
        this.category = category;
        this.code = code;
        this.message = message;
    }

    /** Builds an ErrorInfo step by step. */
    public static class Builder {
        private ErrorCategory category = ErrorCategory.CORE;
        private int code;
        private String message;
        private final java.util.Hashtable<String, String> properties = new java.util.Hashtable<String, String>();

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder category(ErrorCategory category) {
            this.category = category;
            return this;
        }

        /** The pattern, localised through the table when it lists it, with {0} replaced by the argument. */
        public Builder message(java.util.Map<String, String> messages, String pattern, String argument) {
            String localised = messages.get(pattern);
            this.message = PropertyUtil.format(localised == null ? pattern : localised, argument);
            return this;
        }

        public Builder property(String name, String value) {
            properties.put(name, value);
            return this;
        }

        public ErrorInfo build() {
            ErrorInfo info = new ErrorInfo(category, code, message);
            info.properties.putAll(properties);
            return info;
        }
    }
}
