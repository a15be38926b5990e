/*
 * Tests the login screen against the GameServer that StandInTest starts: a good login, then the
 * toasts for a wrong password, for a refusal set on the server and for a stopped server, then
 * empty fields and a saved login. Each screen comes from loginScreen, so it gets the services
 * SplashScreen prepares. toastAfterLogin counts the toasts shown before the tap, so it waits for a
 * new toast rather than reading an old one.
 */
package com.example.mobile_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.message.ParserHub;
import app.message.HandshakeReply;

/** Logging in from the login screen. */
public class LoginTest extends StandInTest {

	@Test
	public void goodLoginOpensTheHomeScreenWithNameAndBalance() {
		Intent home = login("budi", "rahasia1");
		// A good login starts the home screen, and that intent is then used to build it.
		assertEquals(HomescreenActivity.class.getName(), home.getComponent().getClassName());

		HomescreenActivity screen = Robolectric.buildActivity(HomescreenActivity.class, home).setup().get();
		// 5000000 is the balance these tests expect for this account at the start.
		assertEquals("5000000", ((TextView) screen.findViewById(R.id.homeSaldoText)).getText().toString());
		assertEquals("budi", ((TextView) screen.findViewById(R.id.userNameText)).getText().toString());
	}

	@Test
	public void failedLoginsShowTheirToasts() throws Exception {
		LoginActivity screen = loginScreen();
		assertEquals("Username atau password salah", toastAfterLogin(screen, "salah123"));
		// The refusal text set on the server is shown unchanged as the toast.
		server.setRefusal("Server penuh, coba lagi nanti");
		assertEquals("Server penuh, coba lagi nanti", toastAfterLogin(screen, "rahasia1"));

		// With the server stopped, a new login screen must show the maintenance toast.
		server.stop();
		assertEquals("Game sedang melakukan maintenance, harap coba lagi beberapa saat",
				toastAfterLogin(loginScreen(), "rahasia1"));
	}

	@Test
	public void emptyFieldsAndAHandshakeReplyWithoutMessageOrKey() {
		LoginActivity screen = loginScreen();
		// Tapping with both fields empty must show the username toast and leave the progress
		// dialog closed.
		screen.findViewById(R.id.btnLogin).performClick();
		await(() -> "Silakan isi username".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse("progress closed", ShadowDialog.getLatestDialog().isShowing());

		// A handshake reply that carries only a status must parse to 202 with a null message and a
		// null server key, instead of failing.
		HandshakeReply refused = new ParserHub().parseHandshake("<veronica dilys=\"1\" fenny=\"202\"/>".getBytes());
		assertEquals(202, refused.getStatus());
		assertNull(refused.getMessage());
		assertNull(refused.getServerKey());
	}

	@Test
	public void saveLoginFillsTheFieldsNextTime() {
		LoginActivity first = loginScreen();
		((CheckBox) first.findViewById(R.id.saveLoginCheckBox)).setChecked(true);
		// With the box checked, a good login stores the name and password, and the next login
		// screen fills them in.
		login(first, "budi", "rahasia1");

		LoginActivity again = loginScreen();
		assertEquals("budi", text(again, R.id.editTextUsername));
		assertEquals("rahasia1", text(again, R.id.editTextPassword));
		CheckBox save = again.findViewById(R.id.saveLoginCheckBox);
		assertTrue(save.isChecked());

		// Unchecking the box and logging in again clears the saved values, so the third screen
		// starts empty.
		save.setChecked(false);
		login(again, "budi", "rahasia1");
		LoginActivity third = loginScreen();
		assertEquals("", text(third, R.id.editTextUsername));
		assertFalse(((CheckBox) third.findViewById(R.id.saveLoginCheckBox)).isChecked());
	}

	private String toastAfterLogin(LoginActivity screen, String password) {
		// The count taken before the tap lets the wait end only on a toast shown by this attempt.
		int shown = ShadowToast.shownToastCount();
		((EditText) screen.findViewById(R.id.editTextUsername)).setText("budi");
		((EditText) screen.findViewById(R.id.editTextPassword)).setText(password);
		screen.findViewById(R.id.btnLogin).performClick();
		await(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(LoginActivity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}
}
