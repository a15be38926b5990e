package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;
import app.xmlwriter.XmlWriter;
import app.network.CharUtils;

/**
 * Both directions of the operator chat. Chat lines go out without wrapping.
 */
public class AddressGateway {
	/**
	 * The type goes in "dilys", the sender in "christine", the recipient in "ctyq" and the
	 * message in "pstc". Like SessionWriter, CharUtils.nullChar() follows
	 * the XML.
	 */
	public byte[] serialize(AddressRecord item) {
		XmlElement root = new XmlElement("veronica");
		root.setAttribute("dilys", String.valueOf(item.getType()));
		root.setAttribute("christine", item.getSender());
		root.setAttribute("ctyq", item.getRecipient());
		root.setAttribute("pstc", item.getMessage());
		
		XmlWriter xmlWriter = new XmlWriter();
		String str = xmlWriter.write(root);
		
		StringBuilder sb = new StringBuilder(str);
		sb.append(CharUtils.nullChar());
		return sb.toString().getBytes();
	}
	
	/**
	 * Reads a chat line with the same names; the number comes from "dilys" (93 for an operator
	 * reply). Bad XML or a bad number returns null after the stack trace is printed.
	 */
	public AddressRecord parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			String numberAttr = root.getAttribute("dilys");
			AddressRecord item = new AddressRecord(Integer.parseInt(numberAttr));
			
			String streetAttr = root.getAttribute("christine");
			item.setSender(streetAttr);
			
			String cityAttr = root.getAttribute("ctyq");
			item.setRecipient(cityAttr);
			
			String postcodeAttr = root.getAttribute("pstc");
			item.setMessage(postcodeAttr);
			
			return item;
		} catch (XmlException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
