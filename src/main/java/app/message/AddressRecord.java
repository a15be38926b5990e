package app.message;

/**
 * A chat line, sent and read by AddressGateway. The type is the message id (92 out, 93 back)
 * and is fixed at construction.
 */
public class AddressRecord {
	private int type;
	private String sender;
	private String recipient;
	private String message;
	
	public AddressRecord(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getSender() {
		return sender;
	}

	public String getRecipient() {
		return recipient;
	}

	public String getMessage() {
		return message;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
