package app.xml;

/**
 * Thrown when a document cannot be read, wrapping the parser's own exception.
 */
public class XmlException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public XmlException(String message) {
		super(message);
	}
	
	public XmlException(String message, Throwable cause) {
		super(message, cause);
	}
}
