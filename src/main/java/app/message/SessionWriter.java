/*
 * Writes a SessionInfo as one "veronica" element holding the sequence, user id and token. It then
 * appends one CharUtils.nullChar() character and encodes the result with the platform default
 * charset.
 */
package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;
import app.network.CharUtils;

public class SessionWriter {
	public byte[] serialize(SessionInfo item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getSequence()));
		root.setAttribute("christine", item.getUserId());
		root.setAttribute("cvwn", item.getToken());
		
		XmlWriter xmlWriter = new XmlWriter();
		String str = xmlWriter.write(root);
		
		StringBuilder sb = new StringBuilder(str);
		sb.append(CharUtils.nullChar());
		return sb.toString().getBytes();
	}
}
