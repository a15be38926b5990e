package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class AccountSummaryWriter {
	/**
	 * Same root and first three attribute names as the other writers; the bet goes in "krbz", in
	 * the default charset.
	 */
	public byte[] serialize(AccountSummary item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getUsername());
		root.setAttribute("charlie", item.getPassword());
		root.setAttribute("krbz", String.valueOf(item.getBet()));
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
