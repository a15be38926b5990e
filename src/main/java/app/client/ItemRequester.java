/*
 * Sends one AccountRecord, a type 80 transfer. ClientFactory stores it with setTransferService and
 * returns it from getItemRequester.
 */
package app.client;

import java.io.IOException;

import android.os.Handler;

import app.message.AccountRecord;

public interface ItemRequester {
	void sendAccount(AccountRecord item, Handler handler) throws IOException, ProtocolException;
}
