package app.message;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved game (id 13), read by SettingsParser. rowCount is the status (201: a round was left
 * open). mode is the colokan code, pageIndex the bet multiplier, startMs the credit, endMs the
 * credit left after the open round's bets, sizeBytes the balance, columnCount the room number,
 * depth the maximum bet. The bonus values are groupSize (royal flush), marginTop (five of a
 * kind), lineSpacing (straight flush), marginLeft (four of a kind) and colokanBonus; the bets of
 * stages 1 to 4 are marginRight, marginBottom, paddingLeft and paddingTop. title holds the cards
 * dealt so far; the hand type and the bonus fields after it carry the result of a finished round.
 * entries are the tables, as in the login reply.
 */
public class ListingRecord {
	private int rowCount;
	private int mode;
	private int pageIndex;
	private long startMs;
	private long endMs;
	private long sizeBytes;
	private int columnCount;
	private int groupSize;
	private int marginTop;
	private int lineSpacing;
	private int marginLeft;
	private int colokanBonus;
	private int depth;
	private int marginRight;
	private int marginBottom;
	private int paddingLeft;
	private int paddingTop;
	private String title;
	private int handType;
	private int specialType;
	private int winAmount;
	private int bonusAmount;
	private int bonusCode;
	private int shadowBonus;
	private int roundBonus;
	private List<RecordItem> entries = new ArrayList<RecordItem>();
	
	public int getRowCount() {
		return rowCount;
	}

	public int getMode() {
		return mode;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public long getStartMs() {
		return startMs;
	}

	public long getEndMs() {
		return endMs;
	}

	public long getSizeBytes() {
		return sizeBytes;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getGroupSize() {
		return groupSize;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public int getLineSpacing() {
		return lineSpacing;
	}

	public int getMarginLeft() {
		return marginLeft;
	}

	public int getColokanBonus() {
		return colokanBonus;
	}

	public int getDepth() {
		return depth;
	}

	public int getMarginRight() {
		return marginRight;
	}

	public int getMarginBottom() {
		return marginBottom;
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public int getPaddingTop() {
		return paddingTop;
	}

	public String getTitle() {
		return title;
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

	public List<RecordItem> getEntries() {
		return entries;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setStartMs(long startMs) {
		this.startMs = startMs;
	}

	public void setEndMs(long endMs) {
		this.endMs = endMs;
	}

	public void setSizeBytes(long sizeBytes) {
		this.sizeBytes = sizeBytes;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public void setColokanBonus(int colokanBonus) {
		this.colokanBonus = colokanBonus;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public void addEntry(RecordItem entry) {
		entries.add(entry);
	}
}
