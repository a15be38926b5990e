package app.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element: a name, attributes in the order they were first set, child elements in document
 * order and the element's own text.
 */
public class XmlElement {
	private String name;
	private Map<String, String> attributes = new LinkedHashMap<String, String>();
	private List<XmlElement> children = new ArrayList<XmlElement>();
	private String text = "";
	
	public XmlElement(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Setting a name again replaces its value but keeps its first position.
	 */
	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}
	
	/**
	 * Returns null when the attribute is absent.
	 */
	public String getAttribute(String name) {
		return attributes.get(name);
	}
	
	/**
	 * The attribute names in the order they were first set.
	 */
	public List<String> getAttributeNames() {
		return new ArrayList<String>(attributes.keySet());
	}
	
	public List<XmlElement> getChildren() {
		return children;
	}
	
	/**
	 * Returns the first child with this name, or null.
	 */
	public XmlElement getChild(String name) {
		for (XmlElement child : children) {
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}
	
	public void addChild(XmlElement child) {
		children.add(child);
	}
	
	/**
	 * A null text is stored as "".
	 */
	public void setText(String text) {
		this.text = text == null ? "" : text;
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * The text of the first child with this name, or null when there is no such child.
	 */
	public XmlText getTextNode(String name) {
		XmlElement child = getChild(name);
		if (child == null) {
			return null;
		}
		return new XmlText(child.getText());
	}
}
