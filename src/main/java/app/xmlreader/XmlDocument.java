package app.xmlreader;

import app.xml.XmlElement;

/**
 * A parsed document; only its root element is kept.
 */
public class XmlDocument {
	private XmlElement root;
	
	public XmlDocument(XmlElement root) {
		this.root = root;
	}
	
	public XmlElement getRoot() {
		return root;
	}
}
