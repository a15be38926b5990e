/*
 * Collects an old password, a new one and its confirmation, checks them locally, asks the user to
 * confirm, then sends them to the server on a background thread. The click handler copies the
 * three fields into state, validateInput runs its checks in order and stops at the first failure,
 * and the Yes button calls submitChangePassword. The server's answer arrives as a Message on
 * responseHandler, which runs on the main thread and passes the text to
 * handleChangePasswordResponse for the status line. Send failures come back through runOnUiThread
 * and re-enable the submit button.
 */
package com.example.mobile_client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.text.MessageFormat;

import app.client.ChangePasswordClient;
import app.client.ClientFactory;
import app.client.ProtocolException;
import app.client.ServerConnection;

import app.ui.ResponseDispatcher;

import app.message.ContactRecord;
import app.message.ParserHub;
import app.message.ProfileRecord;

public class ChangePasswordActivity extends Activity {

	/* State */
	private ContactRecord response;
	/**
	 * Copied from the fields on each click; submitChangePassword reads oldPassword and newPassword
	 * from here, not from the views.
	 */
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;

	/* Client */
	private ChangePasswordClient client;
	
	/* User Session */
	private ResponseDispatcher session = new ResponseDispatcher();
	
	/* Parsing response */
	private ParserHub responseParser = new ParserHub();
		
	/* View */
	TextView statusText;
	EditText oldPasswordField, newPasswordField, confirmPasswordField;
	Button submitButton;
	/**
	 * Minimum length for the new password: with 6, "abc12" (5 characters) is refused and "abc123"
	 * passes.
	 */
	private int MIN_CHARACTER = 6;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_view);
		
		// Stores this activity in a static field on ServerConnection, so whichever activity ran
		// onCreate last is the one held there.
		ServerConnection.appContext = this;
		initClient();
		
		newPasswordField = (EditText) findViewById(R.id.newPass);
		oldPasswordField = (EditText) findViewById(R.id.oldPass);
		confirmPasswordField = (EditText) findViewById(R.id.confirmPass);
		statusText = (TextView) findViewById(R.id.gantiPasswordStatus);
		
		submitButton = (Button) findViewById(R.id.submitPasswordBtn);
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// Saved before validation so the values the user confirms are the ones that
					// get sent.
					oldPassword = oldPasswordField.getText().toString();
					newPassword = newPasswordField.getText().toString();
					confirmPassword = confirmPasswordField.getText().toString();
				
				validateInput();
			}
			
		});
		
		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
			
		});
	}
		
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the main thread where views can be changed. Only a Bundle string under
	 * the key "handleChangePasswordResponse" is acted on; other messages are ignored.
	 */
	public Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			if (msg.getData().getString("handleChangePasswordResponse") != null) {
				handleChangePasswordResponse(msg.getData().getString("handleChangePasswordResponse"));
			}
		}
	};
	
	private void submitChangePassword() {
		// Disabled so a second request cannot start while one is in flight; only the two failure
		// paths below enable it again.
		submitButton.setEnabled(false);
		
		// Final so the worker thread's anonymous class can capture it; the username comes from the
		// session, not from the form.
		final ProfileRecord profile = new ProfileRecord();
		profile.setUsername(session.getUsername());
		profile.setOldPassword(oldPassword);
		profile.setNewPassword(newPassword);
		
		statusText.setText("Proses ganti password sedang dilakukan...");
		Thread thread = new Thread() {
			public void run() {
				try {
					client.sendProfileRecord(profile, responseHandler);
				} catch (IOException e) {
					// views may only be touched on the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							statusText.setText("Ganti password gagal, kemungkinan koneksi terputus");
							submitButton.setEnabled(true);
						}
					});
				} catch (ProtocolException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							statusText.setText("Ganti password gagal, permintaan tidak dapat disampaikan ke server");
							submitButton.setEnabled(true);
						}
					});
				}
			}
		};
		thread.start();
		
	}
	
	public void handleChangePasswordResponse(String responseText) {
		
		// The server's text is read from the parsed record's message. A null record or null text
		// each gets its own status line.
		ContactRecord response = responseParser.parseContactRecord(responseText.getBytes());
		this.response = response;
		
		if (response == null) {
			statusText.setText("Jawaban dari server tidak dapat diproses");
			return;
		}
		
		String message = response.getMessage();
		
		if (message == null) {
			statusText.setText("Tidak ada pesan dari server");
			return;
		}
		
		statusText.setText(message);
	}
	
	/**
	 * Each failed check shows one alert and returns, so the user sees only the first problem.
	 * Emptiness is tested before length, so a blank new password gets the "fill in" message rather
	 * than the minimum-length one. Only when every check passes is the Yes/No dialog shown; No
	 * just closes it.
	 */
	public void validateInput() {
		
		// oldPass
		if (oldPasswordField.getText().toString().equals("")) {
			showAlert(this, "Error", "Silakan isi password lama", false);
			return;
		}
		
		// newPass
		String newPass = newPasswordField.getText().toString();
		if (newPass.equals("")) {
			showAlert(this, "Error", "Silakan isi password baru", false);
			return;
		}
		if (newPass.length() < MIN_CHARACTER) {
			showAlert(this, "Error", MessageFormat.format("Password baru minimal {0} karakter", MIN_CHARACTER), false);
			return;
		}
		
		// confirmPassword
		String confirmPass = confirmPasswordField.getText().toString();
		if (confirmPass.equals("")) {
			showAlert(this, "Error", "Silakan isi konfirmasi password baru", false);
			return;
		}
		// Compared exactly, so a trailing space in only one field makes them differ.
		if (!newPass.equals(confirmPass)) {
			showAlert(this, "Error", "Konfirmasi password baru tidak sama dengan password baru", false);
			return;
		}
		
		new AlertDialog.Builder(this)
				   .setIcon(android.R.drawable.ic_dialog_alert)
				   .setTitle("Konfirmasi")
				   .setMessage("Yakin untuk ganti password?")
				   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				       @Override
				       public void onClick(DialogInterface dialog, int which) {

				    	   submitChangePassword();
				       }

				    })
				   .setNegativeButton("No", null)
				   .show(); 

		
	}
	
	/**
	 * init client
	 */
	public void initClient() {
		
		client = ClientFactory
				.changePasswordClient();
		
	}

	/**
	 * Alert popup
	 * 
	 * @param context
	 *            current app context
	 * @param title
	 *            title of popup
	 * @param message
	 *            message to show
	 */
	public void showAlert(Context context, String title, String message,
			Boolean isFinish) {
		// With isFinish false the OK button only dismisses the dialog. With true, the second
		// setPositiveButton replaces the first listener, so OK also closes the activity. isFinish
		// is unboxed in the if, so it must not be null.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}

		});
		if (isFinish) {
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					finish();
				}

			});
		}
		builder.show();

	}
}
