package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class AccountSummaryWriter {
	/**
	 * Same root and first three attribute names as the other writers; the score goes in "krbz", in
	 * the default charset.
	 */
	public byte[] serialize(AccountSummary item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getRank()));
		root.setAttribute("christine", item.getTitle());
		root.setAttribute("charlie", item.getOwner());
		root.setAttribute("krbz", String.valueOf(item.getScore()));
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
