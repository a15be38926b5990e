package app.message;

import java.util.ArrayList;
import java.util.List;

/**
 * The login reply (id 10), read by SyncSettingsParser. revision is the status (202: wrong
 * password), author the nickname, title and accountNumber the bank account, timestamp the
 * balance, summary the info text for the home screen, items the tables.
 */
public class SyncSettings {
	private int revision;
	private String author;
	private String title;
	private String accountNumber;
	private long timestamp;
	private String summary;
	private List<RecordItem> items = new ArrayList<RecordItem>();
	
	public int getRevision() {
		return revision;
	}

	public String getAuthor() {
		return author;
	}

	public String getTitle() {
		return title;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getSummary() {
		return summary;
	}

	public List<RecordItem> getItems() {
		return items;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void addItem(RecordItem item) {
		items.add(item);
	}
}
