/*
 * Holds a user id, refresh token and expiry given at construction. Only the refresh token can
 * change afterwards.
 */
package app.message;

public class SessionToken {
	private String userId;
	/**
	 * Fixed at 56, since no constructor argument or setter changes it.
	 */
	private int ttl = 56;
	private String refreshToken;
	private int expiresAt;
	
	public SessionToken(String userId, String refreshToken, int expiresAt) {
		this.userId = userId;
		this.refreshToken = refreshToken;
		this.expiresAt = expiresAt;
	}

	public int getExpiresAt() {
		return expiresAt;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public int getTtl() {
		return ttl;
	}

	public String getUserId() {
		return userId;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
