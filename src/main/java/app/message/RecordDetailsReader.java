/*
 * Parses a reply as XML and copies ten root attributes into a new RecordDetails in a fixed order:
 * type, status, bet, credit, cards, then five bonuses. The first attribute that fails stops the
 * copy. The caller therefore gets either an object with every field set, or null.
 */
package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class RecordDetailsReader {
	/**
	 * Every attribute must be present and numeric, except "mthw", which becomes the cards. Any
	 * failure returns null.
	 */
	public RecordDetails parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			RecordDetails item = new RecordDetails();
			
			String typeAttr = root.getAttribute("dilys");
			item.setType(Integer.parseInt(typeAttr));
			
			String statusAttr = root.getAttribute("fenny");
			item.setStatus(Integer.parseInt(statusAttr));
			
			String betAttr = root.getAttribute("jhbq");
			item.setBet(Integer.parseInt(betAttr));
			
			String creditAttr = root.getAttribute("lkro");
			// Parsed as a long, so any int value is accepted too, but a value beyond the long
			// range still fails.
			item.setCredit(Long.parseLong(creditAttr));
			
			String cardsAttr = root.getAttribute("mthw");
			// Stored as read, with no number check, so any text is accepted here.
			item.setCards(cardsAttr);
			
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
			
			return item;
		} catch (XmlException e) {
			// Each catch only prints the trace, then control falls to the null return.
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
