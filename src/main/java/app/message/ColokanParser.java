package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class ColokanParser {
	/**
	 * The status comes from "fenny" and the colokan code from "pvxe".
	 * Any failure, including a missing attribute, returns null after the stack trace is printed.
	 */
	public ColokanResponse parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			ColokanResponse item = new ColokanResponse();
			
			String statusAttr = root.getAttribute("fenny");
			item.setStatus(Integer.parseInt(statusAttr));
			
			String colokanAttr = root.getAttribute("pvxe");
			item.setColokan(Integer.parseInt(colokanAttr));
			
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
