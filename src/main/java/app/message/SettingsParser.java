package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class SettingsParser {
	/**
	 * One table: the name from "mthw", the id from "dpxk" and the first and last machine numbers
	 * from "ofsa" and "ofsb".
	 */
	private RecordItem parseTable(XmlElement tableElement) {
		RecordItem table = new RecordItem();
		
		table.setName(tableElement.getAttribute("mthw"));
		table.setId(Integer.parseInt(tableElement.getAttribute("dpxk")));
		table.setFirstMachine(Integer.parseInt(tableElement.getAttribute("ofsa")));
		table.setLastMachine(Integer.parseInt(tableElement.getAttribute("ofsb")));
		
		return table;
	}
	
	/**
	 * The saved game. The status comes from "fenny"; anything but 201 (no round left open) carries
	 * nothing else. The names follow FullConfigReader and RecordDetailsReader where the meaning is
	 * the same: "ljxt" bet multiplier, "kjrn" room, "pqns" maximum bet, "lkro" credit, "mthw"
	 * cards (space-separated, empty when none) and "itrn", "oinm", "pqwn", "bsiv", "sdmh" the
	 * bonuses. The tables come from the child elements. Any failure, including a missing number,
	 * returns null after the stack trace is printed.
	 */
	public ListingRecord parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			ListingRecord item = new ListingRecord();
			
			String statusAttr = root.getAttribute("fenny");
			item.setStatus(Integer.parseInt(statusAttr));
			
			if (item.getStatus() != 201) {
				return item;
			}
			
			String colokanAttr = root.getAttribute("cvlk");
			item.setColokan(Integer.parseInt(colokanAttr));
			
			String multiplierAttr = root.getAttribute("ljxt");
			item.setMultiplier(Integer.parseInt(multiplierAttr));
			
			String creditAttr = root.getAttribute("lkro");
			item.setCredit(Long.parseLong(creditAttr));
			
			String creditLeftAttr = root.getAttribute("lkrv");
			item.setCreditLeft(Long.parseLong(creditLeftAttr));
			
			String balanceAttr = root.getAttribute("wzkt");
			item.setBalance(Long.parseLong(balanceAttr));
			
			String roomAttr = root.getAttribute("kjrn");
			item.setRoom(Integer.parseInt(roomAttr));
			
			String royalFlushAttr = root.getAttribute("itrn");
			item.setRoyalFlushBonus(Integer.parseInt(royalFlushAttr));
			
			String fiveOfAKindAttr = root.getAttribute("oinm");
			item.setFiveOfAKindBonus(Integer.parseInt(fiveOfAKindAttr));
			
			String straightFlushAttr = root.getAttribute("pqwn");
			item.setStraightFlushBonus(Integer.parseInt(straightFlushAttr));
			
			String fourOfAKindAttr = root.getAttribute("bsiv");
			item.setFourOfAKindBonus(Integer.parseInt(fourOfAKindAttr));
			
			String colokanBonusAttr = root.getAttribute("sdmh");
			item.setColokanBonus(Integer.parseInt(colokanBonusAttr));
			
			String maxBetAttr = root.getAttribute("pqns");
			item.setMaxBet(Integer.parseInt(maxBetAttr));
			
			String firstBetAttr = root.getAttribute("btka");
			item.setFirstBet(Integer.parseInt(firstBetAttr));
			
			String secondBetAttr = root.getAttribute("btkb");
			item.setSecondBet(Integer.parseInt(secondBetAttr));
			
			String thirdBetAttr = root.getAttribute("btkc");
			item.setThirdBet(Integer.parseInt(thirdBetAttr));
			
			String fourthBetAttr = root.getAttribute("btkd");
			item.setFourthBet(Integer.parseInt(fourthBetAttr));
			
			String cardsAttr = root.getAttribute("mthw");
			item.setCards(cardsAttr);
			
			String handTypeAttr = root.getAttribute("hrnt");
			item.setHandType(Integer.parseInt(handTypeAttr));
			
			String specialTypeAttr = root.getAttribute("spcz");
			item.setSpecialType(Integer.parseInt(specialTypeAttr));
			
			String winAmountAttr = root.getAttribute("wnam");
			item.setWinAmount(Integer.parseInt(winAmountAttr));
			
			String bonusAmountAttr = root.getAttribute("bnam");
			item.setBonusAmount(Integer.parseInt(bonusAmountAttr));
			
			String bonusCodeAttr = root.getAttribute("bnkd");
			item.setBonusCode(Integer.parseInt(bonusCodeAttr));
			
			String shadowBonusAttr = root.getAttribute("bygn");
			item.setShadowBonus(Integer.parseInt(shadowBonusAttr));
			
			String roundBonusAttr = root.getAttribute("rdbn");
			item.setRoundBonus(Integer.parseInt(roundBonusAttr));
			
			// one child element per table, in document order
			for (XmlElement tableElement : root.getChildren()) {
				item.addEntry(parseTable(tableElement));
			}
			
			return item;
		} catch (XmlException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
