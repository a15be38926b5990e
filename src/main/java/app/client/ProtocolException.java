package app.client;

/**
 * Thrown when a request cannot be encoded or encrypted for the wire.
 */
public class ProtocolException extends Exception {

	public ProtocolException() {
		super();
	}

	public ProtocolException(String message) {
		super(message);
	}
}
