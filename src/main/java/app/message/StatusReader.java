/*
 * Parses a status reply as XML into a StatusRecord holding the numeric "fenny" code and the "rjsq"
 * message.
 */
package app.message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class StatusReader {
	public StatusRecord parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		// Only XML, number and I/O errors are caught here; any other runtime exception passes to
		// the caller.
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			StatusRecord response = new StatusRecord();
			
			String resultCodeAttr = root.getAttribute("fenny");
			// A non-numeric code gives null. The message gets no check and replaces the empty
			// default as read.
			response.setCode(Integer.parseInt(resultCodeAttr));
			
			String resultMessageAttr = root.getAttribute("rjsq");
			response.setMessage(resultMessageAttr);
			
			return response;
		} catch (XmlException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
