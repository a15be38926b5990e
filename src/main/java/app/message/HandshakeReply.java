package app.message;

/**
 * Result of ProfileParser. Message and server key start empty, and the message id is always 1.
 */
public class HandshakeReply {
	private int status;
	private String message = "";
	private String serverKey = "";
	private int messageId = 1;
	
	public String getServerKey() {
		return serverKey;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public void setServerKey(String serverKey) {
		this.serverKey = serverKey;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
