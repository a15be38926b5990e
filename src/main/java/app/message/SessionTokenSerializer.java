package app.message;

import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;
import app.network.CharUtils;

public class SessionTokenSerializer {
	/**
	 * The colokan request, sent without wrapping, so like SessionWriter it ends with
	 * CharUtils.nullChar(). The ttl goes in "dilys" and the colokan code (expiresAt) in "pvxe".
	 */
	public byte[] serialize(SessionToken item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getTtl()));
		root.setAttribute("christine", item.getUserId());
		root.setAttribute("charlie", item.getRefreshToken());
		root.setAttribute("pvxe", String.valueOf(item.getExpiresAt()));
		
		XmlWriter xmlWriter = new XmlWriter();
		String str = xmlWriter.write(root);
		
		StringBuilder sb = new StringBuilder(str);
		sb.append(CharUtils.nullChar());
		return sb.toString().getBytes();
	}
}
