/*
 * Plain holder for a withdrawal. EventSerializer writes each getter to one attribute: the amount
 * through String.valueOf and the date with the pattern dd-MM-yyyy HH:mm:ss.
 */
package app.message;

import java.util.Calendar;

/**
 * Withdrawal to the bank, written by EventSerializer. The type is always 81, because it has no
 * setter.
 */
public class EventRecord {
	private int type = 81;
	private String username;
	private String password;
	private String accountName;
	private String accountNumber;
	/**
	 * An int, so String.valueOf writes plain digits, for example 150000 with no grouping or sign.
	 */
	private int amount;
	/**
	 * Null until setDate is called. Otherwise it is written as day, month, four-digit year and
	 * 24-hour time.
	 */
	private Calendar date;
	
	public int getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public int getAmount() {
		return amount;
	}

	public Calendar getDate() {
		return date;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}
}
