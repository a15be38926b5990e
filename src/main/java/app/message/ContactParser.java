package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class ContactParser {
	/**
	 * The status comes from "fenny", the new password from "ozkf" and the message from
	 * "rjsq"; the two texts may be absent. Bad XML or a bad status returns null after the stack
	 * trace is printed.
	 */
	public ContactRecord parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			ContactRecord item = new ContactRecord();
			
			String statusAttr = root.getAttribute("fenny");
			item.setStatus(Integer.parseInt(statusAttr));
			
			String tokenAttr = root.getAttribute("ozkf");
			item.setToken(tokenAttr);
			
			String messageAttr = root.getAttribute("rjsq");
			item.setMessage(messageAttr);
			
			return item;
		} catch (XmlException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
