package app.crypt;

import java.util.Locale;

/**
 * Turns the server's card codes into cards. A code is a rank letter and a suit letter, in either
 * case: ranks A, 2 to 9, T, J, Q, K and suits S, H, D, C, e.g. "AS", "td" or "Kc". "JR" is the red
 * joker (rank 53) and "JB" the black joker (rank 54).
 */
public class CardFactory {
	private static final String RANK_LETTERS = "A23456789TJQK";
	private static final String SUITS = "SHDC";

	/**
	 * Returns the card for a code. A face-down placeholder such as "close2" or "close4" has no card
	 * yet and gives null. Any other code that is not a card throws IllegalArgumentException.
	 */
	public Card create(String code) {
		String upper = code.toUpperCase(Locale.ROOT);
		if (upper.startsWith("CLOSE")) {
			return null;
		}
		if (upper.equals("JR")) {
			return new Card(Card.RED_JOKER, 'R');
		}
		if (upper.equals("JB")) {
			return new Card(Card.BLACK_JOKER, 'B');
		}
		if (upper.length() == 2) {
			int rankIndex = RANK_LETTERS.indexOf(upper.charAt(0));
			char suit = upper.charAt(1);
			if (rankIndex >= 0 && SUITS.indexOf(suit) >= 0) {
				return new Card(rankIndex + 1, suit);
			}
		}
		throw new IllegalArgumentException("Not a card code: " + code);
	}
}
