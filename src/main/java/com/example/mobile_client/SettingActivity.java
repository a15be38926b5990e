/*
 * Settings screen with four radio groups. On every change, each group saves the checked button's
 * view id to the private "answers" preferences under its own key. restoreSelections runs after the
 * listeners are attached and checks the stored ids again. Because of that order, restoring a
 * choice fires the listener and writes the same id back.
 */
package com.example.mobile_client;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.client.ServerConnection;

public class SettingActivity extends Activity {
	private RadioGroup chatGroup;
	private RadioGroup imageGroup;
	private RadioGroup soundGroup;
	private RadioGroup cardSpeedGroup;

	/**
	 * Stored values are view ids. Only positive ones are looked up, since the default 0 means
	 * nothing was saved and -1 means the group was cleared.
	 */
	private void restoreSelections() {
		SharedPreferences answersData = getSharedPreferences("answers",
				MODE_PRIVATE);
		int chatSelection = answersData.getInt("chatRadioCheck", 0);

		if (chatSelection > 0) {
			RadioButton selectedRadioButton = chatGroup
					.findViewById(chatSelection);
			// an id that no longer names a button of the group is passed over
			if (selectedRadioButton != null) {
				selectedRadioButton.setChecked(true);
			}
		}

		int imageSelection = answersData.getInt("imageRadioCheck", 0);

		if (imageSelection > 0) {
			RadioButton selectedRadioButton = imageGroup
					.findViewById(imageSelection);
			if (selectedRadioButton != null) {
				selectedRadioButton.setChecked(true);
			}
		}

		int soundSelection = answersData.getInt("soundRadioCheck", 0);

		if (soundSelection > 0) {
			RadioButton selectedRadioButton = soundGroup
					.findViewById(soundSelection);
			if (selectedRadioButton != null) {
				selectedRadioButton.setChecked(true);
			}
		}
		
		int cardSpeedSelection = answersData.getInt("cardSpeedRadioCheck", 0);
		
		if (cardSpeedSelection > 0) {
			RadioButton selectedRadioButton = cardSpeedGroup
					.findViewById(cardSpeedSelection);
			if (selectedRadioButton != null) {
				selectedRadioButton.setChecked(true);
			}
		}
	}

	/**
	 * commit writes synchronously on the UI thread. A checkedId of -1 from a cleared group is
	 * stored as is, and restoreSelections skips it.
	 */
	private void saveSelection(int selectedButton, String key) {
		SharedPreferences answersData = getSharedPreferences("answers",
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = answersData.edit();
		prefsEditor.putInt(key, selectedButton);

		String.valueOf(selectedButton);

		prefsEditor.commit();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_view);
		
		ServerConnection.appContext = this;

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		chatGroup = (RadioGroup) findViewById(R.id.chatRadioGroup);

		// The key given to saveSelection must match the one restoreSelections reads for this
		// group. The same pairing holds for the three groups below.
		chatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				saveSelection(checkedId, "chatRadioCheck");
			}
		});

		imageGroup = (RadioGroup) findViewById(R.id.imageRadioGroup);

		imageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				saveSelection(checkedId, "imageRadioCheck");
			}
		});

		soundGroup = (RadioGroup) findViewById(R.id.soundRadioGroup);

		soundGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				saveSelection(checkedId, "soundRadioCheck");
			}
		});

		cardSpeedGroup = (RadioGroup) findViewById(R.id.cardSpeedRadioGroup);

		cardSpeedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				saveSelection(checkedId, "cardSpeedRadioCheck");
			}
		});
		restoreSelections();
	}
}
