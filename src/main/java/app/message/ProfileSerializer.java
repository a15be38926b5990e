package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class ProfileSerializer {
	/**
	 * The change-password request: email (user name) and firstName (old password) as
	 * "christine" and "charlie", lastName (new password) as "ozkf".
	 */
	public byte[] serialize(ProfileRecord item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getEmail());
		root.setAttribute("charlie", item.getFirstName());
		root.setAttribute("ozkf", item.getLastName());
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
