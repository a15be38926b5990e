/*
 * Writes a DeviceConfig as one "veronica" element: the version as "dilys", the name as
 * "christine", the id as "charlie" and the mode as "ikjw". The XML text is then encoded with the
 * platform default charset.
 */
package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class DeviceConfigWriter {
	public byte[] serialize(DeviceConfig item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getVersion()));
		root.setAttribute("christine", item.getDeviceName());
		root.setAttribute("charlie", item.getDeviceId());
		root.setAttribute("ikjw", String.valueOf(item.getMode()));
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
