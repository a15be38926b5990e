package app.crypt;

/**
 * The winning hands, lowest first, after NONE for a round without one. The value is the hand type
 * the server sends (1 to 10) and equals the ordinal.
 */
public enum HandRank {
	NONE(0),
	ACE_PAIR(1),
	TWO_PAIR(2),
	THREE_OF_A_KIND(3),
	STRAIGHT(4),
	FLUSH(5),
	FULLHOUSE(6),
	FOUR_OF_A_KIND(7),
	STRAIGHT_FLUSH(8),
	FIVE_OF_A_KIND(9),
	ROYAL_FLUSH(10);

	private final int value;

	HandRank(int value) {
		this.value = value;
	}

	/**
	 * The rank for a hand type 0 to 10; any other value throws IllegalArgumentException.
	 */
	public static HandRank fromValue(int value) {
		for (HandRank rank : values()) {
			if (rank.value == value) {
				return rank;
			}
		}
		throw new IllegalArgumentException("Unknown hand type: " + value);
	}
}
