package app.message;

import java.util.ArrayList;
import java.util.List;
import app.model.MeasurementRecord;

/**
 * Filled by TableParser: one MeasurementRecord per child element, kept in document order.
 */
public class Batch {
	private int total;
	private int count;
	private String label;
	private List<MeasurementRecord> items = new ArrayList<MeasurementRecord>();
	
	public int getCount() {
		return count;
	}

	/**
	 * The list itself, not a copy.
	 */
	public List<MeasurementRecord> getItems() {
		return items;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void addItem(MeasurementRecord item) {
		items.add(item);
	}
}
