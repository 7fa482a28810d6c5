/*
 * Scalar function LEN: a null argument gives null, otherwise the length of its string form, or 0
 * when PropertyUtil.isEmpty holds for that string.
 */
package RalteZo;

public class LengthFunction extends ScalarFunction {

	public LengthFunction() {
		super("LEN", 4, 1, 1);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object[] arguments) throws Exception {
		checkArguments(arguments);
		if (isNull(arguments[0])) {
			return null;
		}
		String value = ValueConverter.asString(arguments[0], null);
		return PropertyUtil.isEmpty(value) ? 0 : value.length();
	}
}
