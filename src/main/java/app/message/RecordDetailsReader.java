package app.message;

import java.io.ByteArrayInputStream;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;

public class RecordDetailsReader {
	/**
	 * Every attribute must be present and numeric, except "mthw", which becomes the label. Any
	 * failure returns null.
	 */
	public RecordDetails parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			RecordDetails item = new RecordDetails();
			
			// Map by the setter, not the local name: "fenny" sets size, "jhbq" sets total, "lkro"
			// sets timestamp as a long, "itrn" sets rating, "oinm" sets depth and "sdmh" sets
			// width.
			String measurementIndexAttr = root.getAttribute("dilys");
			item.setIndex(Integer.parseInt(measurementIndexAttr));
			
			String slotCodeAttr = root.getAttribute("fenny");
			item.setSize(Integer.parseInt(slotCodeAttr));
			
			String slotIdAttr = root.getAttribute("jhbq");
			item.setTotal(Integer.parseInt(slotIdAttr));
			
			String slotNameAttr = root.getAttribute("lkro");
			item.setTimestamp(Long.parseLong(slotNameAttr));
			
			String slotDateAttr = root.getAttribute("mthw");
			item.setLabel(slotDateAttr);
			
			String slotBmiAttr = root.getAttribute("itrn");
			item.setRating(Integer.parseInt(slotBmiAttr));
			
			String slotWaistCircumferenceAttr = root.getAttribute("oinm");
			item.setDepth(Integer.parseInt(slotWaistCircumferenceAttr));
			
			String slotWeightAttr = root.getAttribute("pqwn");
			item.setWeight(Integer.parseInt(slotWeightAttr));
			
			String slotHeightAttr = root.getAttribute("bsiv");
			item.setHeight(Integer.parseInt(slotHeightAttr));
			
			String slotBmrAttr = root.getAttribute("sdmh");
			item.setWidth(Integer.parseInt(slotBmrAttr));
			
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
