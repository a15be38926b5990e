/*
 * Carries a user id and token for SessionWriter. The sequence has no setter, so it stays 1 and
 * goes out as "dilys".
 */
package app.message;

public class SessionInfo {
	private String token;
	private int sequence = 1;
	private String userId;
	
	public String getToken() {
		return token;
	}

	public int getSequence() {
		return sequence;
	}

	public String getUserId() {
		return userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
