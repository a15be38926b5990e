package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class CounterParser {
	/**
	 * The amount comes from "gqmv" and the balance from "wzkt". Any failure, including a missing
	 * attribute, returns null after the stack trace is printed.
	 */
	public CounterRecord parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			CounterRecord item = new CounterRecord();
			
			String amountAttr = root.getAttribute("gqmv");
			item.setAmount(Long.parseLong(amountAttr));
			
			String balanceAttr = root.getAttribute("wzkt");
			item.setBalance(Long.parseLong(balanceAttr));
			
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
