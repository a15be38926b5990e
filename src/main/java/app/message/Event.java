/*
 * Plain holder for a deposit confirmation. Every field except type has one getter and one setter
 * with no checks, and each starts as null or 0 until set.
 */
package app.message;

import java.util.Calendar;

/**
 * Deposit confirmation, written by ReportSerializer. The type is always 83, because it has
 * no setter.
 */
public class Event {
	private int type = 83;
	private String username;
	private String nickname;
	private String accountName;
	private String accountNumber;
	private String enteredNickname;
	/**
	 * Held as a long, while EventRecord keeps its amount as an int.
	 */
	private long amount;
	/**
	 * setDate stores the caller's Calendar reference and getDate returns that same object. A later
	 * change the caller makes to that Calendar shows up here.
	 */
	private Calendar date;
	
	public int getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getEnteredNickname() {
		return enteredNickname;
	}

	public long getAmount() {
		return amount;
	}

	public Calendar getDate() {
		return date;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setEnteredNickname(String enteredNickname) {
		this.enteredNickname = enteredNickname;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}
}
