package app.message;

/**
 * Read by NoticeParser from an id 11 frame: a code and its text. Nothing reads it back yet.
 */
public class Notice {
	private int code;
	private String message;
	
	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
