package app.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.ResponseDispatcher;

/**
 * Routes parsed replies to the handlers that SplashScreen registers: the game handler sees every
 * saved-game listing, the lobby handler every login reply and the chat handler the reports.
 */
public class ChannelRouter {
	private static ResponseDispatcher gameHandler;
	private static ResponseDispatcher lobbyHandler;
	private static final List<ReportListener> reportListeners = Collections
			.synchronizedList(new ArrayList<ReportListener>());

	public static void setGameHandler(ResponseDispatcher handler) {
		gameHandler = handler;
	}

	public static void setLobbyHandler(ResponseDispatcher handler) {
		lobbyHandler = handler;
	}

	/**
	 * Replaces the listener of an earlier setup, so a new login does not report twice.
	 */
	public static void setChatHandler(ResponseDispatcher handler) {
		reportListeners.clear();
		reportListeners.add(handler);
	}

	static ResponseDispatcher listingObserver() {
		return gameHandler;
	}

	static ResponseDispatcher syncObserver() {
		return lobbyHandler;
	}

	static List<ReportListener> reportListeners() {
		return reportListeners;
	}
}
