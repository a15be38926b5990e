package app.metric;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import game.Tile;

/**
 * The slots of one side of a machine's report, in document order.
 */
public class MetricBucket {
	private List<Tile> items = new ArrayList<Tile>();

	public void addItem(MetricItem item) {
		items.add(item);
	}

	/**
	 * The items added so far, as the list itself.
	 */
	public Collection<Tile> getTiles() {
		return items;
	}

	/**
	 * The number of slots, e.g. "3"; TableActivity shows both buckets as "3 / 0".
	 */
	@Override
	public String toString() {
		return String.valueOf(items.size());
	}
}
