package app.message;

/**
 * Add-coin request, written by DeviceInfoSerializer. The type is always 51, because it has no
 * setter.
 */
public class DeviceInfo {
	private int type = 51;
	private String username;
	private String password;
	private int coins;
	
	public int getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public int getCoins() {
		return coins;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}
}
