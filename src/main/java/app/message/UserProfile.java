package app.message;

import java.util.Calendar;

/**
 * Read by UserProfileParser from the id 80 transfer reply. errorCode is the status (201, 202),
 * label the sender, title the receiver, count the amount, subtitle the server's message, startTime
 * and endTime the sender's balance before and after; createdAt is when the server booked it.
 */
public class UserProfile {
	private int errorCode;
	private String label;
	private String title;
	private int count;
	private String subtitle;
	private long startTime;
	private long endTime;
	private Calendar createdAt;
	
	public int getErrorCode() {
		return errorCode;
	}

	public String getLabel() {
		return label;
	}

	public String getTitle() {
		return title;
	}

	public int getCount() {
		return count;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public Calendar getCreatedAt() {
		return createdAt;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setCreatedAt(Calendar createdAt) {
		this.createdAt = createdAt;
	}
}
