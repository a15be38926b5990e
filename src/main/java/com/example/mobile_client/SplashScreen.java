/*
 * Startup screen. onCreate records the app version string, shows a progress dialog and, after
 * splashDelay milliseconds, asks UpdateChecker for a status. Status 1 or 2 shows an update dialog,
 * 0 or 3 goes on to proceedToLogin, and any other value stays on this screen. proceedToLogin puts
 * the server address and client version into ClientConfig. initServices then builds one
 * ServerConnection and one ResponseDispatcher and installs them in ClientFactory, ChannelRouter
 * and LoginActivity before the login screen starts. MainMenuActivity also calls initServices to
 * reset the session on logout.
 */
package com.example.mobile_client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import app.ui.ResponseDispatcher;

import crypt.ClientConfig;

import app.client.ChannelRouter;
import app.client.ClientFactory;
import app.client.ServerConnection;

import app.network.UpdateChecker;
import app.resources.AppResources;

public class SplashScreen extends Activity {
	public static String appVersion = null;
	/**
	 * 2000 ms, so the update check starts two seconds after onCreate.
	 */
	private static int splashDelay = 2000;

	private LoginActivity loginActivity;
	private ProgressDialog progressDialog;

	private UpdateChecker versionChecker;

	private void configureServer() {
		ClientConfig clientConfig = ClientConfig.getInstance();
		// The system property server.address, when set, replaces the built-in host.
		clientConfig.setServerAddress(System.getProperty("server.address", "203.0.113.10"));
		// This version, 1.9.0, is copied into every login's ProfileData by LoginActivity.
		clientConfig.setMajorVersion(1);
		clientConfig.setMinorVersion(9);
		clientConfig.setPatchVersion(0);
	}

	public void proceedToLogin() {
		// Must run before initServices, which reads the server address from ClientConfig.
		configureServer();
		initServices(loginActivity);
		Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
		startActivity(intent);
		progressDialog.dismiss();
		finish();
	}

	public void initServices(LoginActivity loginActivity) {
		ResponseDispatcher responseDispatcher = new ResponseDispatcher();
		ServerConnection serverSession = new ServerConnection();
		// The parameter is replaced by a new LoginActivity. setSession and setLoginService write
		// static fields, so this object only serves to reach them.
		loginActivity = new LoginActivity();

		serverSession.setHost(ClientConfig.getInstance()
				.getServerAddress());
		serverSession.setColokanListener(responseDispatcher);

		// One ServerConnection backs all ten services, so they share a single connection and host.
		ClientFactory.setWithdrawService(serverSession);
		ClientFactory.setDepositService(serverSession);
		ClientFactory.setGameConnection(serverSession);
		ClientFactory.setTransferService(serverSession);
		ClientFactory.setTableService(serverSession);
		ClientFactory.setBalanceService(serverSession);
		ClientFactory.setChatService(serverSession);
		ClientFactory.setSettingService(serverSession);
		ClientFactory.setPasswordService(serverSession);
		ClientFactory.setLoginService(serverSession);

		ChannelRouter.setGameHandler(responseDispatcher);
		ChannelRouter.setLobbyHandler(responseDispatcher);
		ChannelRouter.setChatHandler(responseDispatcher);

		loginActivity.setSession(serverSession);
		loginActivity.setLoginService(serverSession);
	}

	public void showUpdateDialog(Context c, String title, String content,
			final String url, Boolean finishAfter, boolean allowSkip) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setCancelable(false);
		// Both callers pass false, so only the update button appears. With setCancelable(false),
		// the dialog can then be left only through that button.
		if (allowSkip) {
			builder.setPositiveButton("Update Nanti",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							proceedToLogin();
						}
					});
		}

		builder.setNeutralButton("Update Sekarang",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the update link in a viewer app, then finishes and ends the
						// process, so the outdated version cannot continue.
						startActivity(new Intent(Intent.ACTION_VIEW)
								.setData(Uri.parse(url)));
						finish();
						System.exit(0);
					}
				});
		builder.show();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppResources.INSTANCE.setContext(getApplicationContext());
		try {
			getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = getString(R.string.app_version_name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("Connection Check");
		progressDialog.setMessage("Checking internet connection...");
		progressDialog.show();

		setContentView(R.layout.splash_view);

		versionChecker = new UpdateChecker(getApplicationContext());
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// status 0 or 3 continues to the login screen
				if (versionChecker.checkForUpdate() != 0) {
					if (versionChecker.checkForUpdate() == 1) {
						showUpdateDialog(SplashScreen.this,
								versionChecker.updateTitle,
								versionChecker.updateMessage,
								versionChecker.updateLink,
								false, false);
						return;
					} else if (versionChecker.checkForUpdate() == 2) {
						showUpdateDialog(
								SplashScreen.this,
								"Mohon Update Game",
								"Maaf, versi ini sudah terlalu lama. Untuk dapat melanjutkan permainan mohon segera update ke versi terbaru di "
										+ versionChecker.updateLink,
								versionChecker.updateLink, false, false);
						return;
					} else if (versionChecker.checkForUpdate() != 3) {
						return;
					}
				}

				proceedToLogin();
			}
		}, splashDelay);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing in onStop keeps the progress dialog from outliving the screen once the login
		// screen covers it.
		progressDialog.dismiss();
	}
}
