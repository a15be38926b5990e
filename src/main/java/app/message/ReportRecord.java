package app.message;

import java.util.Calendar;

/**
 * Read by ReportParser from the id 81 withdrawal reply. count is the status (201, 202), label the
 * server's message, endMs the balance before and startMs the balance after; created is when the
 * server booked it.
 */
public class ReportRecord {
	private int count;
	private String label;
	private long endMs;
	private long startMs;
	private Calendar created;
	
	public int getCount() {
		return count;
	}

	public String getLabel() {
		return label;
	}

	public long getEndMs() {
		return endMs;
	}

	public long getStartMs() {
		return startMs;
	}

	public Calendar getCreated() {
		return created;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setEndMs(long endMs) {
		this.endMs = endMs;
	}

	public void setStartMs(long startMs) {
		this.startMs = startMs;
	}

	public void setCreated(Calendar created) {
		this.created = created;
	}
}
