/*
 * Exposes a start time and an end time as long values, and a count.
 */
package app.message;

public interface Metrics {
	public long getStartTime();
	public long getEndTime();
	public int getCount();
}
