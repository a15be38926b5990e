package app.message;

/**
 * Read by MeterParser from the id 51 add-coin reply: the status, the new credit and the balance.
 */
public class MeterRecord {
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
}
