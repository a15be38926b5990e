package app.message;

import java.util.Calendar;

/**
 * Withdrawal to the bank, written by EventSerializer. The type is always 81, because it has no
 * setter; title carries the password and timestamp the amount.
 */
public class EventRecord {
	private int type = 81;
	private String owner;
	private String title;
	private String venue;
	private String category;
	private int timestamp;
	private Calendar when;
	
	public int getType() {
		return type;
	}

	public String getOwner() {
		return owner;
	}

	public String getTitle() {
		return title;
	}

	public String getVenue() {
		return venue;
	}

	public String getCategory() {
		return category;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public Calendar getWhen() {
		return when;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public void setWhen(Calendar when) {
		this.when = when;
	}
}
