package app.message;

/**
 * One table of the login reply or the saved game: its name, its id (depth) and the first and
 * last machine numbers.
 */
public class RecordItem {
	private String label;
	private int depth;
	private int startOffset;
	private int endOffset;
	
	public String getLabel() {
		return label;
	}

	public int getDepth() {
		return depth;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getEndOffset() {
		return endOffset;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}

	public void setEndOffset(int endOffset) {
		this.endOffset = endOffset;
	}
}
