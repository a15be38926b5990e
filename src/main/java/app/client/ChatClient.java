/*
 * Sends one AddressRecord. ClientFactory stores it with setChatService and returns it from
 * chatClient.
 */
package app.client;

import java.io.IOException;

import android.os.Handler;

import app.message.AddressRecord;

public interface ChatClient {
	void sendAddressRecord(AddressRecord item, Handler handler) throws IOException, ProtocolException;
}
