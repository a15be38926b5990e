/*
 * Login screen. onCreate restores saved credentials, shows a connection-quality reading and wires
 * the login button to startLogin. On a background thread, startLogin checks the input, connects
 * the shared static session and starts it if needed. It then sends a ProfileData with the
 * lower-cased user name, the password and the client version from ClientConfig. Results return on
 * the UI thread through loginHandler, maintenanceHandler or notifyLoginError, and each of these
 * closes the progress dialog that the click opened. session and loginService are static and must
 * be set through the setters, as SplashScreen.initServices does, before a login is tried.
 */
package com.example.mobile_client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import app.resources.ErrorStrings;

import app.client.AccountRequester;
import app.client.ProtocolException;
import app.client.ServerConnection;

import app.network.ConnectionChecker;

import crypt.ClientConfig;

import app.message.ProfileData;

import app.ui.ResponseDispatcher;

public class LoginActivity extends Activity {
	/**
	 * Static, so a value set through setSession on any instance is the one the displayed screen
	 * uses.
	 */
	public static ServerConnection session;
	public static AccountRequester loginService;

	private EditText usernameText;
	private EditText passwordText;
	private TextView connectionStatus;
	private CheckBox saveLoginCheck;

	private String username;
	private String password;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private boolean saveLogin;

	private ProgressDialog progressDialog;

	/**
	 * serverReady remembers a successful connect, so later attempts on this screen skip connecting
	 * again.
	 */
	private boolean serverReady, busy = false;
	private ConnectionChecker.ConnectionResult pingResult;

	/**
	 * Runs on a new thread because connect and login do network I/O. An empty user name or empty
	 * password is rejected before any connection is made.
	 */
	private void startLogin(final Context context) {
		new Thread() {
			public void run() {
				String userName = usernameText.getText().toString();
				String passWord = passwordText.getText().toString();

				if (userName != null && userName.length() > 0) {
					if (passWord.length() > 0) {
						// Connects only when no earlier attempt succeeded. If connect fails, the
						// maintenance toast is posted and the else branch below only logs, so no
						// login is sent.
						if (!serverReady) {
							serverReady = session.connect();
							String.valueOf(serverReady);
							if (!serverReady) {
								notifyMaintenance();
							}
						}

						if (serverReady) {

							if (!session.isRunning()) { // start the session if it is not running yet
								session.start();
							}
							String errMessage = "";

							ClientConfig clientConfig = ClientConfig.getInstance();
							ProfileData profileData = new ProfileData();
							// The user name is lower-cased before sending, while the password is
							// sent exactly as typed.
							profileData.setUsername(userName.toLowerCase());
							profileData.setPassword(passWord);
							profileData.setMajorVersion(clientConfig.getMajorVersion());
							profileData.setMinorVersion(clientConfig.getMinorVersion());
							profileData.setPatchVersion(clientConfig.getPatchVersion());

							// Only a thrown exception gets past the return. IOException maps to
							// the connection error text, ProtocolException to its own message and
							// anything else to the general error. Each of these is then logged and
							// shown.
							try {
								loginService.login(profileData, 
										context, 
										loginHandler);
								ResponseDispatcher.loginActivity = LoginActivity.this;
								String.valueOf(session.isConnected());
								// On success the progress dialog stays open. loginHandler closes
								// it once the result arrives.
								return;
							} catch (IOException e) {
								errMessage = String.valueOf(ErrorStrings.getConnectionError());
							} catch (ProtocolException e) {
								errMessage = e.getMessage();
							} catch (Exception e) {
								errMessage = String.valueOf(ErrorStrings.getGeneralError());
							}

							Log.e("LoginError", errMessage);
							notifyLoginError(errMessage);

						} else {
							String errMessage = ErrorStrings.getServerUnavailableError();
							Log.e("LoginError", String.valueOf(errMessage));
						}

					} else {
						notifyLoginError("Silakan isi password");
					}
				} else {
					notifyLoginError("Silakan isi username");
				}
			}
		}.start();
	}

