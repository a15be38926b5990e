package game;

/**
 * One recorded result on a machine: kind is its hand type (1 to 10, 7 to 10 being four of a kind
 * up to royal flush) and code its special type (51 to 58), 0 when it has none.
 */
public interface Tile {
	int getKind();

	int getCode();
}
