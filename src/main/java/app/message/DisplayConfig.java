package app.message;

/**
 * Read by ItemParser.parseTask from an id 72 frame: a time window and a count.
 */
public class DisplayConfig implements Metrics {
	private long startTime;
	private long endTime;
	private int count;
	
	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getCount() {
		return count;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
