package com.example.mobile_client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;

import app.client.ChatClient;
import app.client.ClientFactory;
import app.client.ProtocolException;
import app.client.ServerConnection;

import app.resources.ErrorStrings;

import app.ui.ResponseDispatcher;

import app.message.AddressGateway;
import app.message.AddressRecord;

/**
 * Chat screen. Each outgoing line is echoed into the transcript at once, and replies of type 93
 * are appended when they arrive.
 */
public class ChatActivity extends Activity {

	/* Client */
	private ChatClient client; 
	
	/* outgoing chat message */	
	private AddressRecord outgoingMessage = new AddressRecord(92);
	
	/* User Session */
	private ResponseDispatcher session = new ResponseDispatcher();
	
	/* parse chat response */
	private AddressGateway messageParser = new AddressGateway();
	
	/* Formatting chat messages */
	private ForegroundColorSpan operatorNameColor = new ForegroundColorSpan(Color.BLUE);
	private ForegroundColorSpan operatorMessageColor = new ForegroundColorSpan(Color.BLACK);
	private ForegroundColorSpan ownNameColor = new ForegroundColorSpan(Color.rgb(3, 131, 55));
	private ForegroundColorSpan ownMessageColor = new ForegroundColorSpan(Color.GRAY);
	
	/* View */
	private EditText chatBox, operatorField, inputField;
	private Button sendButton;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_view);
		
		initClient();
	
		
		chatBox = (EditText) findViewById(R.id.chatBox);
		operatorField = (EditText) findViewById(R.id.operatorTextField);
		inputField = (EditText) findViewById(R.id.inputChatField);
		sendButton = (Button) findViewById(R.id.submitChat);
		
		operatorField.setText("Operator");
		//set content not editable
		chatBox.setKeyListener(null);
		operatorField.setKeyListener(null);
		inputField.requestFocus();
		
		// appContext is a static field, so it refers to whichever activity assigned it last.
		ServerConnection.appContext = this;
		
		setRecipientName();
		
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendMessage();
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
	 * Holds the whole conversation. Every append rewrites chatBox from this builder, so any other
	 * text put into chatBox is overwritten on the next append.
	 */
	SpannableStringBuilder transcript = new SpannableStringBuilder();
	private void appendToTranscript(ForegroundColorSpan color, String message) {
		
		Spannable spannable = new SpannableString(message);
		// A span colours one stretch only, so each line gets its own copy of the colour.
		spannable.setSpan(new ForegroundColorSpan(color.getForegroundColor()), 0, message.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		transcript.append(spannable);
		chatBox.setText(transcript, TextView.BufferType.SPANNABLE);
	}
	
	/**
	 * Built on the main thread, so replies are handled where views may be changed. Messages
	 * without the "handleChatMessageResponse" key are ignored.
	 */
	public Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			if (msg.getData().getString("handleChatMessageResponse") != null) {				
				handleChatResponse(msg.getData().getString("handleChatMessageResponse"));
			}
		}
	};
	
	/**
	 * The input is cleared before validation, so whitespace-only input is wiped as well as
	 * rejected.
	 */
	private void sendMessage() {		/* Validate input */
		
		String msg = inputField.getText().toString().trim();
		inputField.setText("");
						
		if (msg == null || msg.equals("")) {
			showAlert(this, "Error", "Silakan isi pesan Anda", false);
			inputField.requestFocus();
			return;
		}
		
		// The recipient is set in setRecipientName. Each message gets its own record, so a quick
		// second message cannot overwrite one that is still being sent.
		outgoingMessage = new AddressRecord(92);
		setRecipientName();
		outgoingMessage.setMessage(msg);
		outgoingMessage.setSender(session.getUsername());
		final AddressRecord outgoing = outgoingMessage;
		
		// The local echo is added before sending and stays even if the send fails; a failed send
		// is then told in an alert.
		appendToTranscript(ownNameColor, session.getUsername()+ ">");
		appendToTranscript(ownMessageColor, outgoingMessage.getMessage()+ "\n");
		
		new Thread() {
			public void run() {				
				try {
					client.sendAddressRecord(outgoing, responseHandler);
				} catch (IOException | ProtocolException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							showAlert(ChatActivity.this, "Error", ErrorStrings.getConnectionError(), false);
						}
					});
				}
			}
		}.start();
		
			
	}
	
	/**
	 * Sets the recipient of the outgoing record; sendMessage calls it for each new record.
	 */
	private void setRecipientName() {
		outgoingMessage.setRecipient("operator");
	}
	
	/**
	 * handling chat message from server
	 * @param responseText from server
	 */
	public void handleChatResponse(String responseText) {
		
		AddressRecord response = messageParser.parse(responseText.getBytes());
		
		int type = response.getType();
		
		// Only type 93 is shown; every other type is dropped silently.
		switch (type) {
		case 93: // operator reply
			appendToTranscript(operatorNameColor, response.getSender() + ">");
	        appendToTranscript(operatorMessageColor, response.getMessage() + "\n");
			break;
		default:
			break;
		}
	}
	
	/**
	 * init client
	 */
	public void initClient() {
		
		client = ClientFactory
				.chatClient();
		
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
