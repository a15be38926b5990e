/*
 * Home screen shown after login. onCreate binds the shared game connection and parses sync
 * settings from the "ResponseMessage" extra. It then shows the balance and user name, and opens an
 * info dialog with the parsed summary rendered as HTML. Back asks for confirmation, then exitGame
 * disconnects on a worker thread and closes the screen. The balance is read again in onResume, so
 * it reflects changes made in activities started from here. showDialog is a click target that
 * opens the main menu with IsLanjutGame set to false.
 */
package com.example.mobile_client;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import base.BaseActivity;

import java.io.IOException;

import app.client.ClientFactory;
import app.client.GameConnection;
import app.client.ProtocolException;
import app.client.ServerConnection;

import app.message.ParserHub;
import app.message.SyncSettings;

import app.ui.ResponseDispatcher;

public class HomescreenActivity extends BaseActivity {
	ImageButton tapHereButton;
	TextView saldoText, userNameText;
	private SyncSettings infoData;
	private ParserHub parser = new ParserHub();
	private ResponseDispatcher balanceStore = new ResponseDispatcher();
	public static GameConnection gameClient;

	/**
	 * Disconnects on a new thread because disconnect does network I/O. A failed disconnect is only
	 * printed, and the activity finishes either way.
	 */
	private void exitGame() {
		new Thread() {
			public void run() {
				try {
					HomescreenActivity.gameClient.disconnect();
				} catch (IOException | ProtocolException e) {
					e.printStackTrace();
				}
				finish();
			}
		}.start();
	}

	/**
	 * Both buttons are registered as the positive button, so when finish is true the second
	 * listener replaces the empty one and OK also closes this activity. When finish is false, OK
	 * only dismisses the dialog.
	 */
	public void showInfoDialog(Context c, String title, Spanned content,
			Boolean finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		if (finish) {
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
		builder.show();

	}	
	
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Quit")
				.setMessage("Quit this game?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								exitGame();
							}

						}).setNegativeButton("No", null).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HomescreenActivity.gameClient = ClientFactory.getGameConnection();
		setContentView(R.layout.homescreen_view);
		Intent returnIntent = getIntent();
		// The launching activity must set this extra. A null string fails at getBytes, which uses
		// the platform default charset.
		String pesanDiterima = (String) returnIntent
				.getSerializableExtra("ResponseMessage");
		infoData = parser.parseSyncSettings(pesanDiterima.getBytes());
		// Each screen in this package stores itself in ServerConnection.appContext in onCreate, so
		// the field holds the most recently created screen.
		ServerConnection.appContext = this;

		// set tap here button animation
		tapHereButton = (ImageButton) findViewById(R.id.tapHereImageButton);
		tapHereButton.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fading));

		// get available balance data
		saldoText = (TextView) findViewById(R.id.homeSaldoText);
		userNameText = (TextView) findViewById(R.id.userNameText);
		balanceStore.getBalance();
		saldoText.setText(String.valueOf(balanceStore.getBalance()));
		userNameText.setText((String) returnIntent.getSerializableExtra("UserName"));
		// The summary is parsed as HTML, so tags in it become styled text in the dialog. Passing
		// false leaves the home screen open after OK.
		showInfoDialog(HomescreenActivity.this, "Informasi", Html.fromHtml(infoData.getSummary()), false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		saldoText.setText(String.valueOf(balanceStore.getBalance()));
	}

	public void showDialog(View v) {
		Intent i = new Intent(this, MainMenuActivity.class);
		// MainMenuActivity reads this flag and forwards it to TableActivity when a room is chosen.
		i.putExtra("IsLanjutGame", false);
		startActivity(i);
	}
}
