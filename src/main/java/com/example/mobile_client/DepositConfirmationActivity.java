/*
 * Gathers an account name, account number, nickname and deposit amount, validates them, and sends
 * a deposit request to the server on a background thread. The confirm click reads the fields into
 * state, requires the amount to be at least 100000 and a multiple of it, then hasCompleteData
 * decides whether sendDeposit runs. The reply is posted to responseHandler on the main thread, and
 * handleDepositResponse turns it into an alert whose OK closes the screen. Connection failures
 * come back through runOnUiThread as an alert that leaves the screen open.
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

import java.io.IOException;
import java.util.Calendar;

import app.client.BankRequester;
import app.client.ClientFactory;
import app.client.ProtocolException;
import app.client.ServerConnection;

import app.resources.ErrorStrings;

import app.ui.ResponseDispatcher;

import app.message.Event;
import app.message.ParserHub;
import app.message.StatusRecord;

public class DepositConfirmationActivity extends Activity {

	/**
	 * Turns the reply bytes into a StatusRecord in handleDepositResponse.
	 */
	private ParserHub responseParser = new ParserHub();

	/* Client */
	private BankRequester client;

	/* User Session */
	private ResponseDispatcher session = new ResponseDispatcher();

	/* View */
	private EditText accountNameField, accountNumberField, nicknameField,
			amountField;
	private Button confirmButton;

	/* State */
	private StatusRecord depositResponse;
	private String accountName;
	private String nickname;
	private String accountNumber;
	/**
	 * Whole amount with thousand dots removed; 0 means nothing was entered.
	 */
	private long amount;

	/**
	 * Acts only on a string under the key "handleDepositUseFriendAccountResponse"; the no-argument
	 * Handler runs on the main thread that created the activity.
	 */
	public Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.getData().getString("handleDepositUseFriendAccountResponse") != null) {
				handleDepositResponse(msg.getData().getString(
						"handleDepositUseFriendAccountResponse"));
			}
		}
	};

	/**
	 * Activity has data complete validation
	 * 
	 * @return
	 */
	private boolean hasCompleteData() {
		// Text fields count as missing only when null or empty; text made only of spaces passes.
		if (this.accountName == null || this.accountName.isEmpty()) {
			return false;
		}

		if (this.nickname == null || this.nickname.isEmpty()) {
			return false;
		}

		// amount can be 0 here only when the amount field was empty, since an unparsable or wrong
		// amount has already returned from the click handler.
		if (this.amount == 0) {
			return false;
		}

		if (this.accountNumber == null || this.accountNumber.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Initialize client
	 */
	public void initClient() {

		client = ClientFactory
				.bankRequester();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposit_confirmation_view);

		// Stores this activity in the static ServerConnection field before the client is created.
		ServerConnection.appContext = this;
		initClient();

		accountNameField = (EditText) findViewById(R.id.namaRekeningKonfirmasi);
		accountNumberField = (EditText) findViewById(R.id.nomorRekeningKonfirmasi);
		nicknameField = (EditText) findViewById(R.id.nicknameKonfirmasi);
		amountField = (EditText) findViewById(R.id.jumlahDepositKonfirmasi);

		// Set nickname from session (login)
		this.nicknameField.setText(this.session.getUsername());

		confirmButton = (Button) findViewById(R.id.tombolKonfirmasi);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				accountName = accountNameField.getText().toString();
				nickname = nicknameField.getText().toString();
				// Dots are stripped as thousand separators, so "300.000" becomes 300000. An empty
				// field leaves amount 0, so hasCompleteData rejects it.
				amount = 0;
				if (amountField.getText().toString() != null && !amountField.getText().toString().isEmpty()) {
					long parsedAmount;
					try {
						parsedAmount = Long.parseLong(amountField.getText()
								.toString().replaceAll("\\.", ""));
					} catch (NumberFormatException e) {
						// not a whole number, so refused below like a wrong amount
						parsedAmount = 0;
					}
					amount = parsedAmount;
					// Example: "250.000" becomes 250000, and 250000 % 100000 = 50000, so it is
					// refused; "300.000" gives 300000 and passes. Anything below 100000, including
					// a parse failure set to 0, gets this same alert.
					if ((amount < 100000) || ((amount % 100000) != 0)) {
						showAlert(DepositConfirmationActivity.this,
								"Nominal Deposit salah",
								"Deposit harus nominal 100000 (Rp 100.000)", false);
						return;
					}
				}
				// Read after the amount check, so a refused amount returns before accountNumber is
				// updated.
				accountNumber = accountNumberField.getText().toString();

				if (hasCompleteData()) {
					sendDeposit();
				} else {
					showAlert(DepositConfirmationActivity.this,
							"Data tidak lengkap",
							"Silahkan lengkapi semua data terlebih dahulu",
							false);
				}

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
	 * handling deposit response from server
	 * 
	 * @param responseText
	 *            from server
	 */
	public void handleDepositResponse(String responseText) {

		StatusRecord response = responseParser.parseStatus(responseText.getBytes());
		this.depositResponse = response;

		// A null record or an empty message shows no alert and leaves the screen as it is.
		if (response == null) {
			return;
		}

		String message = response.getMessage();
		if (message == null || message.equals("")) {
			return;
		}

		Boolean isFinish = false;
		String title = "";
		// Code 201 is titled "Informasi" and every other code "Error"; both branches set isFinish,
		// so OK closes the activity either way.
		if (this.depositResponse.getCode() == 201) {
			message = this.depositResponse.getMessage();
			isFinish = true;
			title = "Informasi";
		} else {
			message = this.depositResponse.getMessage();
			isFinish = true;
			title = "Error";
		}

		showAlert(this, title, message, isFinish);

	}

	/**
	 * Send deposit request to server
	 */
	public void sendDeposit() {
		// The request is built inside the thread from the fields as they are when it runs.
		Thread thread = new Thread() {
			public void run() {
				// Username and nickname come from the session, while the nickname typed into the
				// form goes in as the entered nickname; the date is the moment the thread runs.
				Event request = new Event();
				request.setUsername(session.getUsername());
				request.setNickname(session.getNickname());
				request.setAccountName(accountName);
				request.setAccountNumber(accountNumber);
				request.setEnteredNickname(nickname);
				request.setAmount(amount);
				request.setDate(Calendar.getInstance());

				try {
					client.sendEvent(request, responseHandler);
				} catch (IOException | ProtocolException e) {
					e.printStackTrace();
					// Uses isFinish false, so after a connection error the form stays open for
					// another try.
					runOnUiThread(new Runnable() {
						public void run() {
							showAlert(DepositConfirmationActivity.this, "Error",
									ErrorStrings.getConnectionError(), false);
						}
					});
				}
			}
		};
		thread.start();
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
		// The second setPositiveButton, added only when isFinish is true, replaces the empty
		// listener so OK finishes the activity; isFinish is unboxed and must not be null.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}

		});
		if (isFinish) {
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							DepositConfirmationActivity.this.finish();
						}

					});
		}
		builder.show();

	}
}
