package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class CredentialParser {
	/**
	 * The value comes from "pgvl" and may be absent. Bad XML returns null after the stack
	 * trace is printed.
	 */
	public PingResponse parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			PingResponse item = new PingResponse();
			
			String valueAttr = root.getAttribute("pgvl");
			item.setValue(valueAttr);
			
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
