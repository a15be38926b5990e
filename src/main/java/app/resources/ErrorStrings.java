/*
 * Turns each error into a string resource. The seven int methods give the raw resource id, so the
 * caller resolves the text later. The three String methods resolve the text at once through the
 * shared AppResources context.
 */
package app.resources;

import com.example.mobile_client.R;

/**
 * Error texts. The connection's errors are string resource ids; the login screen's come as text.
 */
public class ErrorStrings {

	public static int sessionInfoEncodeError() {
		return R.string.error_session_info_encode;
	}

	public static int handshakeParseError() {
		return R.string.error_handshake_parse;
	}

	public static int handshakeFailedError() {
		return R.string.error_handshake_failed;
	}

	public static int profileEncodeError() {
		return R.string.error_profile_encode;
	}

	public static int handshakeIoError() {
		return R.string.error_handshake_io;
	}

	public static int closeChannelError() {
		return R.string.error_close_channel;
	}

	public static int cipherNotReadyError() {
		return R.string.error_cipher_not_ready;
	}

	public static String getConnectionError() {
		return text(R.string.error_connection);
	}

	public static String getGeneralError() {
		return text(R.string.error_general);
	}

	public static String getServerUnavailableError() {
		return text(R.string.error_server_unavailable);
	}

	/**
	 * Reads the context on every call, so setContext must have run first; with no context the
	 * getString call throws NullPointerException.
	 */
	private static String text(int id) {
		return AppResources.INSTANCE.getContext().getString(id);
	}
}
