package com.example.mobile_client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.client.ClientFactory;
import gameserver.GameServer;

/**
 * Runs the app as SplashScreen joins it against the game-server stand-in on 127.0.0.1:2823. The
 * device reports no network, so the update check and the login screen's ping stay on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		server = new GameServer(2823, "stubs/accounts.txt");
		server.start();
	}

	@After
	public void stopServer() throws Exception {
		if (ClientFactory.getGameConnection() != null) {
			ClientFactory.getGameConnection().disconnect();
		}
		server.stop();
	}

	/** The login screen as SplashScreen opens it, with the services it set up. */
	protected LoginActivity loginScreen() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
	}

	/** Types the name and password, taps login and returns the next screen the app opens. */
	protected Intent login(LoginActivity screen, String user, String password) {
		((EditText) screen.findViewById(R.id.editTextUsername)).setText(user);
		((EditText) screen.findViewById(R.id.editTextPassword)).setText(password);
		screen.findViewById(R.id.btnLogin).performClick();
		return nextScreen();
	}

	protected Intent login(String user, String password) {
		return login(loginScreen(), user, password);
	}

	/** The next screen started from the application context, waited for up to ten seconds. */
	protected Intent nextScreen() {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	protected void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
