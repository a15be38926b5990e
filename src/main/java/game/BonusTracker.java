package game;

import app.crypt.HandRank;

/**
 * The won rank of the current round and the bonus flags that came with it. A bonus is taken down
 * in steps of getStepAmount(); reset() clears the flags once a bonus has been paid but keeps the
 * won rank, which the count-up of the win still reads.
 */
public class BonusTracker {
	/**
	 * Credit per bonus step, the same unit as one add-coin tap.
	 */
	private static final int STEP_AMOUNT = 100;

	private HandRank rank = HandRank.NONE;
	private HandRank targetRank;
	private boolean jadiBonus;
	private boolean roundBonus;
	private boolean inProgress;

	public HandRank getRank() {
		return rank;
	}

	public void setRank(HandRank rank) {
		this.rank = rank;
	}

	/**
	 * The rank a special type (55 to 58) pays its bonus for.
	 */
	public void setTargetRank(HandRank targetRank) {
		this.targetRank = targetRank;
	}

	public void setJadiBonus(boolean jadiBonus) {
		this.jadiBonus = jadiBonus;
	}

	public void setRoundBonus(boolean roundBonus) {
		this.roundBonus = roundBonus;
	}

	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
	}

	public int getStepAmount() {
		return STEP_AMOUNT;
	}

	public void reset() {
		targetRank = null;
		jadiBonus = false;
		roundBonus = false;
		inProgress = false;
	}
}
