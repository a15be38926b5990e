package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class RequestEncoder {
	/**
	 * The transfer to a friend: sender (username) and password as "christine" and "charlie", the
	 * receiver as "dsnm" and the amount as "gqmv".
	 */
	public byte[] encode(AccountRecord item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getUsername());
		root.setAttribute("charlie", item.getPassword());
		root.setAttribute("dsnm", item.getReceiver());
		root.setAttribute("gqmv", String.valueOf(item.getAmount()));
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
