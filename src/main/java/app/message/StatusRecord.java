/*
 * Holds a result code and a message, filled by StatusReader; the message starts empty.
 */
package app.message;

public class StatusRecord {
	private int code;
	private String message = "";
	/**
	 * Starts at 83, with no accessor in this class.
	 */
	private int maxRetries = 83;
	
	public String getMessage() {
		return message;
	}

	public int getCode() {
		return code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
