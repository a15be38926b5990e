package app.message;

import java.util.Map;
import app.xml.XmlElement;
import app.xmlwriter.XmlWriter;
import app.network.CharUtils;

public class ScanResultSerializer {
	/**
	 * The table query, sent without wrapping, so like SessionWriter it ends with
	 * CharUtils.nullChar(). The flags are written as 1 or 0. With highPrecision and a non-null
	 * counts map, each entry follows as an "ms" child with the key in "nk" and the value in "nv".
	 */
	public byte[] serialize(ScanResult item, boolean highPrecision) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getNickname());
		root.setAttribute("charlie", item.getDescription());
		root.setAttribute("tbnw", String.valueOf(item.getTableIndex()));
		root.setAttribute("qyfa", item.isActive() ? "1" : "0");
		root.setAttribute("qyfb", item.isVerified() ? "1" : "0");
		
		Map<Integer, Integer> counts = item.getCounts();
		if (highPrecision && counts != null) {
			for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
				XmlElement countElement = new XmlElement("ms");
				countElement.setAttribute("nk", String.valueOf(entry.getKey()));
				countElement.setAttribute("nv", String.valueOf(entry.getValue()));
				root.addChild(countElement);
			}
		}
		
		XmlWriter xmlWriter = new XmlWriter();
		String str = xmlWriter.write(root);
		
		StringBuilder sb = new StringBuilder(str);
		sb.append(CharUtils.nullChar());
		return sb.toString().getBytes();
	}
}
