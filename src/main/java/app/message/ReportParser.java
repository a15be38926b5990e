package app.message;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class ReportParser {
	/**
	 * The status comes from "fenny", the message from "rjsq", the balance before from "hbwe",
	 * the balance after from "wzkt" and the booking time, in milliseconds since the epoch, from
	 * "ucyr". Any failure, including a missing attribute, returns null after the stack trace is
	 * printed.
	 */
	public ReportRecord parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			ReportRecord item = new ReportRecord();
			
			String statusAttr = root.getAttribute("fenny");
			item.setStatus(Integer.parseInt(statusAttr));
			
			String messageAttr = root.getAttribute("rjsq");
			item.setMessage(messageAttr);
			
			String initialBalanceAttr = root.getAttribute("hbwe");
			item.setBalanceBefore(Long.parseLong(initialBalanceAttr));
			
			String balanceAttr = root.getAttribute("wzkt");
			item.setBalanceAfter(Long.parseLong(balanceAttr));
			
			String createdAttr = root.getAttribute("ucyr");
			Calendar createdCal = Calendar.getInstance();
			createdCal.setTimeInMillis(Long.parseLong(createdAttr));
			item.setCreated(createdCal);
			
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
