package gameserver;

/**
 * One round at a machine. The seven cards are held in the order the screen turns them over:
 * slots 1, 3 (first opening), 5 (second), 6 (third), then 7, 2, 4 (fourth opening or a fold).
 */
final class Round {
	final String[] cards;
	/** The bets of openings 1 to 4; 0 for an opening not made. */
	final int[] bets = new int[4];
	/** Openings made so far, 1 to 4. */
	int stage;
	boolean finished;
	int handType;
	int specialType;
	int win;
	int bonus;
	int bonusCode;

	Round(String[] cards) {
		this.cards = cards;
	}

	/**
	 * Cards face up: none before the first opening, two after it, one more after each of the
	 * next two, all seven once the round is over.
	 */
	int shown() {
		return finished ? 7 : stage == 0 ? 0 : stage + 1;
	}

	/** Cards from index from (inclusive) to to (exclusive), space-separated. */
	String cards(int from, int to) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(cards[i]);
		}
		return sb.toString();
	}

	int totalBet() {
		return bets[0] + bets[1] + bets[2] + bets[3];
	}
}
