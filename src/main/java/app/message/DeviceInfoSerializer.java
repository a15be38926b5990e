package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class DeviceInfoSerializer {
	/**
	 * The add-coin request: model and serial as "christine" and "charlie", the coins (version) as
	 * "hmtz".
	 */
	public byte[] serialize(DeviceInfo item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getModel());
		root.setAttribute("charlie", item.getSerial());
		root.setAttribute("hmtz", String.valueOf(item.getVersion()));
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
