package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class ReportRequestBuilder {
	/**
	 * The login request: user name and password as "christine" and "charlie", then the client's
	 * major, minor and patch version as "xqbe", "ynrt" and "zovk". No trailing null character;
	 * it goes out wrapped.
	 */
	public byte[] buildRequest(ProfileData item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getUserId());
		root.setAttribute("charlie", item.getToken());
		root.setAttribute("xqbe", String.valueOf(item.getMajorVersion()));
		root.setAttribute("ynrt", String.valueOf(item.getMinorVersion()));
		root.setAttribute("zovk", String.valueOf(item.getPatchVersion()));
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
