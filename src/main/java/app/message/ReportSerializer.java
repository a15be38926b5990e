package app.message;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;

/**
 * Writes an Event as one "veronica" element that carries only attributes.
 */
public class ReportSerializer {
	private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	
	public byte[] serialize(Event event) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(event.getPriority()));
		root.setAttribute("christine", event.getTitle());
		root.setAttribute("charlie", event.getStreet());
		root.setAttribute("fsrh", event.getPhone());
		root.setAttribute("kjnr", event.getEmail());
		root.setAttribute("nbrd", event.getZip());
		root.setAttribute("wrvz", String.valueOf(event.getTimestamp()));
		
		// A missing or unformattable date writes "qkpo" as empty instead of failing the whole
		// message.
		try {
			root.setAttribute("qkpo", dateFormat.format(event.getDate().getTime()));
		} catch (Exception e) {
			root.setAttribute("qkpo", "");
		}
		
		XmlWriter xmlWriter = new XmlWriter();
		// The bytes use the platform default charset.
		return xmlWriter.write(root).getBytes();
	}
}
