/*
 * Sends one ProfileRecord. ClientFactory stores it with setPasswordService and returns it from
 * changePasswordClient.
 */
package app.client;

import java.io.IOException;

import android.os.Handler;

import app.message.ProfileRecord;

public interface ChangePasswordClient {
	void sendProfileRecord(ProfileRecord item, Handler handler) throws IOException, ProtocolException;
}
