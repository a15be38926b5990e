package app.crypt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cards of one hand as the flush-type finders see them: only the suit a flush would be made
 * of counts.
 */
public class CardSet {
	private static final String SUITS = "SHDC";

	private final Card[] cards;

	/**
	 * Null slots are allowed and ignored.
	 */
	public CardSet(Card[] cards) {
		this.cards = cards;
	}

	/**
	 * Returns the natural cards of the suit that holds the most cards, one per rank, in ascending
	 * order. Jokers and null slots are left out; the caller counts jokers itself. A tie between
	 * suits goes to the first in S, H, D, C order, and a hand without natural cards gives an empty
	 * array. For example, [2H, 5S, 9S, JR, TS, KS, 3D] gives [5S, 9S, TS, KS].
	 */
	public Card[] distinct() {
		int[] counts = new int[SUITS.length()];
		for (Card card : cards) {
			if (card != null && !card.isJoker()) {
				counts[SUITS.indexOf(card.suit())]++;
			}
		}

		int best = 0;
		for (int i = 1; i < counts.length; i++) {
			if (counts[i] > counts[best]) {
				best = i;
			}
		}
		char suit = SUITS.charAt(best);

		List<Card> list = new ArrayList<Card>();
		for (Card card : cards) {
			if (card != null && !card.isJoker() && card.suit() == suit) {
				boolean seen = false;
				for (Card kept : list) {
					if (kept.rank() == card.rank()) {
						seen = true;
						break;
					}
				}
				if (!seen) {
					list.add(card);
				}
			}
		}
		Collections.sort(list);
		return list.toArray(new Card[list.size()]);
	}
}
