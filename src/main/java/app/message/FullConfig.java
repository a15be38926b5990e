/*
 * Holds the configuration that FullConfigReader fills from one reply: start and end hour,
 * interval, repeat count, batch size, threshold, timeout, limit, offset, a note and six key names.
 * Several fields start from non-zero defaults, and some can only be set, with no getter in this
 * class.
 */
package app.message;

public class FullConfig {
	private int startHour;
	private int endHour;
	/**
	 * Starts at 1 and stays 1 when FullConfigReader cannot parse the "ljxt" value.
	 */
	private int repeatCount = 1;
	private int interval;
	/**
	 * Has no accessor here, so it stays 12.
	 */
	private int baseCount = 12;
	private int batchSize = 1;
	private String note = "";
	private int threshold;
	private int timeout;
	private int limit;
	private int offset;
	/**
	 * Six slots, one for each key attribute the reader reads. setKeyNames stores the caller's
	 * array reference in place of this one.
	 */
	private String[] keyNames = new String[6];
	
	public int getInterval() {
		return interval;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getOffset() {
		return offset;
	}

	public int getThreshold() {
		return threshold;
	}

	public int getLimit() {
		return limit;
	}

	public int getEndHour() {
		return endHour;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public void setKeyNames(String[] keyNames) {
		this.keyNames = keyNames;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}
}
