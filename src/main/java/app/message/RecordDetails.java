package app.message;

/**
 * Filled by RecordDetailsReader, whose local variable names differ from these fields; the setters
 * it calls give the mapping. timestamp is the only long. label starts empty.
 */
public class RecordDetails {
	private int index;
	private int size;
	private int total;
	private long timestamp;
	private String label = "";
	private int rating;
	private int depth;
	private int weight;
	private int height;
	private int width;
	
	public int getTotal() {
		return total;
	}

	public int getWidth() {
		return width;
	}

	public int getDepth() {
		return depth;
	}

	public int getHeight() {
		return height;
	}

	public int getRating() {
		return rating;
	}

	public int getWeight() {
		return weight;
	}

	public String getLabel() {
		return label;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getSize() {
		return size;
	}

	public int getIndex() {
		return index;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
