/*
 * Sends one ScanResult. ClientFactory stores it with setTableService and returns it from
 * getTransferRequester.
 */
package app.client;

import java.io.IOException;

import android.os.Handler;

import app.message.ScanResult;

public interface TransferRequester {
	void sendScanResult(ScanResult scanResult, Handler handler) throws IOException, ProtocolException;
}
