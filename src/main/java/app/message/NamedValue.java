package app.message;

/**
 * Logout request, written by NamedValueSerializer: the user name and the password. The type is
 * always 99, because it has no setter; the server sends no reply.
 */
public class NamedValue {
	private int type = 99;
	private String name;
	private String value;
	
	public NamedValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
