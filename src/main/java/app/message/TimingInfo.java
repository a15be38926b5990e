package app.message;

/**
 * Read by TimingParser from a cash-out reply: the status, the credit left at the table and the
 * balance. As Metrics the credit is the start, the balance the end and the status the count.
 */
public class TimingInfo implements Metrics {
	private int status;
	private long credit;
	private long saldo;
	
	public int getStatus() {
		return status;
	}

	public long getCredit() {
		return credit;
	}

	public long getSaldo() {
		return saldo;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCredit(long credit) {
		this.credit = credit;
	}

	public void setSaldo(long saldo) {
		this.saldo = saldo;
	}

	@Override
	public long getStartTime() {
		return credit;
	}

	@Override
	public long getEndTime() {
		return saldo;
	}

	@Override
	public int getCount() {
		return status;
	}
}
