package gameserver;

/**
 * One player of the stand-in: the login data and balance from the accounts file, and the machine
 * the player sits at with its credit, colokan and round. Guarded by the GameServer's lock.
 */
final class Account {
	final String user;
	String password;
	final String nickname;
	final String bankName;
	final String bankNumber;
	long balance;

	Machine machine;
	long credit;
	int colokan = 1;
	/**
	 * The round being played, or a won round whose cards are still on the screen; null otherwise.
	 */
	Round round;
	/**
	 * True while the seat is kept for the player after the last connection closed.
	 */
	boolean saved;
	int connections;

	Account(String user, String password, String nickname, String bankName, String bankNumber,
			long balance) {
		this.user = user;
		this.password = password;
		this.nickname = nickname;
		this.bankName = bankName;
		this.bankNumber = bankNumber;
		this.balance = balance;
	}

	boolean roundOpen() {
		return round != null && !round.finished;
	}
}
