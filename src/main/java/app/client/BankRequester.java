/*
 * Sends one Event. ClientFactory stores it with setDepositService and returns it from
 * bankRequester.
 */
package app.client;

import java.io.IOException;

import android.os.Handler;

import app.message.Event;

public interface BankRequester {
	void sendEvent(Event item, Handler handler) throws IOException, ProtocolException;
}
