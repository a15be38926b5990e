/*
 * Parses a stream into a tree of XmlElement objects: parse runs the SAX parser with a TreeBuilder.
 * TreeBuilder keeps three parallel lists, indexed by nesting depth: the open elements, their
 * gathered text, and the pending character run. startElement pushes onto all three and links the
 * new element to its parent, characters extends the top run, and endElement settles the text and
 * pops. Parser failures come back as XmlException, and so does a document with no root.
 */
package app.xmlreader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import app.xml.XmlElement;
import app.xml.XmlException;

/**
 * Reads a whole document into XmlElements with the platform's SAX parser.
 */
public class XmlReader {
	/**
	 * Builds the tree while the parser walks the document. An element's text is its character
	 * data joined together; whitespace-only runs next to child elements are dropped.
	 */
	private static class TreeBuilder extends DefaultHandler {
		/**
		 * Set by the first startElement at depth 0; stays null if the parser reports no element at
		 * all.
		 */
		private XmlElement root;
		private List<XmlElement> elements = new ArrayList<XmlElement>();
		private List<StringBuilder> texts = new ArrayList<StringBuilder>();
		/**
		 * Characters seen since the last child boundary, kept apart from texts so that a blank run
		 * can still be dropped once it is known whether a child sits next to it.
		 */
		private List<StringBuilder> runs = new ArrayList<StringBuilder>();
		
		// adds the current run of characters to the element's text, unless it is blank and
		// dropBlank is set
		private void flushRun(int depth, boolean dropBlank) {
			StringBuilder run = runs.get(depth);
			if (run.length() > 0) {
				if (!dropBlank || run.toString().trim().length() > 0) {
					texts.get(depth).append(run);
				}
				run.setLength(0);
			}
		}
		
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			// Uses the qualified name and falls back to the local name, since SAX fills one or the
			// other depending on the parser's namespace settings.
			String name = qName != null && qName.length() > 0 ? qName : localName;
			XmlElement element = new XmlElement(name);
			for (int i = 0; i < attributes.getLength(); i++) {
				String attrName = attributes.getQName(i);
				if (attrName == null || attrName.length() == 0) {
					attrName = attributes.getLocalName(i);
				}
				element.setAttribute(attrName, attributes.getValue(i));
			}
			
			int depth = elements.size();
			if (depth == 0) {
				root = element;
			} else {
				// A child's opening ends the parent's current run. In <a>x<b/> </a>, a's text is
				// "x": the "x" run is kept when <b> opens, and the blank run after it is dropped
				// at </a>.
				flushRun(depth - 1, true);
				elements.get(depth - 1).addChild(element);
			}
			
			elements.add(element);
			texts.add(new StringBuilder());
			runs.add(new StringBuilder());
		}
		
		@Override
		public void characters(char[] ch, int start, int length) {
			int depth = elements.size();
			if (depth > 0) {
				runs.get(depth - 1).append(ch, start, length);
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) {
			int depth = elements.size() - 1;
			XmlElement element = elements.get(depth);
			// A leaf keeps whitespace-only text, so <a> </a> gets " ". An element with children
			// drops a blank final run.
			flushRun(depth, !element.getChildren().isEmpty());
			element.setText(texts.get(depth).toString());
			
			// Popping all three lists at the same depth keeps them aligned for the parent.
			elements.remove(depth);
			texts.remove(depth);
			runs.remove(depth);
		}
	}
	
	public XmlDocument parse(InputStream in) throws XmlException, IOException {
		TreeBuilder builder = new TreeBuilder();
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			parser.parse(in, builder);
		} catch (SAXException e) {
			throw new XmlException("cannot parse document: " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new XmlException("no XML parser available: " + e.getMessage(), e);
		}
		
		if (builder.root == null) {
			throw new XmlException("document has no root element");
		}
		return new XmlDocument(builder.root);
	}
}
