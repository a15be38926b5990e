package app.message;

/**
 * Transfer to a friend, written by RequestEncoder. The type is always 80, because it has no
 * setter; the reply comes back with the same id.
 */
public class AccountRecord {
	private int type = 80;
	private String username;
	private String email;
	private String displayName;
	private int tier;
	
	public int getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getEmail() {
		return email;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getTier() {
		return tier;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setTier(int tier) {
		this.tier = tier;
	}
}
