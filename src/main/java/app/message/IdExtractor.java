package app.message;

public class IdExtractor {
	/**
	 * Returns the number in the first dilys="..." of raw text, or -1 when the input is null or
	 * empty, the key or the closing quote is missing, or the text is not a number. The key also
	 * matches inside longer names.
	 */
	public int extractId(String str) {
		if (str == null || str.equals("")) {
			return -1;
		}
		
		int ix1 = str.indexOf("dilys");
		if (ix1 < 0) {
			return -1;
		}
		
		try {
			// skip the key and the following '="'
			String subStr1 = str.substring(ix1 + 5 + 2);
			int ix2 = subStr1.indexOf("\"");
			String subStr2 = subStr1.substring(0, ix2);
			
			return Integer.parseInt(subStr2);
		} catch (Exception e) {
			return -1;
		}
	}
}
