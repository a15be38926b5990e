package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class NamedValueSerializer {
	/**
	 * The logout request: the name as "christine" and the value as "charlie".
	 */
	public byte[] serialize(NamedValue item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getName());
		root.setAttribute("charlie", item.getValue());
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
