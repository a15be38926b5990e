/*
 * Checks HandSelector.findByHandType on seven-card hands built from two-character codes by
 * CardFactory. Each hand is sorted by HandAnalyzer before the call. Each case gives a hand type
 * and expects the returned cards printed by Arrays.toString, or "null" when nothing comes back.
 */
package app.crypt;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The two cards left out of each hand type, as GamePlayActivity darkens them after a win. */
public class HandSelectorTest {
	private final CardFactory factory = new CardFactory();
	private final HandAnalyzer analyzer = new HandAnalyzer();
	private final HandSelector selector = new HandSelector();

	@Test
	public void naturalHandsLeaveTheirTwoLowestCardsOut() {
		assertKickers(1, "KD AS 3C 7D 9S JH AH", "[3C, 7D]");
		assertKickers(2, "KS KH 4D 4C 2S 7H 9D", "[2S, 7H]");
		assertKickers(2, "AS AH KS KH 5D 5C 9S", "[5D, 5C]");
		assertKickers(3, "7S 7H 7D AS 2C 4S 9H", "[2C, 4S]");
		// The straight from 3 to 7 takes one of the two sevens, so the other seven and the king
		// are left out.
		assertKickers(4, "3S 4H 5D 6C 7S 7H KD", "[7H, KD]");
		assertKickers(4, "AS TH JD QC KS 2H 3D", "[2H, 3D]");
		assertKickers(5, "2S 5S 9S TS KS 7S 3D", "[2S, 3D]");
		assertKickers(5, "AS 3S 5S 8S TS QS KS", "[3S, 5S]");
		assertKickers(6, "KS KH KD 4C 4S 2H 9D", "[2H, 9D]");
		// With three kings and three fours, the full house takes only two of the fours, so 4S and
		// 9D are left out.
		assertKickers(6, "KS KH KD 4C 4S 4H 9D", "[4S, 9D]");
		assertKickers(7, "AS AH AD AC KS 2D 3C", "[2D, 3C]");
		assertKickers(7, "9S 9H 9D 9C AS 2D 5H", "[2D, 5H]");
		assertKickers(8, "5H 6H 7H 8H 9H 2S KD", "[2S, KD]");
		assertKickers(10, "AS KS QS JS TS 2H 3D", "[2H, 3D]");
	}

	@Test
	public void jokersFillTheHandAndAreNeverKickers() {
		assertKickers(1, "JR AS 3C 7D 9S JH KD", "[3C, 7D]");
		assertKickers(3, "JR 7S 7H 2C 4S 9H KD", "[2C, 4S]");
		// The leftovers come back in sorted order, not in dealing order: KH was dealt before 9D
		// but is printed after it.
		assertKickers(4, "3S 4H JR 6C 7S KH 9D", "[9D, KH]");
		assertKickers(4, "AS KH QD JR TS 3C 5D", "[3C, 5D]");
		assertKickers(5, "JR 5S 9S TS KS 3D 2H", "[2H, 3D]");
		assertKickers(6, "JR KS KH 4C 4S 2H 9D", "[2H, 9D]");
		assertKickers(7, "JR AS AH AD KS 2D 3C", "[2D, 3C]");
		assertKickers(8, "5H 6H JR 8H 9H 2S KD", "[2S, KD]");
		assertKickers(9, "JR 7S 7H 7D 7C 2S 4H", "[2S, 4H]");
		// Both jokers join the three aces, so only the two clubs remain.
		assertKickers(9, "JR JB AS AH AD 2C 3C", "[2C, 3C]");
		assertKickers(10, "AS KS JR JS TS 2H 3D", "[2H, 3D]");
		assertKickers(10, "AS JR JB QS TS 2H 3D", "[2H, 3D]");
	}

	@Test
	public void noHandOfTheTypeGivesNoKickers() {
		assertKickers(2, "9S 9H 4D 4C 2S 7H KD", "null");
		// A straight in mixed suits gives no result for types 8 and 10.
		assertKickers(8, "3S 4H 5D 6C 7S KH 9D", "null");
		assertKickers(10, "3S 4H 5D 6C 7S KH 9D", "null");
	}

	/** The cards sorted as GamePlayActivity.highlightWinningCards sorts them. */
	private void assertKickers(int handType, String hand, String kickers) {
		String[] codes = hand.split(" ");
		Card[] cards = new Card[codes.length];
		for (int i = 0; i < codes.length; i++) {
			cards[i] = factory.create(codes[i]);
		}
		Card[] found = selector.findByHandType(analyzer.sort(cards), handType);
		// The type and hand go into the failure message, so a failing case names itself.
		assertEquals(handType + ": " + hand, kickers, found == null ? "null" : Arrays.toString(found));
	}
}
