/*
 * Boots the app from the launcher intent and lets two seconds of splash-screen time run on the
 * main looper. It then opens each screen the app starts and prints its name. Without the
 * login.user property it stops at the login screen after printing the connection status. With the
 * property it fills the login fields, taps login and polls for about ten seconds. The poll ends
 * when a next screen starts, and that screen's balance and user name are printed, or when a toast
 * appears, whose text is printed as the outcome.
 */
package com.example.mobile_client;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric from the manifest's launcher activity and prints each screen it
 * reaches. With -Dlogin.user and -Dlogin.password it logs in against the game server at
 * 127.0.0.1:2823 (start the stand-in in stubs/ first). Not a test: the README's start command runs
 * it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		// Screens are not launched for real, so start turns each started intent into an activity.
		Activity login = start(shadowOf(splash).getNextStartedActivity());
		System.out.println("  connection: " + text(login, R.id.connectionStatusValue));
		String user = System.getProperty("login.user");
		if (user == null) {
			return;
		}
		((EditText) login.findViewById(R.id.editTextUsername)).setText(user);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(System.getProperty("login.password", ""));
		login.findViewById(R.id.btnLogin).performClick();

		// 100 rounds of 100 ms give the server about ten seconds, and each round idles the looper
		// so any posted reply runs.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			// The next screen is looked for among the application's started intents.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				Activity home = start(next);
				System.out.println("  balance: " + text(home, R.id.homeSaldoText) + ", user: "
						+ text(home, R.id.userNameText));
				return;
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
				return;
			}
		}
		System.out.println("No answer from the game server");
	}

	@SuppressWarnings("unchecked")
	private Activity start(Intent intent) throws ClassNotFoundException {
		// The class is loaded from the intent's component name, so the intent must name an
		// explicit component.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		System.out.println("Screen: " + screen.getSimpleName());
		return activity;
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
