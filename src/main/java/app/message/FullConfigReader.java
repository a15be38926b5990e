/*
 * Parses a configuration reply as XML and copies the root element's attributes into a new
 * FullConfig, one at a time in a fixed order. Every numeric value must parse except the repeat
 * count, which falls back to its default. A missing note becomes empty. Any other failure prints
 * the stack trace and returns null instead of a partial object.
 */
package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class FullConfigReader {
	/**
	 * Attribute names for keyNames[0] through keyNames[5], in this order.
	 */
	private static String configKey1 = "mtha";
	private static String configKey2 = "sust";
	private static String configKey3 = "dibng";
	private static String configKey4 = "tkmrz";
	private static String configKey5 = "iownd";
	private static String configKey6 = "cfwnk";
	
	public FullConfig parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			FullConfig item = new FullConfig();
			
			// The first value that fails to parse ends the whole parse, so the attributes after it
			// are never read.
			String startHourAttr = root.getAttribute("fenny");
			item.setStartHour(Integer.parseInt(startHourAttr));
			
			String endHourAttr = root.getAttribute("kjrn");
			item.setEndHour(Integer.parseInt(endHourAttr));
			
			String intervalAttr = root.getAttribute("pqns");
			item.setInterval(Integer.parseInt(intervalAttr));
			
			String repeatCountAttr = root.getAttribute("ljxt");
			// A non-numeric or null value is caught only here and leaves repeatCount at 1. The
			// attributes after it are still read.
			try {
				item.setRepeatCount(Integer.parseInt(repeatCountAttr));
			} catch (NumberFormatException e) {
				// the default repeat count stays
			}
			
			String batchSizeAttr = root.getAttribute("wtnz");
			item.setBatchSize(Integer.parseInt(batchSizeAttr));
			
			String thresholdAttr = root.getAttribute("anhr");
			item.setThreshold(Integer.parseInt(thresholdAttr));
			
			String timeoutAttr = root.getAttribute("bfre");
			item.setTimeout(Integer.parseInt(timeoutAttr));
			
			String limitAttr = root.getAttribute("shyhl");
			item.setLimit(Integer.parseInt(limitAttr));
			
			String offsetAttr = root.getAttribute("itln");
			item.setOffset(Integer.parseInt(offsetAttr));
			
			String noteAttr = root.getAttribute("rnich");
			// A missing note becomes the empty string, which matches the FullConfig default.
			item.setNote(noteAttr == null ? "" : noteAttr);
			
			String keyName1Attr = root.getAttribute(configKey1);
			String keyName2Attr = root.getAttribute(configKey2);
			String keyName3Attr = root.getAttribute(configKey3);
			String keyName4Attr = root.getAttribute(configKey4);
			String keyName5Attr = root.getAttribute(configKey5);
			String keyName6Attr = root.getAttribute(configKey6);
			
			// Built fresh for each parse and passed by reference, replacing the six-slot default
			// array.
			String[] keyNames = new String[6];
			keyNames[0] = keyName1Attr;
			keyNames[1] = keyName2Attr;
			keyNames[2] = keyName3Attr;
			keyNames[3] = keyName4Attr;
			keyNames[4] = keyName5Attr;
			keyNames[5] = keyName6Attr;
			
			item.setKeyNames(keyNames);
			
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
