/*
 * Turns the XML reply that ends a round into a BukaBuangResponse. The bytes are parsed into an
 * element tree, and then each root attribute is read, converted and stored in a fixed order. Every
 * numeric attribute must be present and hold a decimal number for the reply to be accepted.
 */
package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class BukaBuangParser {
	/**
	 * Reads the reply that ends a round. The card and bonus attributes share their names with
	 * RecordDetailsReader's: "mthw" cards, "jhbq" bet, "lkro" credit, "itrn", "oinm", "pqwn",
	 * "bsiv" and "sdmh" the bonuses. Any failure, including a missing attribute, returns null
	 * after the stack trace is printed.
	 */
	public BukaBuangResponse parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			BukaBuangResponse item = new BukaBuangResponse();
			
			// The reads run in this order. A failure part-way through drops the half-filled item,
			// which is never returned.
			String statusAttr = root.getAttribute("fenny");
			item.setStatus(Integer.parseInt(statusAttr));
			
			String typeAttr = root.getAttribute("gxal");
			item.setType(Integer.parseInt(typeAttr));
			
			// The cards stay as the server's raw text and are not split into Card objects here.
			String cardsAttr = root.getAttribute("mthw");
			item.setCards(cardsAttr);
			
			String betAmountAttr = root.getAttribute("jhbq");
			item.setBetAmount(Integer.parseInt(betAmountAttr));
			
			String creditAttr = root.getAttribute("lkro");
			// Only the credit is read as a long, so a value such as 3000000000 parses here. Any
			// other number above 2147483647 makes Integer.parseInt throw.
			item.setCredit(Long.parseLong(creditAttr));
			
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
			
			// The hand type the server sends can be mapped with HandRank.fromValue, which accepts
			// 0 to 10.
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
			
			return item;
		} catch (XmlException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This line is reached only after one of the catches has run, so callers must treat null
		// as a reply that failed to parse.
		return null;
	}
}
