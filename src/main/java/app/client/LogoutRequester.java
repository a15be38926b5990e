/*
 * Sends a DeviceConfig, or logs out. ClientFactory stores it with setSettingService and returns it
 * from getLogoutRequester.
 */
package app.client;

import java.io.IOException;

import android.os.Handler;

import app.message.DeviceConfig;

public interface LogoutRequester {
	void sendDeviceConfig(DeviceConfig cc, Handler handler) throws IOException, ProtocolException;

	void logout() throws IOException, ProtocolException;
}
