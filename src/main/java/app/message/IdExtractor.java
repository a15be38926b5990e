/*
 * Pulls the integer after the first "dilys" in raw text, without XML parsing. Null, empty, keyless
 * or malformed input gives -1.
 */
package app.message;

public class IdExtractor {
	public int extractId(String str) {
		if (str == null || str.equals("")) {
			return -1;
		}
		
		int ix = str.indexOf("dilys");
		if (ix < 0) {
			return -1;
		}
		
		try {
			// skip the key and the following '="'
			String rest = str.substring(ix + 5 + 2);
			int quoteIx = rest.indexOf("\"");
			String value = rest.substring(0, quoteIx);
			
			return Integer.parseInt(value);
		} catch (Exception e) {
			return -1;
		}
	}
}
