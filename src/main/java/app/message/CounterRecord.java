package app.message;

/**
 * Read by CounterParser from the id 90 deposit notice: the amount added and the balance after.
 */
public class CounterRecord {
	private long amount;
	private long balance;
	
	public long getAmount() {
		return amount;
	}

	public long getBalance() {
		return balance;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}
}
