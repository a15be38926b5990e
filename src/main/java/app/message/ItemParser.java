package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

/**
 * Reads the deposit notices that ServerConnection handles as Metrics.
 */
public class ItemParser {
	private IdExtractor idExtractor = new IdExtractor();
	private TimingParser timingParser = new TimingParser();
	
	/**
	 * Picks the reader by the frame's id: 71 goes to parseItem, 72 to parseTask, anything else
	 * (73 among them) to TimingParser.
	 */
	public Metrics parseGroup(byte[] data) {
		int id = idExtractor.extractId(new String(data));
		
		if (id == 71) {
			return parseItem(data);
		} else if (id == 72) {
			return parseTask(data);
		}
		
		return timingParser.parse(data);
	}
	
	/**
	 * The id 71 notice: the amount from "gqmv" and the balance after from "wzkt". Any failure,
	 * including a missing attribute, returns null after the stack trace is printed.
	 */
	public ItemRecord parseItem(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			ItemRecord item = new ItemRecord();
			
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
	
	/**
	 * The id 72 frame: the start from "tmsa", the end from "tmsb" and the count from "tmcn". Any
	 * failure, including a missing attribute, returns null after the stack trace is printed.
	 */
	public DisplayConfig parseTask(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			DisplayConfig item = new DisplayConfig();
			
			String startTimeAttr = root.getAttribute("tmsa");
			item.setStartTime(Long.parseLong(startTimeAttr));
			
			String endTimeAttr = root.getAttribute("tmsb");
			item.setEndTime(Long.parseLong(endTimeAttr));
			
			String countAttr = root.getAttribute("tmcn");
			item.setCount(Integer.parseInt(countAttr));
			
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
