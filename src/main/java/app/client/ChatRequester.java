/*
 * Sends one EventRecord. ClientFactory stores it with setWithdrawService and returns it from
 * chatRequester.
 */
package app.client;

import java.io.IOException;

import android.os.Handler;

import app.message.EventRecord;

public interface ChatRequester {
	void sendEventRecord(EventRecord item, Handler handler) throws IOException, ProtocolException;
}
