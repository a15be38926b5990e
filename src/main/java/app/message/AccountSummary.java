package app.message;

/**
 * Buka request, written by AccountSummaryWriter: the type as "dilys", the user name, the
 * password, and the bet as "krbz".
 */
public class AccountSummary {
	private int bet;
	private String password;
	private int type;
	private String username;
	
	public int getBet() {
		return bet;
	}

	public String getPassword() {
		return password;
	}

	public int getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public void setBet(int bet) {
		this.bet = bet;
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
