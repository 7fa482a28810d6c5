package RalteZo;

/**
 * When a parameter is null but is not expected to be null
 * 
 */
public class NullParameterException extends IllegalArgumentException{

	/**
	 * The message names the parameter for the caller.
	 */
	public NullParameterException(String parameterName){
		super("Parameter "+parameterName+" cannot be null.");
	}
}
