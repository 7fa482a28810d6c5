/*
 * Formats a value with a pattern and an optional locale. Strings are first tried as date-times,
 * and date-time and time values use their own formatting. Anything else is parsed as a number and
 * formatted with DecimalFormat, or with the nested ScientificFormat when the pattern has an
 * exponent marker. When there is no pattern, or the number cannot be parsed or formatted, the
 * original value is returned unchanged.
 */
package RalteZo;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Formats data value.
 */
public class FormatFunction extends ScalarFunction {

    /**
    * Constructor
    */
    public FormatFunction() {
        super("FORMAT", 12, 2, 3);
    }

    /**
    * Raw translation of function.
    *
    * @param context             Context
    * @param inputArgs           Input.
    *
    * @return translation.
    */
    @Override
    public Object evaluate(EvaluationContext context, Object[] inputArgs)
        throws Exception {
        checkArguments(inputArgs);
        Object value = inputArgs[0];
        if (isNull(value)) {
            return null;
        }

        String format = null;
        String locale = null;
        // With three arguments the second is the locale and the third the pattern; with two, the
        // second is the pattern and the locale stays null.
        if (inputArgs.length > 2) {
            locale = ValueConverter.asString(inputArgs[1], null);
            format = ValueConverter.asString(inputArgs[2], null);
        } else {
            format = ValueConverter.asString(inputArgs[1], null);
        }

        if (value instanceof String) {
            try {
                // A string that fails to parse as a date-time is not an error: the exception is
                // swallowed and the string falls through to number formatting below.
                DateTimeValue dt = locale != null ? DateTimeValue.parseLocalized((String) value, locale) :
                                             DateTimeValue.parse((String) value);
                return dt.format(format);
            } catch (Exception e) {
                // value is not a dateTime
            }
        } else if (value instanceof DateTimeValue) {
            return ((DateTimeValue) value).format(format);
        } else if (value instanceof TimeValue) {
            return ((TimeValue) value).format(format);
        }

        if (format == null) {
            return value;
        }

        String strval = value.toString();
        Number numVal = null;
        try {
            // Reparses the value's text with the default-locale number format, so a non-numeric
            // string throws here and is returned as it came in.
            numVal = NumberFormat.getNumberInstance().parse(strval);
            if (ScientificFormat.isScientific(format)) {
                return (new ScientificFormat(format)).format(numVal);
            }
            return (new DecimalFormat(format)).format(numVal);
        } catch (Exception e) {
            // cannot format number
            return value;
        }
    }

    /**
     * Formats numbers with a scientific pattern, keeping the case of the
     * exponent character and an explicit plus sign when the pattern asks for it.
     */
    static class ScientificFormat {

        private final String pattern;

        public ScientificFormat(String pattern) {
            this.pattern = pattern;
        }

        /**
         * The marker must sit after position 0; a pattern like "0.00E00" (no "E+" and no lowercase
         * e) is left to DecimalFormat, which handles E itself.
         */
        public static boolean isScientific(String inFormat) {
            return null != inFormat
                && (inFormat.indexOf("E+") > 0
                        || inFormat.indexOf("e") > 0);
        }

        public String format(Number value)
            throws Exception {
            // Trace: pattern "0.00e+00" sets both flags and becomes "0.00E00"; 1234.5 formats as
            // "1.23E03", which the loop rewrites to "1.23e+03".
            boolean hasExpChar = pattern.indexOf('e') > 0;
            boolean hasExpPlus = pattern.indexOf("E+") > 0
                                    || pattern.indexOf("e+") > 0;
            String discFormat
                = pattern.replace("e", "E").replace("E+", "E");
            DecimalFormat fmt = new DecimalFormat(discFormat);
            String avalue = fmt.format(value);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < avalue.length(); i++) {
                char ch = avalue.charAt(i);
                if (hasExpChar && ch == 'E') {
                    sb.append('e');
                } else {
                    sb.append(ch);
                }
                // A plus is added only when the exponent does not already start with a sign, so
                // "1.23E-03" keeps its minus and gets no plus.
                if (hasExpPlus && (ch == 'E' || ch == 'e') && i + 1 < avalue.length()) {
                    char nchar = avalue.charAt(i + 1);
                    if (nchar != '+' && nchar != '-') {
                        sb.append('+');
                    }
                }
            }
            return sb.toString();
        }
    }
}
