package app.message;

import java.util.Calendar;

/**
 * Deposit confirmation, written by ReportSerializer. The priority is always 83, because it has
 * no setter; the timestamp carries the amount.
 */
public class Event {
	private int priority = 83;
	private String title;
	private String street;
	private String phone;
	private String email;
	private String zip;
	private long timestamp;
	private Calendar date;
	
	public int getPriority() {
		return priority;
	}

	public String getTitle() {
		return title;
	}

	public String getStreet() {
		return street;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getZip() {
		return zip;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public Calendar getDate() {
		return date;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}
}
