package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class SyncSettingsParser {
	/**
	 * One table: the name from "mthw", the id from "dpxk" and the first and last machine numbers
	 * from "ofsa" and "ofsb".
	 */
	private RecordItem parseTable(XmlElement tableElement) {
		RecordItem table = new RecordItem();
		
		table.setName(tableElement.getAttribute("mthw"));
		table.setId(Integer.parseInt(tableElement.getAttribute("dpxk")));
		table.setFirstMachine(Integer.parseInt(tableElement.getAttribute("ofsa")));
		table.setLastMachine(Integer.parseInt(tableElement.getAttribute("ofsb")));
		
		return table;
	}
	
	/**
	 * The login reply. The status comes from "fenny"; a failed login (202) carries nothing else.
	 * Otherwise the nickname comes from "nxeh", the bank account name from "tuwq", its number from
	 * "vqzi", the balance from "wzkt", the info text from "rjsq" and the tables from the child
	 * elements. Any failure, including a missing number, returns null after the stack trace is
	 * printed.
	 */
	public SyncSettings parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			SyncSettings item = new SyncSettings();
			
			String statusAttr = root.getAttribute("fenny");
			item.setStatus(Integer.parseInt(statusAttr));
			
			if (item.getStatus() == 202) {
				return item;
			}
			
			String nicknameAttr = root.getAttribute("nxeh");
			item.setNickname(nicknameAttr);
			
			String titleAttr = root.getAttribute("tuwq");
			item.setTitle(titleAttr);
			
			String accountNumberAttr = root.getAttribute("vqzi");
			item.setAccountNumber(accountNumberAttr);
			
			String balanceAttr = root.getAttribute("wzkt");
			item.setBalance(Long.parseLong(balanceAttr));
			
			String summaryAttr = root.getAttribute("rjsq");
			item.setSummary(summaryAttr);
			
			// one child element per table, in document order
			for (XmlElement tableElement : root.getChildren()) {
				item.addItem(parseTable(tableElement));
			}
			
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
