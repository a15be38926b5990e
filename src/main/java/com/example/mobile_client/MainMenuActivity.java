/*
 * Main menu. onClick is the shared click target for the menu buttons and maps each view id to an
 * activity or a dialog. Ids it does not list are ignored. onCreate binds the shared game
 * connection, disables the registerTeman and transferAntarTeman buttons and wires logout and back.
 * Logout asks for confirmation, rebuilds the services through SplashScreen.initServices,
 * disconnects on a worker thread and restarts LoginActivity in a fresh task.
 */
package com.example.mobile_client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.IOException;

import app.client.ClientFactory;
import app.client.GameConnection;
import app.client.ProtocolException;
import app.client.ServerConnection;

public class MainMenuActivity extends Activity {
	private Intent launchIntent;
	private LoginActivity loginActivity;
	public static GameConnection gameClient;

	public void onClick(View v) {
		Intent theIntent;
		AlertDialog.Builder alert;
		switch (v.getId()) {
		case (R.id.chatRoomBtn):
			theIntent = new Intent(this, ChatActivity.class);
			startActivity(theIntent);
			break;
		case (R.id.chooseRoomBtn):
			theIntent = new Intent(this, TableActivity.class);
			// The launching intent must carry IsLanjutGame, because a missing extra fails at
			// booleanValue. HomescreenActivity sets it to false.
			theIntent.putExtra("IsLanjutGame",
					((Boolean) launchIntent.getSerializableExtra("IsLanjutGame")).booleanValue());
			startActivity(theIntent);
			// Finishing after starting TableActivity means back from the table does not return to
			// this menu.
			finish();
			break;
		case (R.id.depositBtn):
			theIntent = new Intent(this, DepositConfirmationActivity.class);
			startActivity(theIntent);
			break;
		case (R.id.withdrawBtn):
			theIntent = new Intent(this, DepositWithdrawActivity.class);
			startActivity(theIntent);
			break;
		case (R.id.gantiPasswordBtn):
			theIntent = new Intent(this, ChangePasswordActivity.class);
			startActivity(theIntent);
			break;
		case (R.id.transferAntarTemanBtn):
			theIntent = new Intent(this, TransferAntarTemanActivity.class);
			startActivity(theIntent);
			break;
		case (R.id.aboutUsBtn):
			alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.about_us);
			alert.setMessage(R.string.about_us_content);
			alert.show();
			break;
		case (R.id.helpBtn):
			alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.dialog_help);
			// The help layout is inflated with the inflater of a dialog that the builder creates
			// only for this, and is then set as the shown dialog's view.
			alert.setView(alert.create().getLayoutInflater().inflate(R.layout.helpdialog_view, null));
			alert.show();
			break;
		case (R.id.settingsBtn):
			theIntent = new Intent(this, SettingActivity.class);
			startActivity(theIntent);
			break;
		case (R.id.othersBtn):
			theIntent = new Intent(this, OthersMainActivity.class);
			startActivity(theIntent);
			break;
		}
	}

	/**
	 * initServices installs a new ServerConnection in ClientFactory and in LoginActivity's
	 * statics, so the login screen starts with an unconnected session. gameClient still holds the
	 * connection read in onCreate, so the disconnect below closes the old session, not the new
	 * one.
	 */
	private void returnToLogin() {
		SplashScreen splash = new SplashScreen();
		splash.initServices(loginActivity);
		new Thread() {
			public void run() {
				try {
					MainMenuActivity.gameClient.disconnect();
				} catch (IOException | ProtocolException e) {
					e.printStackTrace();
				}

				Intent loginIntent = new Intent(getApplicationContext(),
						LoginActivity.class);
				// NEW_TASK is required because the intent is built from the application context.
				// CLEAR_TASK with CLEAR_TOP removes the existing screens, so back cannot return to
				// the menu.
				loginIntent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(loginIntent);

				finish();
			}
		}.start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_view);
		MainMenuActivity.gameClient = ClientFactory.getGameConnection();
		launchIntent = getIntent();

		Button registerTeman = (Button) findViewById(R.id.registerTemanBtn);
		Button transferAntarTeman = (Button) findViewById(R.id.transferAntarTemanBtn);
		
		transferAntarTeman.setClickable(false);
		transferAntarTeman.setEnabled(false);
		// INVISIBLE hides the button but keeps its space in the layout.
		transferAntarTeman.setVisibility(View.INVISIBLE);

		registerTeman.setClickable(false);
		registerTeman.setEnabled(false);

		// The gray tint marks the disabled button while it stays visible.
		registerTeman.getBackground().setColorFilter(Color.GRAY,
				PorterDuff.Mode.SRC_IN);
		
		ServerConnection.appContext = this;
	
		ImageButton logoutButton = (ImageButton) findViewById(R.id.logoutImageButton);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(MainMenuActivity.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Quit")
				.setMessage("Quit this game?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								returnToLogin();
							}
						})
						.setNegativeButton("No", null).show();
			}
		});

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
