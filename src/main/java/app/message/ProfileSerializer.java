package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class ProfileSerializer {
	/**
	 * The change-password request: user name and old password as "christine" and "charlie", the
	 * new password as "ozkf".
	 */
	public byte[] serialize(ProfileRecord item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getUsername());
		root.setAttribute("charlie", item.getOldPassword());
		root.setAttribute("ozkf", item.getNewPassword());
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
