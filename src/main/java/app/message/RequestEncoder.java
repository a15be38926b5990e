package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class RequestEncoder {
	/**
	 * The transfer to a friend: sender (username) and password (email) as "christine" and
	 * "charlie", the receiver (displayName) as "dsnm" and the amount (tier) as "gqmv".
	 */
	public byte[] encode(AccountRecord item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getUsername());
		root.setAttribute("charlie", item.getEmail());
		root.setAttribute("dsnm", item.getDisplayName());
		root.setAttribute("gqmv", String.valueOf(item.getTier()));
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
