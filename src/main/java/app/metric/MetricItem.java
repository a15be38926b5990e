package app.metric;

import java.util.Calendar;

import game.Tile;

/**
 * One slot of a machine's report, filled by TableParser: a title, the date and time fields, an
 * active flag, seven two-character slot values and the time as a Calendar. Slot value 1 holds the
 * hand type (kind) and slot value 2 the special type (code) as decimal numbers, e.g. "07" and "55".
 */
public class MetricItem implements Tile {
	private String title;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private boolean active;
	/**
	 * Indexed by slot id minus one.
	 */
	private String[] slotValues = new String[7];
	private Calendar date;

	/**
	 * Slot value 1 as a number; 0 when it is missing or not a number.
	 */
	@Override
	public int getKind() {
		return slotNumber(1);
	}

	/**
	 * Slot value 2 as a number; 0 when it is missing or not a number.
	 */
	@Override
	public int getCode() {
		return slotNumber(2);
	}

	private int slotNumber(int id) {
		String value = slotValues[id - 1];
		if (value == null || !value.matches("[0-9]+")) {
			return 0;
		}
		return Integer.parseInt(value);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * id runs from 1 to 7.
	 */
	public void setSlotValue(int id, String value) {
		slotValues[id - 1] = value;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}
}
