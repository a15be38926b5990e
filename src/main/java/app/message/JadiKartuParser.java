package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class JadiKartuParser {
	/**
	 * The moving text comes from "mthw". Bad XML returns null after the stack trace is
	 * printed.
	 */
	public JadiKartuResponse parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			JadiKartuResponse item = new JadiKartuResponse();
			
			String infoAttr = root.getAttribute("mthw");
			item.setInfo(infoAttr);
			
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
