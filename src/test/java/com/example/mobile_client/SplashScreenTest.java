/*
 * Checks that the splash screen moves on to the login screen after two seconds of main-looper time
 * when no update server answers. Unlike StandInTest, it starts no game server and leaves the
 * network state as Robolectric sets it.
 */
package com.example.mobile_client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void goesOnToLoginWhenNoUpdateServerAnswers() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Idling two seconds lets the splash screen's timed work run before the next start is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
