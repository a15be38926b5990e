package app.message;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

/**
 * Writes an EventRecord (withdrawal to the bank) as one "veronica" element that carries only
 * attributes.
 */
public class EventSerializer {
	private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	
	public byte[] serialize(EventRecord item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getUsername());
		root.setAttribute("charlie", item.getPassword());
		root.setAttribute("vnux", item.getAccountName());
		root.setAttribute("ctgq", item.getAccountNumber());
		root.setAttribute("gqmv", String.valueOf(item.getAmount()));
		
		// Like ReportSerializer, a missing date writes "qkpo" as empty.
		try {
			root.setAttribute("qkpo", dateFormat.format(item.getDate().getTime()));
		} catch (Exception e) {
			root.setAttribute("qkpo", "");
		}
		
		XmlWriter xmlWriter = new XmlWriter();
		return xmlWriter.write(root).getBytes();
	}
}
