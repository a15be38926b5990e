/*
 * Parses a batch reply into a Batch. The root gives a total, a count and a label. Each child of
 * the root becomes a MeasurementRecord, and that child's optional "fh" and "gw" children become
 * its primary and secondary MetricBuckets. Several numbers are packed into one dash-separated
 * attribute, which the loops below split by repeatedly cutting at the first dash. Any parse or
 * index error aborts the whole batch with null.
 */
package app.message;

import app.model.MeasurementRecord;
import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import app.metric.MetricBucket;
import app.metric.MetricItem;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xml.XmlText;
import app.xmlreader.XmlReader;

public class TableParser {
	private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	
	/**
	 * Builds one MetricItem from a slot: the "iz" title, then "kn" split into date parts, an
	 * active flag, slot values and a millisecond timestamp.
	 */
	private MetricItem parseSlot(XmlElement slotElement) {
		MetricItem item = new MetricItem();
		
		String title = slotElement.getAttribute("iz");
		item.setTitle(title);
		
		// eight dash-separated fields; the last one may have no trailing dash
		String str = slotElement.getAttribute("kn");
		
		String year = null;
		String month = null;
		String day = null;
		String hour = null;
		String minute = null;
		String active = null;
		String slotValues = null;
		String unixTimeStamp = null;
		int index = 0;
		// For "a-b-c-d-e-f-g-h", each letter lands in year through unixTimeStamp in turn. With
		// "h-i" at the end, field 7 takes "h" and the rest is dropped.
		while (index < 8) {
			// Fields 0 to 6 need a dash. Without one, ix is -1 and substring(0, -1) throws, which
			// parse turns into a null batch.
			int ix = str.indexOf("-");
			
			if (index == 0) {
				year = str.substring(0, ix);
			} else if (index == 1) {
				month = str.substring(0, ix);
			} else if (index == 2) {
				day = str.substring(0, ix);
			} else if (index == 3) {
				hour = str.substring(0, ix);
			} else if (index == 4) {
				minute = str.substring(0, ix);
			} else if (index == 5) {
				active = str.substring(0, ix);
			} else if (index == 6) {
				slotValues = str.substring(0, ix);
			} else if (index == 7) {
				if (ix >= 0) {
					unixTimeStamp = str.substring(0, ix);
				} else {
					unixTimeStamp = str.substring(0);
				}
			}
			
			// Cutting past the dash makes the next field start at index 0. When the last field has
			// no dash, the string is left as is.
			if (ix >= 0) {
				str = str.substring(ix + 1);
			}
			
			index++;
		}
		
		if (year != null) {
			item.setYear(Integer.parseInt(year));
		}
		if (month != null) {
			item.setMonth(Integer.parseInt(month));
		}
		if (day != null) {
			item.setDay(Integer.parseInt(day));
		}
		if (hour != null) {
			item.setHour(Integer.parseInt(hour));
		}
		if (minute != null) {
			item.setMinute(Integer.parseInt(minute));
		}
		if (active != null) {
			// Only the number 1 gives true; any other integer gives false, and non-numeric text
			// throws.
			item.setActive(Integer.parseInt(active) == 1);
		}
		
		// seven two-character values; the last one takes the rest of the string
		if (slotValues != null) {
			int i = 0;
			// Needs at least 12 characters. For example, "010203040506789" gives slots 1 to 6 the
			// values "01" to "06", and slot 7 gets "789".
			while (i < 7) {
				int strIndex = i * 2;
				int intId = i + 1;
				String strId = intId == 7 ? slotValues.substring(strIndex) : slotValues.substring(strIndex, intId * 2);
				item.setSlotValue(intId, strId);
				
				i = intId;
			}
		}
		
		if (unixTimeStamp != null) {
			Calendar cal = Calendar.getInstance();
			// Read as epoch milliseconds into a Calendar in the default time zone.
			cal.setTimeInMillis(Long.parseLong(unixTimeStamp));
			
			item.setDate(cal);
		}
		
		return item;
	}
	
	/**
	 * Each child element becomes one item, whatever its name, in the order getChildren returns
	 * them.
	 */
	private MetricBucket parseSlots(XmlElement element) {
		MetricBucket bucket = new MetricBucket();
		
		for (XmlElement child : element.getChildren()) {
			bucket.addItem(parseSlot(child));
		}
		
		return bucket;
	}
	
