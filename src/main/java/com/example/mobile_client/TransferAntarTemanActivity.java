/*
 * Lets the signed-in user send part of their balance to another player by nickname, keeping a
 * running log of each attempt in a read-only text field. A submit click copies the form into
 * fields, validateTransfer checks them and asks for confirmation, and sendTransfer locks the
 * button, logs the pending transfer and sends an AccountRecord on a worker thread. The reply comes
 * back through responseHandler to handleTransferResponse, which logs the outcome, unlocks the
 * button and, on success, updates the shown and stored balance. The amount and receiver used in
 * sendTransfer are the values copied at the latest submit click.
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

import app.client.ItemRequester;
import app.client.ClientFactory;
import app.client.ServerConnection;

import app.ui.ResponseDispatcher;

import app.message.AccountRecord;
import app.message.UserProfile;
import app.message.ParserHub;

public class TransferAntarTemanActivity extends Activity {

    private EditText senderNicknameField;
    private EditText receiverNicknameField;
    private EditText amountField;
    private EditText noteField;
    private EditText balanceField;
    private EditText passwordField;
    private Button submitButton;

    private String senderNickname;
    private String receiverNickname;
    private String amount;
    private String password;

    private ParserHub parser = new ParserHub();
    private ItemRequester transferService;
    private ResponseDispatcher account = new ResponseDispatcher();
    private UserProfile transferResult;

    /**
     * 24-hour time without a date, such as 14:05:09; it prefixes each log line.
     */
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_teman_view);
        ServerConnection.appContext = this;
        // Called before the listeners are wired, so transferService is set before any send can
        // start.
        initTransferService();

        senderNicknameField = (EditText) findViewById(R.id.nicknamePengirimText);
        passwordField = (EditText) findViewById(R.id.transferPasswordText);
        receiverNicknameField = (EditText) findViewById(R.id.nicknamePenerimaText);
        amountField = (EditText) findViewById(R.id.jumlahTransferText);
        noteField = (EditText) findViewById(R.id.keteranganTransferText);
        balanceField = (EditText) findViewById(R.id.lastSaldoText);
        // Removing the key listener stops the note field from taking typing, so it serves only as
        // the log that sendTransfer and handleTransferResponse append to.
        noteField.setKeyListener(null);
        submitButton = (Button) findViewById(R.id.submitTransferBtn);

        senderNicknameField.setText(account.getNickname());
        // Prefilled from the stored account balance; handleTransferResponse overwrites it after a
        // successful transfer.
        balanceField.setText(account.getBalance()+"");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The form is copied into fields here; validateTransfer and sendTransfer work from
                // these copies, not from the views.
                senderNickname = senderNicknameField.getText().toString();
                receiverNickname = receiverNicknameField.getText().toString();
                amount = amountField.getText().toString();
                password = passwordField.getText().toString();

                validateTransfer();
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

    public void validateTransfer()
    {
        // Trimmed for the checks and the confirmation text, so a receiver of only spaces becomes
        // empty and is rejected.
        String receiver = receiverNickname.trim();

        // Checks stop at the first failure, each showing an alert that only dismisses: password,
        // receiver, receiver differing from the sender with case ignored ("ABC" equals "abc"),
        // then amount.
        if(password == null || password.equals(""))
        {
            showAlert(this, "Error", "Password tidak boleh kosong", false);
            return;
        }
        if(receiver == null || receiver.equals(""))
        {
            showAlert(this, "Error", "Nama penerima tidak boleh kosong", false);
            return;
        }
        if(receiver.equalsIgnoreCase(account.getNickname()))
        {
            showAlert(this, "Error", "Nama penerima tidak boleh sama dengan nama pengirim", false);
            return;
        }

        int amountInt;
        try
        {
             // A blank, non-numeric or out-of-int-range entry such as "3000000000" throws and is
             // reported as invalid; surrounding spaces are allowed.
             amountInt = Integer.parseInt(amount.trim());
        }
        catch (NumberFormatException e)
        {
            showAlert(this, "Error", "Jumlah transfer tidak valid", false);
            return;
        }
        if(amountInt <= 0)
        {
            showAlert(this, "Error", "Jumlah transfer harus lebih besar dari nol", false);
            return;
        }
        // For example, 1500 passes, while 1200 leaves 200 and is rejected.
        if(amountInt % 500 != 0)
        {
            showAlert(this, "Error", "Jumlah transfer harus nominal 500", false);
            return;
        }

        // Only Yes sends; No closes the dialog with the form unchanged.
        String alertText = String.format("Anda yakin ingin melakukan transfer sebesar %d ke %s?", amountInt, receiver);
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Konfirmasi")
                .setMessage(alertText)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendTransfer();
                    }

                })
                .setNegativeButton("No", null)
                .show();

    }

    /**
     * Runs on the UI thread from the confirmation dialog, using the values copied at the latest
     * submit click.
     */
    private void sendTransfer() {
        final AccountRecord transferData = new AccountRecord();

        transferData.setUsername(account.getNickname()); //dari siapa
        transferData.setPassword(password + ""); //password
        // The receiver goes out as typed, without the trim used in validation.
        transferData.setReceiver(receiverNickname); //ke siapa
        transferData.setAmount(Integer.parseInt(amount.trim()));

        // The button stays disabled until a reply is handled or the send throws, so no second
        // transfer can start while one is pending.
        submitButton.setEnabled(false);
        amountField.setText("");

        // Captured once so that the pending line and any failure line carry the same time.
        final Calendar transactCal = Calendar.getInstance();
        String note = String.format("[%s] Transfer dari %s ke %s sebesar %d sedang dilakukan...\n",
                timeFormat.format(transactCal.getTime()),
                transferData.getUsername(),
                transferData.getReceiver(),
                Integer.parseInt(amount.trim()));
        noteField.append(note);

        Thread sendTransferThread = new Thread() {
            public void run() {
                try {
                    // A successful send gets its reply later through responseHandler; an exception
                    // of any type logs a failure line instead.
                    transferService.sendAccount(transferData,
                            responseHandler);
                } catch (Exception e) {
                    e.getMessage();
                    // views may only be touched on the UI thread
                    runOnUiThread(new Runnable() {
                        public void run() {
                            noteField.append(String.format("[%s] Transfer deposit GAGAL dilakukan!!!\n",
                                    timeFormat.format(transactCal.getTime())));
                            submitButton.setEnabled(true);
                        }
                    });
                }
            }
        };

        sendTransferThread.start();
    }

    /**
     * Created with the activity on the main thread, so its callbacks may update views; messages
     * without the transfer reply key are ignored.
     */
    public Handler responseHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.getData().getString("handleTransferDepositAntarPemainResponse") != null) {
                handleTransferResponse(msg.getData().getString("handleTransferDepositAntarPemainResponse"));
            }
        }
    };

    /**
     * Status 201 logs the sender's start and end balances and stores the end balance. Status 202
     * logs the failure and its message. Any other status adds nothing, and a null parse logs a
     * notice. Any reply unlocks the button for the next transfer.
     */
    public void handleTransferResponse(String msg) {
        // The reply text is parsed from its bytes. A null result is logged as a notice, not
        // treated as an error.
        transferResult = parser.parseUserProfile(msg.getBytes());
        submitButton.setEnabled(true);

        if (transferResult == null)
        {
            noteField.append("Tidak ada pesan mengenai process transfer deposit\n");
        }
        else
        {
            int status = transferResult.getStatus();

            // The timestamp comes from the reply's creation time, not from the local clock used
            // for the pending line; a null creation time would throw here.
            String timestamp = timeFormat.format(transferResult.getCreatedAt().getTime());
            if (status == 202) {
                noteField.append(String.format("[%s] GAGAL : Tansfer deposit dari %s ke %s sebesar %d\n",
                        timestamp,
                        transferResult.getSender(),
                        transferResult.getReceiver(),
                        transferResult.getAmount()));
                noteField.append(String.format("[%s] %s\n\n", timestamp, transferResult.getMessage()));
            } else if (status == 201) {
                noteField.append(String.format("[%s] BERHASIL : Transfer deposit dari %s ke %s sebesar %d\n",
                        timestamp,
                        transferResult.getSender(),
                        transferResult.getReceiver(),
                        transferResult.getAmount()));
                noteField.append(String.format("[%s] Pengirim : %s, saldo awal = %d, jumlah transfer = %d, saldo akhir = %d\n",
                        timestamp,
                        transferResult.getSender(),
                        transferResult.getBalanceBefore(),
                        transferResult.getAmount(),
                        transferResult.getBalanceAfter()));
                noteField.append(String.format("[%s] Penerima : %s\n\n", timestamp, transferResult.getReceiver()));

                // The field and the account's stored balance both take the end balance, so
                // reopening this screen prefills the new value.
                balanceField.setText("" + transferResult.getBalanceAfter());
                account.setBalance(transferResult.getBalanceAfter());
            }
        }
    }

    public void initTransferService() {
        transferService = ClientFactory.getItemRequester();
    }

    /**
     * With isFinish true, the second OK listener replaces the first and closes the activity. With
     * false, OK only dismisses. isFinish is unboxed, so null throws.
     */
    public void showAlert(Context context, String title, String msg,
                                 Boolean isFinish){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Every call in this class passes false.
        if(isFinish)
        {
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        alert.show();
    }
}
