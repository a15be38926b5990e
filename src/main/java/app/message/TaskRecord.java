package app.message;

/**
 * Cash-out request, written by TaskSerializer. The type is always 50, because it has no setter.
 */
public class TaskRecord {
	private int type = 50;
	private String username;
	private String password;
	private long credit;
	
	public int getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public long getCredit() {
		return credit;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCredit(long credit) {
		this.credit = credit;
	}
}
