/*
 * Tests the home screen and the main menu, logging in through StandInTest wherever a session is
 * needed. Starts are read from each screen's shadow, except after logout, where nextScreen reads
 * the application's starts. Leaving is confirmed through yes. The tests then poll until the
 * session reports neither connected nor alive, and until the server no longer accepts an operator
 * reply for the user.
 */
package com.example.mobile_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen and the main menu. */
public class MenuTest extends StandInTest {

	@Test
	public void homeScreenShowsTheInfoOpensTheMenuAndBackDisconnects() {
		HomescreenActivity home = Robolectric.buildActivity(HomescreenActivity.class, login("budi", "rahasia1"))
				.setup().get();
		// The welcome dialog opens as soon as the home screen is set up and shows the display name
		// and the balance.
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Informasi", shadowOf(info).getTitle().toString());
		assertTrue(shadowOf(info).getMessage().toString().startsWith("Selamat datang, BudiJaya!\nSaldo Anda: 5000000"));

		home.findViewById(R.id.tapHereImageButton).performClick();
		Intent menu = shadowOf(home).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		// The menu opened from home must carry IsLanjutGame as false; the default of true makes a
		// missing extra fail.
		assertFalse(menu.getBooleanExtra("IsLanjutGame", true));

		home.onBackPressed();
		// Back on the home screen asks before quitting, and answering yes closes the session.
		yes("Quit this game?");
		await(() -> !LoginActivity.session.isConnected());
		await(() -> !LoginActivity.session.isAlive());
		// operatorReply gives false once the server no longer has the user's session, unlike the
		// true it gives while the user is logged in.
		await(() -> !server.operatorReply("budi", "halo"));
	}

	@Test
	public void menuButtonsOpenTheirScreensAndDialogs() {
		// Starting the menu with IsLanjutGame true checks that the table screen is passed the same
		// value.
		Activity menu = Robolectric.buildActivity(MainMenuActivity.class,
				new Intent().putExtra("IsLanjutGame", true)).setup().get();
		// buttons and screens are matched by index, so the two arrays must keep the same length
		// and order.
		int[] buttons = { R.id.chatRoomBtn, R.id.depositBtn, R.id.withdrawBtn, R.id.gantiPasswordBtn,
				R.id.settingsBtn, R.id.othersBtn };
		Class<?>[] screens = { ChatActivity.class, DepositConfirmationActivity.class, DepositWithdrawActivity.class,
				ChangePasswordActivity.class, SettingActivity.class, OthersMainActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		menu.findViewById(R.id.aboutUsBtn).performClick();
		// About us and help open dialogs instead of screens, with their title and text taken from
		// string resources.
		assertEquals(menu.getString(R.string.about_us), dialogTitle());
		assertEquals(menu.getString(R.string.about_us_content),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		menu.findViewById(R.id.helpBtn).performClick();
		assertEquals(menu.getString(R.string.dialog_help), dialogTitle());

		menu.findViewById(R.id.chooseRoomBtn).performClick();
		Intent tables = shadowOf(menu).getNextStartedActivity();
		assertEquals(TableActivity.class.getName(), tables.getComponent().getClassName());
		assertTrue(tables.getBooleanExtra("IsLanjutGame", false));
	}

	@Test
	public void logoutDisconnectsAndReturnsToALoginThatWorks() {
		HomescreenActivity home = Robolectric.buildActivity(HomescreenActivity.class, login("budi", "rahasia1"))
				.setup().get();
		home.findViewById(R.id.tapHereImageButton).performClick();
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// Logout from the menu asks the same question as back on the home screen.
		menu.findViewById(R.id.logoutImageButton).performClick();
		yes("Quit this game?");

		Intent login = nextScreen();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		await(() -> !server.operatorReply("budi", "halo"));
		// A new login after logout must open the home screen again, so logout must leave nothing
		// that blocks a second session.
		Intent again = login(Robolectric.buildActivity(LoginActivity.class, login).setup().get(), "budi", "rahasia1");
		assertEquals(HomescreenActivity.class.getName(), again.getComponent().getClassName());
	}

	private void yes(String question) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		// Only the message is checked before the positive button is pressed; no looper idling
		// follows, so callers do their own waiting.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}
}
