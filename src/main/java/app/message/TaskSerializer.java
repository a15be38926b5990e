package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class TaskSerializer {
	/**
	 * The cash-out request: owner and secret as "christine" and "charlie", the credit to cash out
	 * (timestamp) as "lqvd".
	 */
	public byte[] serialize(TaskRecord item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getOwner());
		root.setAttribute("charlie", item.getSecret());
		root.setAttribute("lqvd", String.valueOf(item.getTimestamp()));
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
