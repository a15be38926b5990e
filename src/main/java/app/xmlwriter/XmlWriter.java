package app.xmlwriter;

import java.util.List;
import app.xml.XmlElement;

/**
 * Writes an element tree as compact XML with no declaration, e.g.
 * {@code <veronica dilys="1" christine="x"/>}. Attributes keep the order they were set in.
 */
public class XmlWriter {
	// escapes the five XML special characters; null is written as ""
	private static void escape(String value, StringBuilder sb) {
		if (value == null) {
			return;
		}
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
	}
	
	private void writeElement(XmlElement element, StringBuilder sb) {
		sb.append('<').append(element.getName());
		for (String name : element.getAttributeNames()) {
			sb.append(' ').append(name).append("=\"");
			escape(element.getAttribute(name), sb);
			sb.append('"');
		}
		
		List<XmlElement> children = element.getChildren();
		String text = element.getText();
		// an element with neither children nor text is self-closing
		if (children.isEmpty() && (text == null || text.length() == 0)) {
			sb.append("/>");
			return;
		}
		
		sb.append('>');
		escape(text, sb);
		for (XmlElement child : children) {
			writeElement(child, sb);
		}
		sb.append("</").append(element.getName()).append('>');
	}
	
	public String write(XmlElement root) {
		StringBuilder sb = new StringBuilder();
		writeElement(root, sb);
		return sb.toString();
	}
}
