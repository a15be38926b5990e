package app.crypt;

/**
 * The table's largest bet per opening. It is 0 until set from the table's configuration.
 */
public class BetLimiter {
	private int maxBet;

	public int getMaxBet() {
		return maxBet;
	}

	public void setMaxBet(int maxBet) {
		this.maxBet = maxBet;
	}

	/**
	 * Forgets the limit of an earlier table, back to 0.
	 */
	public void reset() {
		maxBet = 0;
	}
}
