package app.message;

/**
 * A balance correction: the amount taken off, the balance before and the balance after. As
 * Metrics it runs from the balance before to the balance after, and the count is the amount
 * narrowed to int.
 */
public class BaseItem extends TimingInfo {
	private long amount;
	private long initialBalance;
	private long balance;
	
	public long getAmount() {
		return amount;
	}

	public long getInitialBalance() {
		return initialBalance;
	}

	public long getBalance() {
		return balance;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setInitialBalance(long initialBalance) {
		this.initialBalance = initialBalance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	@Override
	public long getStartTime() {
		return initialBalance;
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
