package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class NoticeParser {
	/**
	 * The code comes from "fenny" and the text from "rjsq". Any failure, including a missing
	 * attribute, returns null after the stack trace is printed.
	 */
	public Notice parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			Notice item = new Notice();
			
			String codeAttr = root.getAttribute("fenny");
			item.setCode(Integer.parseInt(codeAttr));
			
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
