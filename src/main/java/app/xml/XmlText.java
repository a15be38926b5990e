package app.xml;

/**
 * The text content of an element.
 */
public class XmlText {
	private String text;
	
	public XmlText(String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
}
