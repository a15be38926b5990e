package app.message;

/**
 * Read by ContactParser from the id 54 change-password reply. On 201 the token is the new
 * password; firstName holds the server's message.
 */
public class ContactRecord {
	private int status;
	private String token;
	private String firstName;
	
	public int getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
}
