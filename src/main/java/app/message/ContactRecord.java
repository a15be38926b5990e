package app.message;

/**
 * Read by ContactParser from the id 54 change-password reply. On 201 the token is the new
 * password; message is the server's text.
 */
public class ContactRecord {
	private int status;
	private String token;
	private String message;
	
	public int getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}

	public String getMessage() {
		return message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
