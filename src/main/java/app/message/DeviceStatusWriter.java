package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class DeviceStatusWriter {
	/**
	 * Same "veronica" root as the other writers; the type is written as "dilys".
	 */
	public byte[] serialize(DeviceStatus item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getUsername());
		root.setAttribute("charlie", item.getPassword());
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
