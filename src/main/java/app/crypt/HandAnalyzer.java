package app.crypt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counting and lookup helpers over a hand of up to seven cards. Null slots (cards not dealt yet)
 * are skipped everywhere.
 */
public class HandAnalyzer {

	/**
	 * One natural card per rank, in ascending order; jokers are left out. Of several cards of a
	 * rank the lowest by Card ordering is kept.
	 */
	public Card[] uniqueByRank(Card[] cards) {
		Card[] sorted = sort(cards);
		List<Card> list = new ArrayList<Card>();
		for (Card card : sorted) {
			if (card.isJoker()) {
				continue;
			}
			if (list.isEmpty() || list.get(list.size() - 1).rank() != card.rank()) {
				list.add(card);
			}
		}
		return list.toArray(new Card[list.size()]);
	}

	public int countJokers(Card[] cards) {
		int count = 0;
		for (Card card : cards) {
			if (card != null && card.isJoker()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The number of non-null cards.
	 */
	public int countCards(Card[] cards) {
		int count = 0;
		for (Card card : cards) {
			if (card != null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Rank to number of cards of that rank, in ascending rank order. The jokers are counted under
	 * their own ranks 53 and 54.
	 */
	public Map<Integer, Integer> countByRank(Card[] cards) {
		Map<Integer, Integer> map = new TreeMap<Integer, Integer>();
		for (Card card : cards) {
			if (card != null) {
				Integer count = map.get(card.rank());
				map.put(card.rank(), count == null ? 1 : count + 1);
			}
		}
		return map;
	}

	/**
	 * True when cards holds a card of the same rank and suit.
	 */
	public boolean containsCard(Card[] cards, Card card) {
		for (Card test : cards) {
			if (test != null && test.equals(card)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True for the cards a finder picked for a run: at least one card, no null slot and no rank
	 * twice.
	 */
	public boolean isValidHand(Card[] hand) {
		if (hand == null || hand.length == 0) {
			return false;
		}
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) {
				return false;
			}
			for (int j = 0; j < i; j++) {
				if (hand[j].rank() == hand[i].rank()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The ranks of a royal run: ace, ten, jack, queen and king.
	 */
	public boolean isHighRank(int rank) {
		return rank == 1 || (rank >= 10 && rank <= 13);
	}

	/**
	 * Ranks 2 to 9.
	 */
	public boolean isLowRank(int rank) {
		return rank >= 2 && rank <= 9;
	}

	/**
	 * A new array of the non-null cards in ascending Card order; the argument is left as it is.
	 */
	public Card[] sort(Card[] cards) {
		Card[] sorted = new Card[countCards(cards)];
		int index = 0;
		for (Card card : cards) {
			if (card != null) {
				sorted[index++] = card;
			}
		}
		Arrays.sort(sorted);
		return sorted;
	}

	/**
	 * True for a non-empty array with no null slot.
	 */
	public boolean isValid(Card[] cards) {
		if (cards == null || cards.length == 0) {
			return false;
		}
		for (Card card : cards) {
			if (card == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The positions in cards of each of the wanted cards, in the order of wanted. A wanted card that
	 * is not in cards is skipped, so the result can be shorter than wanted.
	 */
	public int[] indexesOf(Card[] cards, Card[] wanted) {
		int[] found = new int[wanted.length];
		int count = 0;
		for (Card card : wanted) {
			for (int i = 0; i < cards.length; i++) {
				if (cards[i] != null && cards[i].equals(card)) {
					found[count++] = i;
					break;
				}
			}
		}
		return Arrays.copyOf(found, count);
	}
}
