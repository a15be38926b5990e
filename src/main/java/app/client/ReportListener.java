/*
 * Receives ReportRecords. ChannelRouter keeps the listener list, and setChatHandler replaces that
 * list's contents.
 */
package app.client;

import app.message.ReportRecord;

public interface ReportListener {
	void onReport(ReportRecord record);
}
