/*
 * Each method sends one request object together with an Android Handler. RequestFactory builds the
 * AccountSummary, DeviceStatus, DeviceInfo and TaskRecord these methods take, with the user name
 * and password already set. ClientFactory registers the implementation through setBalanceService.
 */
package app.client;

import java.io.IOException;

import android.os.Handler;

import app.message.AccountSummary;
import app.message.DeviceInfo;
import app.message.DeviceStatus;
import app.message.SessionToken;
import app.message.TaskRecord;

/**
 * The requests of a round: openings, folds, add coin, colokan and cash-out.
 */
public interface LoginRequester {
	/**
	 * Takes an opening from newBukaRequest, after the caller has set its type and bet.
	 */
	void sendAccountSummary(AccountSummary request, Handler handler) throws IOException, ProtocolException;

	void sendDeviceStatus(DeviceStatus request, Handler handler) throws IOException, ProtocolException;

	void sendDeviceInfo(DeviceInfo di, Handler handler) throws IOException, ProtocolException;

	void sendSessionToken(SessionToken st, Handler handler) throws IOException, ProtocolException;

	void sendTask(TaskRecord tr, Handler handler) throws IOException, ProtocolException;
}
