package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class DeviceInfoSerializer {
	/**
	 * The add-coin request: user name and password as "christine" and "charlie", the coins as
	 * "hmtz".
	 */
	public byte[] serialize(DeviceInfo item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getUsername());
		root.setAttribute("charlie", item.getPassword());
		root.setAttribute("hmtz", String.valueOf(item.getCoins()));
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
