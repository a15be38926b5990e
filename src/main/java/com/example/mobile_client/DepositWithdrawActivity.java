/*
 * Lets the user send a transfer from the session's account, checking the amount against a balance
 * read at start and keeping a timestamped log in a read-only text field. The submit click copies
 * the password and amount text, validateAndConfirmTransfer checks them and asks for confirmation,
 * and Yes calls sendTransfer. sendTransfer locks the button, logs a pending line and sends on a
 * worker thread. The reply reaches responseHandler on the main thread, and handleTransferResponse
 * appends result lines and may update the shown balance. A send exception is logged through
 * runOnUiThread and unlocks the button.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.client.ChatRequester;
import app.client.ClientFactory;
import app.client.ServerConnection;

import app.ui.ResponseDispatcher;

import app.message.EventRecord;
import app.message.ParserHub;
import app.message.ReportRecord;

public class DepositWithdrawActivity extends Activity {

	private ChatRequester client;
	/**
	 * Last parsed reply; handleTransferResponse reads the time and both balances from it.
	 */
	private ReportRecord transferResponse;

	private ParserHub responseParser = new ParserHub();
	private ResponseDispatcher session = new ResponseDispatcher();
	
	/* View */
	private EditText accountNumberField;
	private EditText passwordField;
	private EditText amountField;
	private EditText descriptionField;
	private EditText balanceField;
	private Button submitButton;

	/* fields */
	private long balance;
	private String passwordText;
	private String amountText;

	/* misc */
	private DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposit_withdraw_view);

		initClient();
		
		ServerConnection.appContext = this;
		
		accountNumberField = (EditText) findViewById(R.id.nomorRekeningText);
		passwordField = (EditText) findViewById(R.id.withdrawPasswordText);
		amountField = (EditText) findViewById(R.id.withdrawAmountText);
		descriptionField = (EditText) findViewById(R.id.keteranganText);
		balanceField = (EditText) findViewById(R.id.lastSaldoText);

		// Removing the key listener makes the log read-only, while append from code still works.
		descriptionField.setKeyListener(null);
		
		submitButton = (Button) findViewById(R.id.submitWithdrawBtn);
		// Must be set before any click, since validation refuses amounts above it.
		balance = session.getBalance();

		accountNumberField.setText(session.getAccountNumber());
		balanceField.setText(String.valueOf(balance));
						
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				passwordText = passwordField.getText().toString();
				amountText = amountField.getText().toString();
				
				validateAndConfirmTransfer();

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
	 * Send transfer BCA to server
	 */
	private void sendTransfer(int amount) {
		// The date is stamped at creation, and the log lines reuse it.
		final EventRecord transferRecord = new EventRecord();
		
		// Use title to set token
		transferRecord.setUsername(session.getUsername());
		// The password is sent exactly as typed, with no trimming, unlike the amount.
		transferRecord.setPassword(passwordText);
		transferRecord.setAccountName(session.getAccountName());
		transferRecord.setAccountNumber(session.getAccountNumber());
		transferRecord.setAmount(amount);
		transferRecord.setDate(Calendar.getInstance());
				
		// reset user interface
		submitButton.setEnabled(false);
		submitButton.setClickable(false);
		
		// The field is cleared, but the amount sent stays in the record and in the log line.
		amountField.setText("");
		
		// With amount 5000 at 14:05:09 this appends "[14:05:09] Transfer sebesar 5000 sedang
		// dilakukan..." to the log.
		String outgoingMessage = String.format("[%s] Transfer sebesar %d sedang dilakukan...\n", 
				timeFormat.format(transferRecord.getDate().getTime()), amount);
		descriptionField.append(outgoingMessage);
		
		Thread thread = new Thread() {
			public void run() {
				try {
					// Any exception, not only I/O errors, lands in the catch below.
					client.sendEventRecord(transferRecord, responseHandler);
				} catch (Exception e) {
					// views may only be touched on the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							descriptionField.append(String.format("[%s] Transfer BCA GAGAL dilakukan!!!\n", 
									timeFormat.format(transferRecord.getDate().getTime())));
							submitButton.setEnabled(true);
							submitButton.setClickable(true);
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * Acts only on the key "handleTransferBCAResponse"; the no-argument Handler runs on the main
	 * thread, so the called method can append to views directly.
	 */
	public Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.getData().getString("handleTransferBCAResponse") != null) {
				handleTransferResponse(msg.getData().getString("handleTransferBCAResponse"));
			}

		}
	};

	/**
	 * handling transfer response from server
	 * 
	 * @param responseText
	 *            from server
	 */
	public void handleTransferResponse(String responseText) {

		// A null record still writes a log line. Code 202 logs a failure, and 201 logs the message
		// and updates balanceField from getBalanceAfter. Any other code logs nothing.
		ReportRecord response = responseParser.parseReportRecord(responseText.getBytes());
		this.transferResponse = response;

		if (response == null) {
			descriptionField.append("Tidak ada pesan mengenai process transfer BCA\n");
			return;
		}


		int code = response.getStatus();
		// The log time comes from the parsed record's getCreated, not from the time the request
		// was sent.
		String timeString = timeFormat.format(transferResponse.getCreated().getTime());
		
		if (code == 202) {
			
			descriptionField.append(String.format("[%s] Transfer BCA gagal dilakukan\n", timeString));
			descriptionField.append(String.format("[%s] %s\n\n", timeString, response.getMessage()));
			
		} else if (code == 201) {
			descriptionField.append(String.format("[%s] %s\n", timeString, response.getMessage()));
			descriptionField.append(String.format("[%s] Saldo awal = %d, Saldo akhir = %d\n\n", 
					timeString, transferResponse.getBalanceBefore(), transferResponse.getBalanceAfter()));
			balanceField.setText(String.valueOf(transferResponse.getBalanceAfter()));
		}
	}
	

	/**
	 * Parsing runs first, so a bad number is reported even when the password is also empty; then
	 * password, positive amount, balance and multiple of 1000 are checked in that order. Example
	 * with balance 5000: "2500" passes the balance check, but 2500 % 1000 = 500, so it is refused;
	 * "3000" passes. A value beyond int range, such as "3000000000", fails parsing and gets the
	 * invalid-amount alert.
	 */
	public void validateAndConfirmTransfer() {
		int intAmount;

		try {
			intAmount = Integer.parseInt(amountText.trim());
		} catch (NumberFormatException e) {
			showAlert(this, "Error", "Jumlah transfer tidak valid", false);
			return;
		}

		if (passwordText == null || passwordText.isEmpty()) {
			showAlert(this, "Error", "Password tidak boleh kosong", false);
			return;
		}
		
		if (intAmount <= 0) {
			showAlert(this, "Error", "Jumlah transfer harus lebih besar dari nol", false);
			return;
		}

		if (intAmount > balance) {
			showAlert(this, "Error", "Jumlah transfer melebihi saldo", false);
			return;
		}

		if (intAmount % 1000 != 0) {
			showAlert(this, "Error", "Jumlah transfer harus nominal 1000", false);
			return;
		}

		String confirmationString = String.format("Anda yakin ingin melakukan transfer BCA sebesar %d ?", intAmount);

		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle(
						"Konfirmasi").setMessage(confirmationString)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// intAmount is assigned once in the try, so it is effectively final and
						// the listener can capture it.
						sendTransfer(intAmount);
					}

				}).setNegativeButton("No", null).show();

	}

	public void initClient() {

		client = ClientFactory
				.chatRequester();
		
	}
	
	public void showAlert(Context context, String title, String message,
			Boolean isFinish) {
		// OK only dismisses the dialog unless isFinish is true, when the replacement listener
		// below finishes the activity.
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
							DepositWithdrawActivity.this.finish();
						}

					});
		}
		builder.show();

	}
}