	/**
	 * The Handler is created with the activity on the UI thread, so posting to it moves the toast
	 * and the dismiss onto that thread.
	 */
	public void notifyMaintenance() {
		Message m = new Message();
		maintenanceHandler.sendMessage(m);
	}

	/** Shows why no login was sent and closes the progress dialog. */
	public void notifyLoginError(final String message) {
		// Needed because the caller is startLogin's worker thread, and toasts and dialogs must be
		// touched on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
			}
		});
	}

	public Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			Toast loginNotification = null;
			// The message must carry "LoginResult", or equals throws. For any result other than
			// "failed" or "handshakeFailed" no toast is made and the dialog stays open here. For
			// example, a success value leaves it for onStop to dismiss.
			if (msg.getData().getString("LoginResult").equals("failed")) {
				loginNotification = Toast.makeText(getApplicationContext(),
						"Username atau password salah", Toast.LENGTH_LONG);
			} else if (msg.getData().getString("LoginResult")
					.equals("handshakeFailed")) {
				loginNotification = Toast.makeText(getApplicationContext(), msg
						.getData().getString("LoginMessage"),
						Toast.LENGTH_LONG);
			}

			if (loginNotification != null) {
				loginNotification.show();
				progressDialog.dismiss();
			}
		}
	};

	public Handler maintenanceHandler = new Handler() {
		public void handleMessage(Message msg) {
			Toast maintenanceNotification = Toast.makeText(
					getApplicationContext(),
					"Game sedang melakukan maintenance, harap coba lagi beberapa saat",
					Toast.LENGTH_LONG);
			maintenanceNotification.show();
			progressDialog.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);

		Button loginButton = (Button) findViewById(R.id.btnLogin);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		usernameText = (EditText) findViewById(R.id.editTextUsername);
		passwordText = (EditText) findViewById(R.id.editTextPassword);
		saveLoginCheck = (CheckBox) findViewById(R.id.saveLoginCheckBox);
		connectionStatus = (TextView) findViewById(R.id.connectionStatusValue);

		// Credentials are kept under the keys saveLogin, username and password in the private
		// "loginPrefs" file. They are written only by the login click.
		prefs = getSharedPreferences("loginPrefs", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("Requesting...");

		saveLogin = prefs.getBoolean("saveLogin", false);

		pingResult = new ConnectionChecker().checkConnection(
				"https://www.google.com:443/", LoginActivity.this);

		// The label joins the rating and the connect time. For example, a result with
		// connectMillis 120 ends in "(120ms)".
		connectionStatus.setText(pingResult.rating + "(" + pingResult.connectMillis + "ms)");

		if (saveLogin) {
			usernameText.setText(prefs.getString("username", ""));
			passwordText.setText(prefs.getString("password", ""));
			saveLoginCheck.setChecked(true);
		}

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressDialog.show();
				username = usernameText.getText().toString();
				password = passwordText.getText().toString();

				if (saveLoginCheck.isChecked()) { //save user password and username when checkbox is checked
					prefsEditor.putBoolean("saveLogin", true);
					prefsEditor.putString("username", username);
					prefsEditor.putString("password", password);
				} else { //if not remove the data
					// clear removes every key, including saveLogin, so the next start shows empty
					// fields.
					prefsEditor.clear();
				}

				// commit writes synchronously before the login thread starts, so the choice is
				// saved even if login then fails.
				prefsEditor.commit();
				startLogin(getApplicationContext());
				if (busy) {
					String.valueOf(busy);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the dialog when another screen covers this one or the app is left, since a
		// successful login never dismisses it directly.
		progressDialog.dismiss();
	}

	/**
	 * Writes the static field, so SplashScreen can configure the screen through an instance it
	 * built itself.
	 */
	public void setLoginService(AccountRequester loginService) {
		LoginActivity.loginService = loginService;
	}

	public void setSession(ServerConnection session) {
		LoginActivity.session = session;
	}
}
