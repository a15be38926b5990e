package app.message;

/**
 * The credentials wrapper of an id 2 frame: the user name and the Base64 ciphertext.
 */
public class Session {
	private String name;
	private String value;
	
	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
