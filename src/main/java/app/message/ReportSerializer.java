/*
 * Writes an Event as one "veronica" element and encodes the XML text with the platform default
 * charset. The element carries the type, user name, nickname, account name and number, entered
 * nickname, amount and formatted date.
 */
package app.message;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

public class ReportSerializer {
	private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	
	public byte[] serialize(Event event) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(event.getType()));
		root.setAttribute("christine", event.getUsername());
		root.setAttribute("charlie", event.getNickname());
		root.setAttribute("fsrh", event.getAccountName());
		root.setAttribute("kjnr", event.getAccountNumber());
		root.setAttribute("nbrd", event.getEnteredNickname());
		root.setAttribute("wrvz", String.valueOf(event.getAmount()));
		
		// Any exception while reading or formatting the date, such as a null date, leaves "qkpo"
		// empty instead of failing the message.
		try {
			root.setAttribute("qkpo", dateFormat.format(event.getDate().getTime()));
		} catch (Exception e) {
			root.setAttribute("qkpo", "");
		}
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
