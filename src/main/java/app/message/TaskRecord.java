package app.message;

/**
 * Cash-out request, written by TaskSerializer. The type is always 50, because it has no setter;
 * owner and secret carry the user name and password, timestamp the credit to cash out.
 */
public class TaskRecord {
	private int type = 50;
	private String owner;
	private String secret;
	private long timestamp;
	
	public int getType() {
		return type;
	}

	public String getOwner() {
		return owner;
	}

	public String getSecret() {
		return secret;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
