package app.crypt;

/**
 * One playing card, made by CardFactory. Ranks run from 1 (ace) through 10, then 11 (jack), 12
 * (queen) and 13 (king); the red joker is 53 and the black joker 54. The suit is 'S', 'H', 'D' or
 * 'C', and a joker carries 'R' or 'B' instead, so toString gives back the card's code, e.g. "TS"
 * or "JR". Cards order by rank, then by suit in S, H, D, C order, so the ace comes first and the
 * jokers last.
 */
public class Card implements Comparable<Card> {
	public static final int RED_JOKER = 53;
	public static final int BLACK_JOKER = 54;

	private static final String RANK_LETTERS = "A23456789TJQK";
	private static final String SUITS = "SHDC";

	private final int rank;
	private final char suit;

	Card(int rank, char suit) {
		this.rank = rank;
		this.suit = suit;
	}

	public int rank() {
		return rank;
	}

	/**
	 * 'S', 'H', 'D' or 'C'; 'R' or 'B' for a joker.
	 */
	public char suit() {
		return suit;
	}

	public boolean isJoker() {
		return rank == RED_JOKER || rank == BLACK_JOKER;
	}

	@Override
	public int compareTo(Card other) {
		if (rank != other.rank) {
			return rank < other.rank ? -1 : 1;
		}
		return SUITS.indexOf(suit) - SUITS.indexOf(other.suit);
	}

	/**
	 * Two cards are equal when rank and suit match.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Card)) {
			return false;
		}
		Card card = (Card) o;
		return rank == card.rank && suit == card.suit;
	}

	@Override
	public int hashCode() {
		return rank * 31 + suit;
	}

	/**
	 * The card's code, rank letter then suit letter in upper case, e.g. "AS", "TD" or "JB".
	 */
	@Override
	public String toString() {
		char rankLetter = isJoker() ? 'J' : RANK_LETTERS.charAt(rank - 1);
		return "" + rankLetter + suit;
	}
}
