package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class HeaderParser {
	/**
	 * The compressed payload comes from "zdta". Bad XML returns null after the stack trace is
	 * printed.
	 */
	public TokenRecord parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			TokenRecord item = new TokenRecord();
			
			String dataAttr = root.getAttribute("zdta");
			item.setData(dataAttr);
			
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
