package app.message;

/**
 * Read by CredentialParser from the id 97 frame.
 */
public class PingResponse {
	private String value;
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
