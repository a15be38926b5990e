package app.message;

/**
 * Login request, built by ReportRequestBuilder. The type is always 10, because it has no setter.
 * The user name is read back as the user id and the password as the token.
 */
public class ProfileData {
	private int type = 10;
	private String username;
	private String password;
	private int majorVersion;
	private int minorVersion;
	private int patchVersion;
	
	public int getType() {
		return type;
	}

	public String getUserId() {
		return username;
	}

	public String getToken() {
		return password;
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	public int getMinorVersion() {
		return minorVersion;
	}

	public int getPatchVersion() {
		return patchVersion;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMajorVersion(int majorVersion) {
		this.majorVersion = majorVersion;
	}

	public void setMinorVersion(int minorVersion) {
		this.minorVersion = minorVersion;
	}

	public void setPatchVersion(int patchVersion) {
		this.patchVersion = patchVersion;
	}
}
