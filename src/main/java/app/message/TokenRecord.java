package app.message;

/**
 * Read by HeaderParser from an id 8 frame: the compressed payload as text, for ZipCodec.
 */
public class TokenRecord {
	private String data;
	
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
