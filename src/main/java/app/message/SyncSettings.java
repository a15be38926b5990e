package app.message;

import java.util.ArrayList;
import java.util.List;

/**
 * The login reply (id 10), read by SyncSettingsParser. status 202 means a wrong password;
 * title and accountNumber are the bank account, summary the info text for the home screen,
 * items the tables.
 */
public class SyncSettings {
	private int status;
	private String nickname;
	private String title;
	private String accountNumber;
	private long balance;
	private String summary;
	private List<RecordItem> items = new ArrayList<RecordItem>();
	
	public int getStatus() {
		return status;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTitle() {
		return title;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public long getBalance() {
		return balance;
	}

	public String getSummary() {
		return summary;
	}

	public List<RecordItem> getItems() {
		return items;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void addItem(RecordItem item) {
		items.add(item);
	}
}
