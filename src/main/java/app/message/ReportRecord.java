package app.message;

import java.util.Calendar;

/**
 * Read by ReportParser from the id 81 withdrawal reply: the status (201, 202), the server's
 * message, the balance before and after; created is when the server booked it.
 */
public class ReportRecord {
	private int status;
	private String message;
	private long balanceBefore;
	private long balanceAfter;
	private Calendar created;
	
	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public long getBalanceBefore() {
		return balanceBefore;
	}

	public long getBalanceAfter() {
		return balanceAfter;
	}

	public Calendar getCreated() {
		return created;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setBalanceBefore(long balanceBefore) {
		this.balanceBefore = balanceBefore;
	}

	public void setBalanceAfter(long balanceAfter) {
		this.balanceAfter = balanceAfter;
	}

	public void setCreated(Calendar created) {
		this.created = created;
	}
}
