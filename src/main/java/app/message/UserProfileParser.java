package app.message;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class UserProfileParser {
	/**
	 * The status comes from "fenny", the sender from "nxeh", the receiver from "dsnm", the
	 * amount from "gqmv", the message from "rjsq", the sender's balance before and after from
	 * "hbwe" and "wzkt", and the booking time, in milliseconds since the epoch, from "ucyr".
	 * Any failure, including a missing attribute, returns null after the stack trace is printed.
	 */
	public UserProfile parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			UserProfile item = new UserProfile();
			
			String statusAttr = root.getAttribute("fenny");
			item.setStatus(Integer.parseInt(statusAttr));
			
			String senderAttr = root.getAttribute("nxeh");
			item.setSender(senderAttr);
			
			String receiverAttr = root.getAttribute("dsnm");
			item.setReceiver(receiverAttr);
			
			String amountAttr = root.getAttribute("gqmv");
			item.setAmount(Integer.parseInt(amountAttr));
			
			String messageAttr = root.getAttribute("rjsq");
			item.setMessage(messageAttr);
			
			String initialBalanceAttr = root.getAttribute("hbwe");
			item.setBalanceBefore(Long.parseLong(initialBalanceAttr));
			
			String balanceAttr = root.getAttribute("wzkt");
			item.setBalanceAfter(Long.parseLong(balanceAttr));
			
			String createdAttr = root.getAttribute("ucyr");
			Calendar createdCal = Calendar.getInstance();
			createdCal.setTimeInMillis(Long.parseLong(createdAttr));
			item.setCreatedAt(createdCal);
			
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
