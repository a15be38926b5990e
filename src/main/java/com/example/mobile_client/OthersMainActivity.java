/*
 * Secondary menu whose onClick opens DepositConfirmationActivity for othersBtn and
 * ChangePasswordActivity for helpBtn, and ignores other ids. onCreate registers the screen as
 * ServerConnection.appContext and makes the back button close it.
 */
package com.example.mobile_client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import app.client.ServerConnection;

public class OthersMainActivity extends Activity {
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case (R.id.othersBtn):
			intent = new Intent(this, DepositConfirmationActivity.class);
			startActivity(intent);
			break;
		case (R.id.helpBtn):
			intent = new Intent(this, ChangePasswordActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.others_main_view);
		
		ServerConnection.appContext = this;

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
