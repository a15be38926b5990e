package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class MeterParser {
	/**
	 * The status comes from "fenny", the credit from "lkro" and the balance from "wzkt".
	 * Any failure, including a missing attribute, returns null after the stack trace is printed.
	 */
	public MeterRecord parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			MeterRecord item = new MeterRecord();
			
			String statusAttr = root.getAttribute("fenny");
			item.setStatus(Integer.parseInt(statusAttr));
			
			String creditAttr = root.getAttribute("lkro");
			item.setCredit(Long.parseLong(creditAttr));
			
			String saldoAttr = root.getAttribute("wzkt");
			item.setSaldo(Long.parseLong(saldoAttr));
			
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
