package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class TimingParser {
	/**
	 * An id 73 frame (a deposit taken back) gives an ExtendedSettings with the amount from "gqmv",
	 * the balance before from "hbwe" and the balance after from "wzkt". Any other id gives a
	 * TimingInfo with the status from "fenny", the credit from "lkro" and the balance from "wzkt".
	 * Any failure, including a missing attribute, returns null after the stack trace is printed.
	 */
	public TimingInfo parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			String idAttr = root.getAttribute("dilys");
			if (Integer.parseInt(idAttr) == 73) {
				ExtendedSettings item = new ExtendedSettings();
				
				String amountAttr = root.getAttribute("gqmv");
				item.setAmount(Long.parseLong(amountAttr));
				
				String initialBalanceAttr = root.getAttribute("hbwe");
				item.setInitialBalance(Long.parseLong(initialBalanceAttr));
				
				String balanceAttr = root.getAttribute("wzkt");
				item.setBalance(Long.parseLong(balanceAttr));
				
				return item;
			}
			
			TimingInfo item = new TimingInfo();
			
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
