/*
 * Declares disconnect for the connection that ClientFactory.setGameConnection registers and
 * getGameConnection returns.
 */
package app.client;

import java.io.IOException;

public interface GameConnection {
	void disconnect() throws IOException, ProtocolException;
}
