package RalteZo;

/**
 * Builds localized messages (see Builder).
 */
public class MessageBuilder {

    /** A message built from a key and its arguments through a localizer; toString gives its text. */
    public static class Builder {

        /**
         * This stays null until build is called, so toString gives null before that.
         */
        private String text;

        public Builder build(MessageLocalizer localizer, String message, Object[] args) {
            text = MessageUtil.format(localizer, message, args);
            return this;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
