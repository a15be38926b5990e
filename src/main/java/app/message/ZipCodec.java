package app.message;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decodes the data of id 8 frames: Base64 text of bytes compressed with java.util.zip.Deflater.
 */
public class ZipCodec {
	/**
	 * Returns the inflated bytes, or null when the data is missing, not Base64, or not a whole
	 * zlib stream.
	 */
	public byte[] decode(String data) {
		if (data == null) {
			return null;
		}
		
		Inflater inflater = new Inflater();
		try {
			byte[] compressed = Base64.getDecoder().decode(data.trim());
			inflater.setInput(compressed);
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					// truncated stream
					return null;
				}
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IllegalArgumentException e) {
			return null;
		} catch (DataFormatException e) {
			return null;
		} finally {
			inflater.end();
		}
	}
}
