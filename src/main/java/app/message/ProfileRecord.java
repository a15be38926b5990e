package app.message;

/**
 * Change-password request, written by ProfileSerializer. The type is always 54, because it has
 * no setter.
 */
public class ProfileRecord {
	private int type = 54;
	private String username;
	private String oldPassword;
	private String newPassword;
	
	public int getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
