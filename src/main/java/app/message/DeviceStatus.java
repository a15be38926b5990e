package app.message;

/**
 * Buang request, written by DeviceStatusWriter: the type goes out as a number, the user name and
 * password as text.
 */
public class DeviceStatus {
	private int type;
	private String password;
	private String username;
	
	public String getPassword() {
		return password;
	}

	public int getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
}
