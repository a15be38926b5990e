/*
 * Plain holder for the saved game. Each scalar field has a getter and a setter with no checks,
 * while entries starts as an empty ArrayList and grows through addEntry or the list getEntries
 * returns. BukaBuangResponse.copyFrom reads the cards, credit, fourth bet and the result fields
 * from it to rebuild a finished round.
 */
package app.message;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved game (id 13), read by SettingsParser. A status of 201 means a round was left open.
 * creditLeft is the credit after the open round's bets; the bets of stages 1 to 4 are firstBet to
 * fourthBet, and cards holds the cards dealt so far. The hand type and the bonus fields after it
 * carry the result of a finished round. entries are the tables, as in the login reply.
 */
public class ListingRecord {
	/**
	 * Only stored. Nothing here reads it, so the other fields keep whatever was set whatever the
	 * status is.
	 */
	private int status;
	private int colokan;
	private int multiplier;
	/**
	 * credit and creditLeft are set separately. Nothing here derives creditLeft from credit minus
	 * the bets or keeps the two consistent.
	 */
	private long credit;
	private long creditLeft;
	/**
	 * Held as a long like the two credits, while the bets, bonuses and win amount are ints.
	 */
	private long balance;
	private int room;
	private int royalFlushBonus;
	private int fiveOfAKindBonus;
	private int straightFlushBonus;
	private int fourOfAKindBonus;
	private int colokanBonus;
	/**
	 * Not compared with the stage bets; a bet larger than maxBet is stored without complaint.
	 */
	private int maxBet;
	/**
	 * One field per stage, firstBet to fourthBet. Only fourthBet is read by
	 * BukaBuangResponse.copyFrom.
	 */
	private int firstBet;
	private int secondBet;
	private int thirdBet;
	private int fourthBet;
	/**
	 * Null until setCards is called; BukaBuangResponse.copyFrom passes on this same reference.
	 */
	private String cards;
	private int handType;
	private int specialType;
	private int winAmount;
	private int bonusAmount;
	private int bonusCode;
	private int shadowBonus;
	private int roundBonus;
	/**
	 * Created with the record, so getEntries never returns null before setEntries-like
	 * replacement, which this class does not offer.
	 */
	private List<RecordItem> entries = new ArrayList<RecordItem>();
	
	public int getStatus() {
		return status;
	}

	public int getColokan() {
		return colokan;
	}

	public int getMultiplier() {
		return multiplier;
	}

	public long getCredit() {
		return credit;
	}

	public long getCreditLeft() {
		return creditLeft;
	}

	public long getBalance() {
		return balance;
	}

	public int getRoom() {
		return room;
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

	public int getMaxBet() {
		return maxBet;
	}

	public int getFirstBet() {
		return firstBet;
	}

	public int getSecondBet() {
		return secondBet;
	}

	public int getThirdBet() {
		return thirdBet;
	}

	public int getFourthBet() {
		return fourthBet;
	}

	public String getCards() {
		return cards;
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
	 * Hands out the live list rather than a copy, so callers that add to or clear it change this
	 * record.
	 */
	public List<RecordItem> getEntries() {
		return entries;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setColokan(int colokan) {
		this.colokan = colokan;
	}

	public void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}

	/**
	 * Stores any long as given, negative values included.
	 */
	public void setCredit(long credit) {
		this.credit = credit;
	}

	public void setCreditLeft(long creditLeft) {
		this.creditLeft = creditLeft;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public void setRoom(int room) {
		this.room = room;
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

	public void setMaxBet(int maxBet) {
		this.maxBet = maxBet;
	}

	public void setFirstBet(int firstBet) {
		this.firstBet = firstBet;
	}

	public void setSecondBet(int secondBet) {
		this.secondBet = secondBet;
	}

	public void setThirdBet(int thirdBet) {
		this.thirdBet = thirdBet;
	}

	public void setFourthBet(int fourthBet) {
		this.fourthBet = fourthBet;
	}

	public void setCards(String cards) {
		this.cards = cards;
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

	public void setRoundBonus(int roundBonus) {
		this.roundBonus = roundBonus;
	}

	/**
	 * Appends in call order. Like any ArrayList, it keeps duplicates and null entries.
	 */
	public void addEntry(RecordItem entry) {
		entries.add(entry);
	}
}
