/*
 * Holds one parsed transfer reply as plain mutable fields. UserProfileParser fills them through
 * the setters and callers read them through the getters. Nothing is checked or derived here.
 */
package app.message;

import java.util.Calendar;

/**
 * Read by UserProfileParser from the id 80 transfer reply. The status is 201 or 202; the
 * balances are the sender's, and createdAt is when the server booked it.
 */
public class UserProfile {
	private int status;
	private String sender;
	private String receiver;
	private int amount;
	private String message;
	/**
	 * The balances are long while amount is an int, so a balance may go beyond the int range.
	 */
	private long balanceBefore;
	private long balanceAfter;
	/**
	 * The parser builds this from a millisecond timestamp. getCreatedAt hands out this same
	 * object, so a change made through it shows here too.
	 */
	private Calendar createdAt;
	
	public int getStatus() {
		return status;
	}

	public String getSender() {
		return sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public int getAmount() {
		return amount;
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

	public Calendar getCreatedAt() {
		return createdAt;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setAmount(int amount) {
		this.amount = amount;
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

	public void setCreatedAt(Calendar createdAt) {
		this.createdAt = createdAt;
	}
}
