package app.message;

/**
 * Read by ItemParser.parseItem from the id 71 deposit notice: the amount added and the balance
 * after. As Metrics it runs from the balance before to the balance after, and the count is the
 * amount narrowed to int.
 */
public class ItemRecord implements Metrics {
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

	@Override
	public long getStartTime() {
		return balance - amount;
	}

	@Override
	public long getEndTime() {
		return balance;
	}

	@Override
	public int getCount() {
		return (int) amount;
	}
}
