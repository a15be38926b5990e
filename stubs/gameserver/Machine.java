package gameserver;

import java.util.ArrayList;
import java.util.List;

/**
 * One machine (seat) of a table: its number, the table's settings and the player sitting there.
 * history keeps the last big results played on it, shown in the table list (reply 58).
 */
final class Machine {
	final int number;
	final String table;
	final int maxBet;
	final int multiplier;
	final int royalFlush;
	final int fiveOfAKind;
	final int straightFlush;
	final int fourOfAKind;
	Account occupant;
	final List<Entry> history = new ArrayList<Entry>();

	/** A finished round worth listing: who played it, its hand type and special type. */
	static final class Entry {
		final String nickname;
		final int handType;
		final int specialType;
		final long millis;

		Entry(String nickname, int handType, int specialType, long millis) {
			this.nickname = nickname;
			this.handType = handType;
			this.specialType = specialType;
			this.millis = millis;
		}
	}

	Machine(int number, String table, int maxBet, int multiplier) {
		this.number = number;
		this.table = table;
		this.maxBet = maxBet;
		this.multiplier = multiplier;
		this.royalFlush = 10000 * multiplier;
		this.fiveOfAKind = 4000 * multiplier;
		this.straightFlush = 2000 * multiplier;
		this.fourOfAKind = 1000 * multiplier;
	}

	void record(Entry entry) {
		history.add(entry);
		if (history.size() > 10) {
			history.remove(0);
		}
	}
}
