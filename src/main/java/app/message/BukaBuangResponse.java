/*
 * Plain holder for the reply that closes a round. It is filled one setter at a time or in bulk
 * from a saved ListingRecord through copyFrom. No setter checks its value, so each field keeps
 * what was last stored, starting at 0, or null for cards.
 */
package app.message;

/**
 * Read by BukaBuangParser from the id 37 reply that ends a round: the fourth opening (type 33)
 * or a fold (34 to 36). Cards are space-separated codes; hand type 0 is a losing round.
 */
public class BukaBuangResponse {
	private int status;
	/**
	 * Only setType writes this field, so on a fresh instance it stays 0 until that call.
	 */
	private int type;
	private String cards;
	private int betAmount;
	/**
	 * The only long field. copyFrom takes it from the record's credit, never from creditLeft.
	 */
	private long credit;
	private int royalFlushBonus;
	private int fiveOfAKindBonus;
	private int straightFlushBonus;
	private int fourOfAKindBonus;
	private int colokanBonus;
	private int handType;
	private int specialType;
	private int winAmount;
	private int bonusAmount;
	private int bonusCode;
	private int shadowBonus;
	private int roundBonus;
	
	/**
	 * Takes a saved round that already ended: the cards, the credit (start field), the fourth bet,
	 * the bonus values and the round result. The fold level is left as it is.
	 */
	public void copyFrom(ListingRecord record) {
		// A null record throws NullPointerException on this first read, before any field here has
		// changed.
		status = record.getStatus();
		// The same String reference is kept; a record whose cards are null leaves cards null here
		// too.
		cards = record.getCards();
		// Only the fourth stage bet is taken. The record's first to third bets, maxBet, colokan,
		// multiplier, creditLeft, balance, room and entries are not copied.
		betAmount = record.getFourthBet();
		credit = record.getCredit();
		royalFlushBonus = record.getRoyalFlushBonus();
		fiveOfAKindBonus = record.getFiveOfAKindBonus();
		straightFlushBonus = record.getStraightFlushBonus();
		fourOfAKindBonus = record.getFourOfAKindBonus();
		colokanBonus = record.getColokanBonus();
		// From here down the result fields are copied one to one. None is recomputed, so whatever
		// the saved record holds is what this reply shows.
		handType = record.getHandType();
		specialType = record.getSpecialType();
		winAmount = record.getWinAmount();
		bonusAmount = record.getBonusAmount();
		bonusCode = record.getBonusCode();
		shadowBonus = record.getShadowBonus();
		roundBonus = record.getRoundBonus();
	}
	
	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public String getCards() {
		return cards;
	}

	public int getBetAmount() {
		return betAmount;
	}

	public long getCredit() {
		return credit;
	}

	public int getRoyalFlushBonus() {
		return royalFlushBonus;
	}

	public int getFiveOfAKindBonus() {
		return fiveOfAKindBonus;
	}

	public int getStraightFlushBonus() {
		return straightFlushBonus;
	}

	public int getFourOfAKindBonus() {
		return fourOfAKindBonus;
	}

	public int getColokanBonus() {
		return colokanBonus;
	}

	public int getHandType() {
		return handType;
	}

	public int getSpecialType() {
		return specialType;
	}

	public int getWinAmount() {
		return winAmount;
	}

	public int getBonusAmount() {
		return bonusAmount;
	}

	public int getBonusCode() {
		return bonusCode;
	}

	public int getShadowBonus() {
		return shadowBonus;
	}

	public int getRoundBonus() {
		return roundBonus;
	}

	/**
	 * Like every setter below, this stores any int as given, including negatives, and leaves the
	 * other fields as they are.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The only way to set type. Call it after copyFrom, since copyFrom does not touch it.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setCards(String cards) {
		this.cards = cards;
	}

	public void setBetAmount(int betAmount) {
		this.betAmount = betAmount;
	}

	/**
	 * Takes a long, unlike the bet and bonus setters, so a credit above Integer.MAX_VALUE fits
	 * without narrowing.
	 */
	public void setCredit(long credit) {
		this.credit = credit;
	}

	public void setRoyalFlushBonus(int royalFlushBonus) {
		this.royalFlushBonus = royalFlushBonus;
	}

	public void setFiveOfAKindBonus(int fiveOfAKindBonus) {
		this.fiveOfAKindBonus = fiveOfAKindBonus;
	}

	public void setStraightFlushBonus(int straightFlushBonus) {
		this.straightFlushBonus = straightFlushBonus;
	}

	public void setFourOfAKindBonus(int fourOfAKindBonus) {
		this.fourOfAKindBonus = fourOfAKindBonus;
	}

	public void setColokanBonus(int colokanBonus) {
		this.colokanBonus = colokanBonus;
	}

	public void setHandType(int handType) {
		this.handType = handType;
	}

	public void setSpecialType(int specialType) {
		this.specialType = specialType;
	}

	public void setWinAmount(int winAmount) {
		this.winAmount = winAmount;
	}

	public void setBonusAmount(int bonusAmount) {
		this.bonusAmount = bonusAmount;
	}

	public void setBonusCode(int bonusCode) {
		this.bonusCode = bonusCode;
	}

	public void setShadowBonus(int shadowBonus) {
		this.shadowBonus = shadowBonus;
	}

	/**
	 * Because setters change one field each, a reply filled by copyFrom can have single values
	 * overwritten afterwards without disturbing the rest.
	 */
	public void setRoundBonus(int roundBonus) {
		this.roundBonus = roundBonus;
	}
}
