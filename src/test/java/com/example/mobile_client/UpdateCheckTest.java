package com.example.mobile_client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.Base64;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.network.UpdateChecker;

/** The update check at start: the update URL is answered by a server on 127.0.0.1 (https is routed there). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	static {
		// A second call to setURLStreamHandlerFactory in the same JVM throws an Error, which is
		// caught below.
		try {
			// JVM-wide and settable once; with no server running the request is refused.
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					return new URL("http", "127.0.0.1", Integer.getInteger("update.port", 1), url.getFile())
							.openConnection();
				}
			});
		} catch (Error alreadyInstalled) {
			// installed by an earlier sandbox's copy of this class
		}
	}

	private HttpServer server;

	/** Serves the Base64 of json at the update path in two chunks, as a network may; null answers 404. */
	private void answer(String json) throws IOException {
		// Stops any earlier server first, so one test can change the answer.
		stop();
		// Port 0 lets the system pick a free port, which is published in update.port below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		if (json != null) {
			byte[] body = Base64.getEncoder().encode(json.getBytes(UTF_8));
			server.createContext("/depversion.json", exchange -> {
				// A length of 0 selects chunked transfer, so the body can be sent in pieces with a
				// pause between them.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(body, 0, body.length / 2);
				exchange.getResponseBody().flush();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				exchange.getResponseBody().write(body, body.length / 2, body.length - body.length / 2);
				exchange.close();
			});
		}
		server.start();
		System.setProperty("update.port", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
		// Clearing the port sends later requests to port 1.
		System.clearProperty("update.port");
	}

	private static String version(String latest, boolean critical) {
		return "{\"latestVersion\":\"" + latest + "\",\"criticalUpdate\":" + critical
				+ ",\"updateTitle\":\"Versi Baru\",\"updateMessage\":\"Ada versi 2.0\",\"updateLink\":\"http://dl.example/app\"}";
	}

	private SplashScreen splashAfterCheck() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Advances the main looper by two seconds so the splash screen's posted steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return splash;
	}

	@Test
	public void newerVersionShowsTheUpdateDialog() throws IOException {
		answer(version("2.0.0", false));
		splashAfterCheck();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Versi Baru", dialog.getTitle().toString());
		assertEquals("Ada versi 2.0", dialog.getMessage().toString());
	}

	@Test
	public void criticalAsksForUpdateAndSameVersionGoesOn() throws IOException {
		answer(version("2.0.0", true));
		splashAfterCheck();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// A critical update shows its own title instead of the updateTitle from the JSON.
		assertEquals("Mohon Update Game", dialog.getTitle().toString());
		assertTrue(dialog.getMessage().toString().endsWith(" http://dl.example/app"));

		answer(version("1.9.0", true));
		SplashScreen splash = splashAfterCheck();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void statusRules() throws IOException {
		// Makes 2.0.0 newer than the app for the checks below.
		SplashScreen.appVersion = "1.9.0";
		Context app = RuntimeEnvironment.getApplication();
		UpdateChecker checker = new UpdateChecker(app);
		answer("{\"latestVersion\":\"2.0.0\"}");
		// A document without the remaining fields yields status 0, while a 404 and the lack of an
		// active network both yield 3.
		assertEquals("missing field", 0, checker.checkForUpdate());
		answer(null);
		assertEquals("404", 3, checker.checkForUpdate());
		answer(version("2.0.0", false));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("no network", 3, checker.checkForUpdate());
	}
}
