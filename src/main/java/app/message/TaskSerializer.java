package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class TaskSerializer {
	/**
	 * The cash-out request: user name and password as "christine" and "charlie", the credit to
	 * cash out as "lqvd".
	 */
	public byte[] serialize(TaskRecord item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getUsername());
		root.setAttribute("charlie", item.getPassword());
		root.setAttribute("lqvd", String.valueOf(item.getCredit()));
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
