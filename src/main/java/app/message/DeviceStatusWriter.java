package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class DeviceStatusWriter {
	/**
	 * Same "veronica" root as the other writers; the signal is written as "dilys".
	 */
	public byte[] serialize(DeviceStatus item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getSignal()));
		root.setAttribute("christine", item.getStatusCode());
		root.setAttribute("charlie", item.getLastUpdate());
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