	/**
	 * Builds one MeasurementRecord. The label is the "dg" text node, or empty if absent. "eq"
	 * holds the sort key, mean, samples, maximum, minimum and enabled flag.
	 */
	private MeasurementRecord parseGroup(XmlElement groupElement) {
		MeasurementRecord record = new MeasurementRecord();
		
		XmlText textNode = groupElement.getTextNode("dg");
		String label = textNode == null ? "" : textNode.getText();
		record.setLabel(label);
		
		// six dash-separated fields; the last one may have no trailing dash
		String paramAttributes = groupElement.getAttribute("eq");
		String idAttr = null;
		String meanAttr = null;
		String samplesAttr = null;
		String maximumAttr = null;
		String minimumAttr = null;
		String enabledAttr = null;
		int index = 0;
		while (index < 6) {
			int ix = paramAttributes.indexOf("-");
			
			if (index == 0) {
				idAttr = paramAttributes.substring(0, ix);
			} else if (index == 1) {
				meanAttr = paramAttributes.substring(0, ix);
			} else if (index == 2) {
				samplesAttr = paramAttributes.substring(0, ix);
			} else if (index == 3) {
				maximumAttr = paramAttributes.substring(0, ix);
			} else if (index == 4) {
				minimumAttr = paramAttributes.substring(0, ix);
			} else if (index == 5) {
				if (ix >= 0) {
					enabledAttr = paramAttributes.substring(0, ix);
				} else {
					enabledAttr = paramAttributes.substring(0);
				}
			}
			
			if (ix >= 0) {
				paramAttributes = paramAttributes.substring(ix + 1);
			}
			
			index++;
		}
		
		// "3-1-5-1-7-1" gives sort key 3, mean 1000, samples 5, maximum 4000, minimum 7 and
		// enabled true. Any value other than exactly 1 is kept as sent.
		if (idAttr != null) {
			record.setSortKey(Integer.parseInt(idAttr));
		}
		// a value of 1 is replaced by a fixed default
		if (meanAttr != null) {
			int value = Integer.parseInt(meanAttr);
			if (value == 1) {
				value = 1000;
			}
			record.setMean(value);
		}
		if (samplesAttr != null) {
			int value = Integer.parseInt(samplesAttr);
			if (value == 1) {
				value = 2000;
			}
			record.setSamples(value);
		}
		if (maximumAttr != null) {
			int value = Integer.parseInt(maximumAttr);
			if (value == 1) {
				value = 4000;
			}
			record.setMaximum(value);
		}
		if (minimumAttr != null) {
			int value = Integer.parseInt(minimumAttr);
			if (value == 1) {
				value = 10000;
			}
			record.setMinimum(value);
		}
		if (enabledAttr != null) {
			record.setEnabled(Integer.parseInt(enabledAttr) == 1);
		}
		
		return record;
	}
	
	public Batch parse(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		
		XmlReader xmlReader = new XmlReader();
		
		try {
			XmlElement root = xmlReader.parse(in).getRoot();
			
			Batch batch = new Batch();
			
			// "fenny" feeds the total and "af" the count.
			String countAttr = root.getAttribute("fenny");
			batch.setTotal(Integer.parseInt(countAttr));
			
			String totalCountAttr = root.getAttribute("af");
			batch.setCount(Integer.parseInt(totalCountAttr));
			
			String labelAttr = root.getAttribute("lr");
			batch.setLabel(labelAttr);
			
			// Every root child is treated as a group. Its record is added to the batch first, then
			// gets its buckets attached, and an absent "fh" or "gw" leaves that bucket unset.
			for (XmlElement groupElement : root.getChildren()) {
				MeasurementRecord record = parseGroup(groupElement);
				batch.addItem(record);
				
				XmlElement primaryElement = groupElement.getChild("fh");
				XmlElement secondaryElement = groupElement.getChild("gw");
				
				if (primaryElement != null) {
					MetricBucket primary = parseSlots(primaryElement);
					record.setPrimary(primary);
				}
				if (secondaryElement != null) {
					MetricBucket secondary = parseSlots(secondaryElement);
					record.setSecondary(secondary);
				}
			}
			
			return batch;
		} catch (XmlException e) {
			// All three catches only print the trace, so the caller sees null with no cause.
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
