package validation;

public class Validator {
	/**
	 * Throws NullPointerException with the message when the value is null.
	 */
	public static void checkNotNull(Object value, String message) {
		if (value == null) {
			throw new NullPointerException(message);
		}
	}
}
