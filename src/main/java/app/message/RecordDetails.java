/*
 * Plain holder with a getter and setter for every field. RecordDetailsReader sets it field by
 * field from one XML reply, and the class applies no checks of its own.
 */
package app.message;

/**
 * The reply to a buka of stages 1 to 3, filled by RecordDetailsReader. credit is the only long.
 * cards starts empty.
 */
public class RecordDetails {
	/**
	 * Type, status and bet come from the "dilys", "fenny" and "jhbq" attributes.
	 */
	private int type;
	private int status;
	private int bet;
	/**
	 * Held as a long, so credit values beyond the int range survive the reader's Long.parseLong.
	 */
	private long credit;
	/**
	 * The reader overwrites this with the raw "mthw" value without checking it.
	 */
	private String cards = "";
	/**
	 * Each bonus has its own attribute, in field order: "itrn", "oinm", "pqwn", "bsiv" and "sdmh".
	 */
	private int royalFlushBonus;
	private int fiveOfAKindBonus;
	private int straightFlushBonus;
	private int fourOfAKindBonus;
	private int colokanBonus;
	
	public int getBet() {
		return bet;
	}

	public int getColokanBonus() {
		return colokanBonus;
	}

	public int getFiveOfAKindBonus() {
		return fiveOfAKindBonus;
	}

	public int getFourOfAKindBonus() {
		return fourOfAKindBonus;
	}

	public int getRoyalFlushBonus() {
		return royalFlushBonus;
	}

	public int getStraightFlushBonus() {
		return straightFlushBonus;
	}

	public String getCards() {
		return cards;
	}

	public long getCredit() {
		return credit;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public void setBet(int bet) {
		this.bet = bet;
	}

	public void setColokanBonus(int colokanBonus) {
		this.colokanBonus = colokanBonus;
	}

	public void setFiveOfAKindBonus(int fiveOfAKindBonus) {
		this.fiveOfAKindBonus = fiveOfAKindBonus;
	}

	public void setFourOfAKindBonus(int fourOfAKindBonus) {
		this.fourOfAKindBonus = fourOfAKindBonus;
	}

	public void setRoyalFlushBonus(int royalFlushBonus) {
		this.royalFlushBonus = royalFlushBonus;
	}

	public void setStraightFlushBonus(int straightFlushBonus) {
		this.straightFlushBonus = straightFlushBonus;
	}

	public void setCards(String cards) {
		this.cards = cards;
	}

	public void setCredit(long credit) {
		this.credit = credit;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}
}
