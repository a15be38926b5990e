/*
 * Tests that the settings screen stores the picked radio buttons and restores them on its next
 * start, and that the others screen starts its screens and finishes on back. No server is started,
 * so these tests run without a login.
 */
package com.example.mobile_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings and the others screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndOthersTest {

	@Test
	public void settingsRestoreTheCheckedButtons() {
		// groups and picks are matched by index: each pick is a button in the group at the same
		// position.
		int[] groups = { R.id.chatRadioGroup, R.id.imageRadioGroup, R.id.soundRadioGroup, R.id.cardSpeedRadioGroup };
		int[] picks = { R.id.chatOffRadio, R.id.imageLowRadio, R.id.soundOffRadio, R.id.cardSpeedFastRadio };
		Activity first = Robolectric.buildActivity(SettingActivity.class).setup().get();
		for (int pick : picks) {
			first.findViewById(pick).performClick();
		}
		// Back finishes the screen, and the picks must be stored by then, since the next screen
		// reads them.
		first.findViewById(R.id.backButton).performClick();
		assertTrue(first.isFinishing());

		Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		for (int i = 0; i < groups.length; i++) {
			assertEquals(picks[i], ((RadioGroup) again.findViewById(groups[i])).getCheckedRadioButtonId());
		}

		// a stored id that names no button of its group (say, from an older version) is passed over
		again.getSharedPreferences("answers", 0).edit().putInt("chatRadioCheck", R.id.backButton).commit();
		// Only the chat group's stored value is broken; the check on the image group shows that
		// the other groups are still restored.
		Activity stale = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(picks[1], ((RadioGroup) stale.findViewById(groups[1])).getCheckedRadioButtonId());
	}

	@Test
	public void othersButtonsOpenTheirScreensAndBackCloses() {
		Activity others = Robolectric.buildActivity(OthersMainActivity.class).setup().get();
		// On this screen othersBtn opens the deposit confirmation screen and helpBtn opens the
		// change password screen.
		others.findViewById(R.id.othersBtn).performClick();
		assertEquals(DepositConfirmationActivity.class.getName(),
				shadowOf(others).getNextStartedActivity().getComponent().getClassName());
		others.findViewById(R.id.helpBtn).performClick();
		assertEquals(ChangePasswordActivity.class.getName(),
				shadowOf(others).getNextStartedActivity().getComponent().getClassName());
		others.findViewById(R.id.backButton).performClick();
		assertTrue(others.isFinishing());
	}
}
