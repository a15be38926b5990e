package app.message;

/**
 * Transfer to a friend, written by RequestEncoder. The type is always 80, because it has no
 * setter; the reply comes back with the same id.
 */
public class AccountRecord {
	private int type = 80;
	private String username;
	private String password;
	private String receiver;
	private int amount;
	
	public int getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getReceiver() {
		return receiver;
	}

	public int getAmount() {
		return amount;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
