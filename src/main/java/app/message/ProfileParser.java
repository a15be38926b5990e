package app.message;

/**
 * Reads a profile by plain text search, with no XML parsing.
 */
public class ProfileParser {
	// each value follows its key and '="' and ends at the next quote; a missing name or email key
	// gives null
	private String extractName(String source) {
		int ix = source.indexOf("dfcl");
		if (ix < 0) {
			return null;
		}
		source = source.substring(ix + 4 + 2);
		
		ix = source.indexOf("\"");
		return source.substring(0, ix);
	}
	
	private String extractEmail(String source) {
		int ix = source.indexOf("nkrs");
		if (ix < 0) {
			return null;
		}
		source = source.substring(ix + 4 + 2);
		
		ix = source.indexOf("\"");
		return source.substring(0, ix);
	}
	
	private String extractAge(String source) {
		int ix = source.indexOf("fenny") + 5 + 2;
		source = source.substring(ix);
		
		ix = source.indexOf("\"");
		return source.substring(0, ix);
	}
	
	/**
	 * The age is read first, so a bad age skips the other fields. Only a number error returns
	 * null; a missing quote throws to the caller.
	 */
	public ProfileRecord2 parse(String data) {
		try {
			ProfileRecord2 item = new ProfileRecord2();
			String result = extractAge(data);
			item.setAge(Integer.parseInt(result));
			item.setName(extractName(data));
			item.setEmail(extractEmail(data));
			
			return item;
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	public ProfileRecord2 parse(byte[] data) {
		// The bytes are decoded with the platform default charset.
		String str = new String(data);
		return parse(str);
	}
}
