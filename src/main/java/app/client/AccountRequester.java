/*
 * Sends a login carrying ProfileData, an Android Context and a Handler. It is registered through
 * ClientFactory.setLoginService.
 */
package app.client;

import java.io.IOException;

import android.content.Context;
import android.os.Handler;

import app.message.ProfileData;

public interface AccountRequester {
	void login(ProfileData pr, Context context, Handler handler) throws IOException, ProtocolException;
}
