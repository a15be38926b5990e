package app.message;

/**
 * Reads the handshake reply by plain text search, with no XML parsing.
 */
public class ProfileParser {
	// each value follows its key and '="' and ends at the next quote; a missing message or server key
	// gives null
	private String extractMessage(String source) {
		int ix = source.indexOf("dfcl");
		if (ix < 0) {
			return null;
		}
		source = source.substring(ix + 4 + 2);
		
		ix = source.indexOf("\"");
		return source.substring(0, ix);
	}
	
	private String extractServerKey(String source) {
		int ix = source.indexOf("nkrs");
		if (ix < 0) {
			return null;
		}
		source = source.substring(ix + 4 + 2);
		
		ix = source.indexOf("\"");
		return source.substring(0, ix);
	}
	
	private String extractStatus(String source) {
		int ix = source.indexOf("fenny") + 5 + 2;
		source = source.substring(ix);
		
		ix = source.indexOf("\"");
		return source.substring(0, ix);
	}
	
	/**
	 * The status is read first, so a bad status skips the other fields. Only a number error returns
	 * null; a missing quote throws to the caller.
	 */
	public HandshakeReply parse(String data) {
		try {
			HandshakeReply item = new HandshakeReply();
			String result = extractStatus(data);
			item.setStatus(Integer.parseInt(result));
			item.setMessage(extractMessage(data));
			item.setServerKey(extractServerKey(data));
			
			return item;
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	public HandshakeReply parse(byte[] data) {
		// The bytes are decoded with the platform default charset.
		String str = new String(data);
		return parse(str);
	}
}
