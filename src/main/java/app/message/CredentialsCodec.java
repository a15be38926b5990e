package app.message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import app.network.CharUtils;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;
import app.xmlwriter.XmlWriter;

/**
 * Reads and writes id 2 frames: {@code <veronica dilys="2" christine="NAME" charlie="VALUE"/>}
 * followed by CharUtils.nullChar().
 */
public class CredentialsCodec {
	private static final int ID = 2;
	
	/**
	 * Accepts the frame with or without its trailing null characters. A frame without "charlie"
	 * throws XmlException.
	 */
	public Session parse(String frame) throws XmlException, IOException {
		int end = frame.length();
		while (end > 0 && frame.charAt(end - 1) == CharUtils.nullChar()) {
			end--;
		}
		
		ByteArrayInputStream in = new ByteArrayInputStream(
				frame.substring(0, end).getBytes(StandardCharsets.UTF_8));
		XmlElement root = new XmlReader().parse(in).getRoot();
		
		String value = root.getAttribute("charlie");
		if (value == null) {
			throw new XmlException("credentials frame has no value");
		}
		
		Session session = new Session();
		session.setName(root.getAttribute("christine"));
		session.setValue(value);
		return session;
	}
	
	/**
	 * Like SessionWriter, appends CharUtils.nullChar() after the XML.
	 */
	public byte[] encode(Session s) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(ID));
		root.setAttribute("christine", s.getName());
		root.setAttribute("charlie", s.getValue());
		
		XmlWriter xmlWriter = new XmlWriter();
		StringBuilder sb = new StringBuilder(xmlWriter.write(root));
		sb.append(CharUtils.nullChar());
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}
}
