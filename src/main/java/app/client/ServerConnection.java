/*
 * Keeps one non-blocking TCP socket to a server, reads text frames on its own thread and routes
 * each frame by a numeric id to a handler that parses it and posts an Android Message or dialog.
 * connect() must succeed before start(), because run() selects on the selector that connect()
 * opens. readChannel feeds raw text into FrameBuffer, which hands complete frames to dispatch; ids
 * 2 and 8 carry an inner payload that is decrypted or decompressed first and then routed again by
 * dispatchResponse on its own id. The public send methods store the caller's Handler in a
 * per-feature field, then encode the request, usually encrypt and wrap it, and write it to the
 * channel, so each response goes to the handler stored last for its feature. Login is a chain:
 * login sends session info, the handshake reply sets the server key, and only then is the profile
 * sent.
 */
package app.client;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.List;

import app.message.AccountRecord;
import app.message.AccountSummary;
import app.message.AddressGateway;
import app.message.AddressRecord;
import app.message.BukaBuangResponse;
import app.message.Batch;
import app.message.ColokanResponse;
import app.message.ContactRecord;
import app.message.CounterRecord;
import app.message.CredentialsCodec;
import app.message.DeviceConfig;
import app.message.DeviceInfo;
import app.message.DeviceStatus;
import app.message.DisplayConfig;
import app.message.Event;
import app.message.EventRecord;
import app.message.ExtendedSettings;
import app.message.FullConfig;
import app.message.IdExtractor;
import app.message.ItemRecord;
import app.message.JadiKartuResponse;
import app.message.ListingRecord;
import app.message.MeterRecord;
import app.message.Metrics;
import app.message.NamedValue;
import app.message.PayloadEncoder;
import app.message.ParserHub;
import app.message.PingResponse;
import app.message.ProfileData;
import app.message.ProfileRecord;
import app.message.HandshakeReply;
import app.message.RecordDetails;
import app.message.ReportRecord;
import app.message.ScanResult;
import app.message.Session;
import app.message.SessionInfo;
import app.message.SessionToken;
import app.message.SyncSettings;
import app.message.TaskRecord;
import app.message.TimingInfo;
import app.message.ZipCodec;
import app.model.MeasurementRecord;
import app.network.ByteBufferReader;
import app.resources.AppResources;
import app.resources.ErrorStrings;
import app.ui.DialogHelper;
import app.ui.ResponseDispatcher;
import app.crypto.PayloadCipher;

// Koneksi TCP persisten ke server game: membaca frame dari socket
// dan meneruskan setiap respons ke handler UI yang sesuai.
public class ServerConnection extends Thread implements
		 AccountRequester, LoginRequester, LogoutRequester, TransferRequester,
		 ChangePasswordClient, ChatRequester, ItemRequester, FriendRequester,
		 BankRequester, ChatClient, GameConnection {

	/**
	 * Static, so it is shared by every instance; handleSyncSettings overwrites it on each type-10
	 * response and getSyncSettings returns it, null until the first one arrives.
	 */
	public static SyncSettings syncSettings;

    /**
     * Static and created when the class loads, so the no-argument Handler binds to that thread's
     * Looper; sendEvent replaces it for all instances, and handleDepositFriend posts to it.
     */
    private static Handler depositHandler = new Handler();
	/**
	 * Static context used by the three deposit dialogs; it is separate from the instance field
	 * context that login sets.
	 */
	public static Context appContext = null;
	
	/**
	 * Response dari proses login juga
	 * dikirim sebagai intent (message) ke primaryHandler
	 */
	private Handler primaryHandler;
	/**
	 * Each handler field is assigned by one send method and read by the matching response handler:
	 * transferHandler by sendEventRecord and handleReport, transferDepositHandler by sendAccount
	 * and handleTransferDeposit, bukaHandler by sendAccountSummary, buangHandler by
	 * sendDeviceStatus, chatHandler by sendAddressRecord, passwordHandler by sendProfileRecord.
	 * The send method must run before its response can be delivered.
	 */
	private Handler transferHandler;
    private Handler transferDepositHandler;
    private Handler bukaHandler;
    private Handler buangHandler;
    private Handler chatHandler;
    private Handler passwordHandler;
    /**
     * Set by login; userId also becomes the session name in wrapInSession, and logout sends both
     * values.
     */
    private String userId;
    /**
     * Replaced by handleChangePassword on status 201, so a later logout sends the new token.
     */
    private String token;

    /**
     * Kept by login and encoded by sendProfile only after the handshake reply has set the server
     * key.
     */
    private ProfileData profile;
    /**
     * Called by handleColokan for every id-56 frame, whatever its status, so setColokanListener
     * must run before such frames arrive.
     */
    private ColokanListener colokanListener;
    
    /**
     * Read only by connect, so setHost must be called before connect to take effect; the port has
     * no setter here.
     */
    private String host = "localhost";
	private int port = 2823;
	
	// --- Selector dan channel utama ---
	private Selector selector;
	private SocketChannel channel;
	
	/**
	 * Volatile because disconnect may run on another thread while run() loops on it.
	 */
	private volatile boolean running = false;
	// --- Helper serialisasi & framing ---
	private ByteBuffer readBuffer = ByteBuffer.allocate(8192);
	/**
	 * Holds text across reads; when append returns true, readChannel dispatches each part from
	 * frames().
	 */
	private FrameBuffer frameBuffer = new FrameBuffer();
	private IdExtractor idExtractor = new IdExtractor();
	private PayloadEncoder payloadEncoder = new PayloadEncoder();
	private ParserHub parserHub = new ParserHub();
	private AddressGateway addressGateway = new AddressGateway();
	private ByteBufferReader reader = new ByteBufferReader();
	/**
	 * Shared by the reader thread (decrypt, setServerKey) and the send methods (encrypt); encrypt
	 * and decrypt lock on it so they never run at the same time.
	 */
	private PayloadCipher cipher = new PayloadCipher();
	private CredentialsCodec credentialsCodec = new CredentialsCodec();
	
	/**
	 * Set by login and passed to every ResponseDispatcher call.
	 */
	private Context context = null;

	private ZipCodec zipCodec = new ZipCodec();
	
	
	/**
	 * Reverses wrapPayload: parse the credentials wrapper, Base64-decode its value (no line
	 * breaks), then decrypt. Any failure returns null.
	 */
	private byte[] decryptPayload(String p) {
		 Session session = null;
		 try {
			 session = credentialsCodec.parse(p);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 
		// A parse exception only prints a stack trace, leaving session null, so the frame is
		// dropped by dispatch.
		if (session == null) {
			return null;
		}

		byte[] encoded = Base64.decode(session.getValue(), Base64.NO_WRAP);
		byte[] buffer = null;
		
		if (encoded == null) {
			return null;
		}
		 	
		
		// Decryption errors are swallowed and become null, which dispatch treats as a frame to
		// ignore.
		try {
			synchronized(cipher){
				buffer = cipher.decrypt(encoded);
			}
			
		} catch (Exception e) {
			return null;
		}
		
		
		return buffer;
		
	}
	
	/**
	 * Handles inner type 83; the parsed status is not kept, and the raw decoded text goes to
	 * depositHandler under its key.
	 */
	private void handleDepositFriend(String payload) {

		parserHub.parseStatus(payload.getBytes());
		if (payload != "") {
			Bundle bundle = new Bundle();
			bundle.putString("handleDepositUseFriendAccountResponse", payload);
			
			Message m = new Message();
			m.setData(bundle);
			depositHandler.sendMessage(m);
		}
	}
	
	/**
	 * Handles outer id 1, which is read as plain text. Status 201 sets the server key and sends
	 * the profile. Any other status with a non-empty message throws, so the catch posts
	 * LoginResult "handshakeFailed" with that message to primaryHandler. Any other status with an
	 * empty message is only logged and the login handler hears nothing; a null reply is also only
	 * logged.
	 */
	private void handleHandshake(String payload) {
		
		HandshakeReply reply = new HandshakeReply();
		try {
			reply = parserHub.parseHandshake(payload.getBytes());
			
			if (reply == null) {
				Log.e("HandshakeResponse1", String.valueOf(ErrorStrings.handshakeParseError()));
				return;
			}
			
			if (reply.getStatus() == 201) {
				// The key must be set before sendProfile, which encrypts through wrapPayload.
				cipher.setServerKey(reply.getServerKey());
				reply.getServerKey();
				reply.getMessage();
				sendProfile();
			} else {
				String name = reply.getMessage();
				
				// Example: status 400 with message "x" throws and reaches the login handler as
				// LoginMessage "x"; status 400 with "" only logs.
				if (name != null && name.length() > 0) {
					throw new Exception(name);
				}
				Log.e("HandshakeResponse2", String.valueOf(ErrorStrings.handshakeFailedError()));
			}
		} catch (Exception e) {
			Log.e("HandshakeResponse3", String.valueOf(ErrorStrings.handshakeFailedError()));
			Log.e("HandshakeResponse3.5", String.valueOf(ErrorStrings.handshakeParseError()));
			Log.e("HandshakeResponse3.6", String.valueOf(e.toString()));
			Bundle bundle = new Bundle();
			bundle.putString("LoginResult", "handshakeFailed");
            // If parseHandshake threw, reply is still the empty record created above, so the message
            // is whatever its default name is.
            bundle.putString("LoginMessage", reply.getMessage());
			
			Message m = new Message();
			m.setData(bundle);
			primaryHandler.sendMessage(m);
		}
		
	}
	
	/**
	 * Handles outer id 53 and posts the parsed info to jadiHandler, which is static and shared by
	 * all instances.
	 */
	private void handleJadiKartuBesar(String payload) {
		
		JadiKartuResponse jk = parserHub.parseJadiKartuResponse(payload.getBytes());
		
		if (payload != "") {
			Bundle bundle = new Bundle();
			bundle.putString("jadiKartuBesarInfo", jk.getInfo());
			
			Message m = new Message();
			m.setData(bundle);
			jadiHandler.sendMessage(m);
		}
		
	}
	
	/**
	 * Handles inner type 51. Only status 201 posts, with both values narrowed by an int cast;
	 * handleTiming uses the same two keys, so the receiver cannot tell the two responses apart.
	 */
	private void handleNewCredit(String payload) {

			MeterRecord mr = parserHub.parseMeterRecord(payload.getBytes());
			
			if (mr.getStatus() == 201) {
				Bundle bundle = new Bundle();
				bundle.putInt("newCredit", (int) mr.getCredit());
				bundle.putInt("newSaldo", (int) mr.getSaldo());
				
				Message m = new Message();
				m.setData(bundle);
				primaryHandler.sendMessage(m);
			}
		
	}
	
	/**
	 * Handles outer id 71. parseBasic returns a Metrics, and only an ItemRecord leads to a dialog.
	 * The %d placeholders need integral getters, or String.format throws.
	 */
	private void handleDepositSuccess(String payload) {
		
		Metrics m = parserHub.parseBasic(payload.getBytes());
		
		if (m instanceof ItemRecord) {
			
			final ItemRecord dr = (ItemRecord) m;
			
			final String textMessage = String.format("Deposit berhasil ditambah sebesar %d, saldo sekarang = %d", dr.getAmount(), dr.getBalance());

			
			// This runs on the reader thread, so the dialog is posted to the main Looper, where
			// Android requires UI work to happen.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
		        @Override
		        public void run() {
		        	DialogHelper.showDialog(appContext, "Deposit Sukses", textMessage, new DialogInterface.OnClickListener() {

			            @Override

			            public void onClick(DialogInterface dialog, int which) {
			            }

			        });
		        }
		    });

			
		}
		
	}
	
	/**
	 * Handles outer id 73. Only an ExtendedSettings result is shown; the text reports the amount,
	 * the initial balance and the final balance, in that order.
	 */
	private void handleDepositFailure(String payload) {
		
		Metrics m = parserHub.parseTimingInfo(payload.getBytes());
		
		if (m instanceof ExtendedSettings) {
			
			final ExtendedSettings dr = (ExtendedSettings) m;
			
			
			final String textMessage = String.format("Maaf ada kesalahan tambah deposit, deposit akan dikurangi sebesar %d dari %d, saldo akhir = %d", dr.getAmount(), dr.getInitialBalance(), dr.getBalance());
			
			new Handler(Looper.getMainLooper()).post(new Runnable() {
		        @Override
		        public void run() {
		        	DialogHelper.showDialog(appContext, "Deposit Gagal", textMessage, new DialogInterface.OnClickListener() {

			            @Override

			            public void onClick(DialogInterface dialog, int which) {
			            }

			        });
		        }
		    });

			
		}
		
	}
	
	private void handleDisplayConfig(String payload) {
		Metrics m = parserHub.parseCompact(payload.getBytes());
		
		
		if (m instanceof DisplayConfig) {
			
			DisplayConfig dc = (DisplayConfig) m;
		}
		
	}
	
	/**
	 * Handles inner type 13.
	 */
	private void handleListing(String payload) {
		
		ListingRecord lr = parserHub.parseListingRecord(payload.getBytes());
		// The observer sees every listing. The dispatcher only runs when the status is 201.
		ChannelRouter.listingObserver().onListing(lr, userId, token);

		if (lr.getStatus() != 201) {
			return;
		}
		
		// A new ResponseDispatcher is created on each call, using the context stored by login.
		new ResponseDispatcher().onListing(context, payload, userId, token);
		
		
	}

	private void handleSyncSettings(String payload) {
		
		// Stored in a static field, so every instance and getSyncSettings see the latest value.
		// The observer is notified before the status check, on failure too.
		syncSettings = parserHub.parseSyncSettings(payload.getBytes());
		ChannelRouter.syncObserver().onSyncSettings(syncSettings, userId, token);
		

		// Only 202 counts as failure here; every other status, not just 201, goes on to
		// onLoginSuccess.
		if (syncSettings.getStatus() == 202) {
			Bundle bundle = new Bundle();
			bundle.putString("LoginResult", "failed");

			Message m = new Message();
			m.setData(bundle);
			primaryHandler.sendMessage(m);

			return;
		}
		
		new ResponseDispatcher().onLoginSuccess(context, payload, userId, token,
				syncSettings.getNickname(),
				syncSettings.getTitle(),
				syncSettings.getBalance()
				);
		
	}

	private void handleCounters(String payload) {
		parserHub.parseNotice(payload.getBytes());
		
	}

	/**
	 * Routes outer frames by id; unknown ids are dropped. Id 80 appears both here and in
	 * dispatchResponse, so a transfer-deposit reply is handled whether it arrives plain or
	 * wrapped.
	 */
	private void dispatch(String payload) {
		if (payload == null || payload.equals("")) {
			return;
		}
		
		
		int id = idExtractor.extractId(payload);
		if (id == 1) {
			handleHandshake(payload);
			
		} else if (id == 2 || id == 8) {
			boolean compressed = id == 8;
			if (compressed) {
				final byte[] data = decodeCompressed(payload);
				if (data == null) {
					return;
				}
				// new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
				payload = new String(data);
			} else {
				final byte[] data = decryptPayload(payload);
				if (data == null) {
					return;
				}
				payload = new String(data);
			}
			dispatchResponse(payload);
			
		}else if (id == 80) {
			handleTransferDeposit(payload);
		} else if (id == 93) {
			handleChatMessage(payload);
		} else if (id == 56) {
			handleColokan(payload);
		} else if (id == 53) {
			handleJadiKartuBesar(payload);
		} else if (id == 97) {
			handlePing(payload);
		} else if (id == 90) {
			handleDepositResult(payload);
		} else if (id == 71) {
			handleDepositSuccess(payload);
		} else if (id == 72) {
			handleDisplayConfig(payload);
		} else if (id == 73) {
			handleDepositFailure(payload);

		}
		
	}

	/**
	 * Handles inner type 12 and branches on the value of getStartHour: 201 goes to the dispatcher,
	 * 202 posts "forbidden" to primaryHandler, and any other value is ignored.
	 */
	private void handleFullConfig(String payload) {
		FullConfig fc = parserHub.parseFullConfig(payload.getBytes());
		
		if (fc.getStartHour() == 201) {
			new ResponseDispatcher().onFullConfig(context, payload, userId, token);
		} else if (fc.getStartHour() == 202) {
			Bundle bundle = new Bundle();
			bundle.putString("forbidden", "forbidden");
			
			Message m = new Message();
			m.setData(bundle);
			primaryHandler.sendMessage(m);
		}
		
	}
	
	/**
	 * Reads until read returns 0, meaning no more data for now in non-blocking mode, or -1,
	 * meaning end of stream. Frames are dispatched synchronously on this thread, so a slow handler
	 * delays the next read.
	 */
	private void readChannel(SelectionKey k) throws IOException {
		String payload;
		SocketChannel c = (SocketChannel) k.channel();
		
		int read = 0;
		while (true) {
			 ((Buffer) readBuffer).clear();
			 read = c.read(readBuffer);
			 if (read <= 0) {
				 break;
			 }
			 ((Buffer) readBuffer).flip();
			
			 payload = reader.readToString(readBuffer);
			 
			 if (frameBuffer.append(payload)) {
				for (String part : frameBuffer.frames()) {
					dispatch(part);
				}
			 }
		}
		
		// -1 means the peer closed the connection; closing the channel also cancels its selection
		// key.
		if (read < 0) {
			c.close();
		}
		
	}
	

	/**
	 * Routes decrypted or unzipped inner payloads. The two if-chains test disjoint types, so each
	 * type reaches at most one handler; for example, type 31 goes to handleRecordDetails and then
	 * to bukaHandler under "typeBuka2".
	 */
	private void dispatchResponse(String payload) {
		
		if (payload == null || payload.equals("")) {
			return;
		}
		

		int type = idExtractor.extractId(payload);
		new StringBuilder().append("Type: ").append(type);
		
		if (type == 50) {
			handleTiming(payload);
		} else if (type == 51) {
			handleNewCredit(payload);
		} else if (type == 30 || type == 31 || type == 32) {
			handleRecordDetails(payload);
		} else if (type == 37) {
			handleBukaBuang(payload);
		}
		
		if (type == 58) {
			handleBatch(payload);
		} else if (type == 12) {
			handleFullConfig(payload);
		} else if (type == 54) {
			handleChangePassword(payload);
		} else if (type == 81) {
			handleReport(payload);
		} else if (type == 80) {
			handleTransferDeposit(payload);
		} else if (type == 83) {
			handleDepositFriend(payload);
		} else if (type == 10) {
			handleSyncSettings(payload);
		} else if (type == 13) {
			handleListing(payload);
		} else if (type == 11) {
			handleCounters(payload);
		}
		
	}
	
	/**
	 * Handles inner type 37. Null or non-201 replies are dropped. Record type 33 goes to
	 * bukaHandler as "typeBuka4", and types 34 to 36 go to buangHandler as "typeBuang1" to
	 * "typeBuang3". Any other type still sends an empty bundle to buangHandler.
	 */
	private void handleBukaBuang(String payload) {
		BukaBuangResponse bb = parserHub.parseBukaBuangResponse(payload.getBytes());
		
		if (bb == null) {
			return;
		}
		// kalau status kode tidak 201, abaikan
		if (bb.getStatus() != 201) {
			return;
		}
		int passLevel = bb.getType();

		Bundle bundle = new Bundle();
		Message m = new Message();
		if (passLevel == 33) {
			bundle.putString("typeBuka4",  payload);
			m.setData(bundle);
			bukaHandler.sendMessage(m);
		} else {
			if (passLevel == 34) {
				bundle.putString("typeBuang1",  payload);
			} else if (passLevel == 35) {
				bundle.putString("typeBuang2",  payload);
			} else if (passLevel == 36) {
				bundle.putString("typeBuang3",  payload);
			}
			
			
			m.setData(bundle);
			buangHandler.sendMessage(m);

		}
				

	}
	
	private void handlePing(String payload) {
		PingResponse pr = parserHub.parsePingResponse(payload.getBytes());
		
		new StringBuilder().append(pr.getValue()).append("");
		
	}
	
	/**
	 * Handles inner type 81. The raw text is posted to transferHandler before any listener runs.
	 */
	private void handleReport(String payload) {
		ReportRecord report = parserHub.parseReportRecord(payload.getBytes());
		
		List<ReportListener> listeners = ChannelRouter.reportListeners();

		if (payload != "") {
			Bundle bundle = new Bundle();
			bundle.putString("handleTransferBCAResponse",  payload);
			
			Message m = new Message();
			m.setData(bundle);
			transferHandler.sendMessage(m);
		}
		
		// The loop holds the list's monitor, so code that changes this list from other threads
		// needs the same lock to avoid ConcurrentModificationException; a listener that blocks
		// also stalls the reader thread.
		synchronized(listeners) {
			for (ReportListener listener : listeners) {
				listener.onReport(report);
				
				report.getMessage();
				
			}
		}
		

	}
	
	/**
	 * Reached from outer id 80 and inner type 80; the raw text goes to transferDepositHandler,
	 * which sendAccount sets.
	 */
	private void handleTransferDeposit(String payload) {
		
		parserHub.parseUserProfile(payload.getBytes());
		
		if (payload != "") {
			Bundle bundle = new Bundle();
			bundle.putString("handleTransferDepositAntarPemainResponse",  payload);
			
			Message m = new Message();
			m.setData(bundle);			
			transferDepositHandler.sendMessage(m);
		}
		
	}

	

	/**
	 * First step of login: sends userId with the cipher's public key in the token field, written
	 * without wrapPayload. The server's id-1 reply then drives handleHandshake. An encoding
	 * failure throws ProtocolException with a localized message.
	 */
	private void sendSessionInfo() throws IOException, ProtocolException {
		SessionInfo info = new SessionInfo();
		info.setUserId(userId);
		info.setToken(cipher.getPublicKey());
		
		byte[] enc = payloadEncoder.encode(info);
		
		if (enc == null) {
			
			throw new ProtocolException(AppResources.INSTANCE.getContext().getString(
					ErrorStrings.sessionInfoEncodeError()));

		}
		
		ByteBuffer buffer = ByteBuffer.wrap(enc);
		
		channel.write(buffer);
	
		
		
	}
	
	/**
	 * Runs on the reader thread from handleHandshake. It writes until the buffer is drained, and
	 * failures are only logged, so the login handler gets no message for them.
	 */
	private void sendProfile() {
		
		byte[] enc = null;
		try {
			enc = wrapPayload(payloadEncoder.encode(profile));
			
			if (enc == null) {
				Log.e("HandshakeResponse4", String.valueOf(ErrorStrings.profileEncodeError()));
				return;
			}
			
			ByteBuffer buffer = ByteBuffer.wrap(enc);
			while (buffer.hasRemaining()) {
				channel.write(buffer);
			}

		} catch (IOException e) {
			Log.e("HandshakeResponse5", String.valueOf(ErrorStrings.handshakeIoError()));
		} catch (Exception e) {
			Log.e("HandshakeResponse6", String.valueOf(ErrorStrings.handshakeFailedError()));
		}
		
		
	}
	

	/**
	 * Clearing running lets run() exit, and closing the selector also wakes a blocked select().
	 * Called from connect on failure and again at the end of run().
	 */
	public void disconnect() {
		running = false;
		try {
			if (channel != null) {
				channel.close();
			}
			if (selector != null) {
				selector.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void logError() {
		 AppResources.INSTANCE.getContext().getString(ErrorStrings
					.closeChannelError());
		
	}
	

	

	/**
	 * Static and created at class load; setJadiHandler replaces it for every instance.
	 */
	private static Handler jadiHandler = new Handler();

	/**
	 * The encrypted bytes become Base64 text without line breaks and are stored as the value of a
	 * Session named by userId; decryptPayload reverses these steps.
	 */
	private byte[] wrapInSession(byte[] in) {
		Session session = new Session();
		String out = Base64.encodeToString(in, Base64.NO_WRAP);
		session.setName(userId);
		session.setValue(out);
		return credentialsCodec.encode(session);
	}

	/**
	 * Encrypt, then wrap. A null from the cipher gives null, which most send methods turn into
	 * ProtocolException.
	 */
	private byte[] wrapPayload(byte[] in) {
		byte[] buffer = null;
		synchronized (cipher) {
			buffer = cipher.encrypt(in);
		}
		if (buffer == null) {
			return null;
		}
		return wrapInSession(buffer);
	}
	
	/**
	 * Handles outer id 90. It parses a CounterRecord and, unlike id 71, shows the success dialog
	 * without a type check.
	 */
	private void handleDepositResult(String p) {

		CounterRecord dp = parserHub.parseCounterRecord(p.getBytes());
		
		
		final String textMessage = String.format("Deposit berhasil ditambah sebesar %d, saldo sekarang = %d", dp.getAmount(), dp.getBalance());
		

		
		new Handler(Looper.getMainLooper()).post(new Runnable() {
	        @Override
	        public void run() {
	        	DialogHelper.showDialog(appContext, "Deposit Sukses", textMessage, new DialogInterface.OnClickListener() {

		            @Override

		            public void onClick(DialogInterface dialog, int which) {
		            }

		        });
	        }
	    });

		
		
	}
	
	/**
	 * Used for outer id 8: takes the data of the parsed token record and unzips it; a null result
	 * makes dispatch drop the frame.
	 */
	private byte[] decodeCompressed(String p) {
		
		return zipCodec.decode(parserHub.parseTokenRecord(p.getBytes()).getData());

	}
	
	/**
	 * Handles inner type 50; status 201 posts the same newCredit and newSaldo keys as
	 * handleNewCredit.
	 */
	private void handleTiming(String payload) {

		TimingInfo timing = parserHub.parseTimingInfo(payload.getBytes());
			
		if (timing.getStatus() == 201) {
			Bundle bundle = new Bundle();
			bundle.putInt("newCredit", (int) timing.getCredit());
			bundle.putInt("newSaldo", (int) timing.getSaldo());
			
			Message m = new Message();
			m.setData(bundle);
			primaryHandler.sendMessage(m);
		}
		
	}
	
	/**
	 * Handles inner type 58 and posts the raw text to primaryHandler under "result".
	 */
	private void handleBatch(String payload) {
		
		Batch batch = parserHub.parseBatch(payload.getBytes());
		
		payload.getBytes().toString();
		String.valueOf(((MeasurementRecord) batch.getItems().iterator().next()).getSortKey());
			
			
		Bundle bundle = new Bundle();
		bundle.putString("result", payload);
		
		Message m = new Message();
		m.setData(bundle);
		
		primaryHandler.sendMessage(m);
		
		
	}
	
	/**
	 * Handles inner types 30 to 32. The bundle key comes from the parsed record's type, not from
	 * the routed id, and non-201 records are dropped.
	 */
	private void handleRecordDetails(String p) {
		
		RecordDetails rdet = parserHub.parseRecordDetails(p.getBytes());
		
		if (rdet.getStatus() != 201) {
			return;
		}
		
		int type = rdet.getType();
		
		Bundle bundle = new Bundle();
		Message m = new Message();
		
		String msg = "passing response type: " + type;
				
		if (type == 30) {
			bundle.putString("typeBuka1",  p);
		} else if (type == 31) {
			bundle.putString("typeBuka2",  p);
		} else if (type == 32) {
			bundle.putString("typeBuka3",  p);
		}
		
		m.setData(bundle);
		bukaHandler.sendMessage(m);
	}
	
	/**
	 * Handles outer id 56. The listener sees every response, while primaryHandler is told only on
	 * status 201.
	 */
	private void handleColokan(String payload) {

		ColokanResponse cr = parserHub.parseColokanResponse(payload.getBytes());
			
		colokanListener.onColokan(cr);

		if (cr.getStatus() == 201) {
			int colokan = cr.getColokan();
			
			Bundle bundle = new Bundle();
			bundle.putInt("newColokan", colokan);
			
			Message m = new Message();
			m.setData(bundle);
			primaryHandler.sendMessage(m);
		}
		
	}
	
	/**
	 * Handles inner type 54. On status 201 the token is replaced before the dispatcher is told,
	 * and the raw text always goes to passwordHandler.
	 */
	private void handleChangePassword(String payload) {

		ContactRecord reply = parserHub.parseContactRecord(payload.getBytes());
		
		if (reply != null && reply.getStatus() == 201) {
			// ganti token
			token = reply.getToken();
			new ResponseDispatcher().onPasswordChanged(token);
		}
			
		
		if (payload != "") {
			Bundle bundle = new Bundle();
			bundle.putString("handleChangePasswordResponse",  payload);
			
			Message m = new Message();
			m.setData(bundle);
			passwordHandler.sendMessage(m);
		}
		
	}
	

	
	/**
	 * Handles outer id 93, parsed with the same addressGateway that serializes outgoing
	 * sendAddressRecord requests.
	 */
	private void handleChatMessage(String payload) {
		addressGateway.parse(payload.getBytes());
		
		if (payload != "") {
			Bundle bundle = new Bundle();
			bundle.putString("handleChatMessageResponse",  payload);
			
			Message m = new Message();
			m.setData(bundle);
			chatHandler.sendMessage(m);
		}
		
	}

	public boolean isConnected() {
		return channel != null && channel.isConnected();
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * An instance setter that writes a static field, so it affects every connection.
	 */
	public void setJadiHandler(Handler handler) {
		jadiHandler = handler;
	}



	public void setHost(String host) {
		this.host = host;
	}

	public void setColokanListener(ColokanListener colokanListener) {
		this.colokanListener = colokanListener;
	}

	/**
	 * Pattern shared by most send methods: store the handler, encode, wrapPayload, then make a
	 * single write; a null at either step throws ProtocolException before anything is written.
	 */
	@Override
	public void sendAccount(AccountRecord ar, Handler handler) throws IOException, ProtocolException {
		
		this.transferDepositHandler = handler;
		
		byte[] enc = payloadEncoder.encode(ar);
		
		if (enc == null) {
			throw new ProtocolException();
		} else {
			enc = wrapPayload(enc);
			if (enc == null) {
				throw new ProtocolException();
			}
			ByteBuffer buffer = ByteBuffer.wrap(enc);
			channel.write(buffer);
			
		}
	}

	@Override
	public void sendDeviceStatus(DeviceStatus request, Handler handler) throws IOException, ProtocolException {
		
		this.buangHandler = handler;
		
		byte[] enc = payloadEncoder.encode(request);
		
		if (enc == null) {
			throw new ProtocolException();
		} else {
			enc = wrapPayload(enc);
			if (enc == null) {
				throw new ProtocolException();
			}
			ByteBuffer buffer = ByteBuffer.wrap(enc);
			channel.write(buffer);
			
		}
	}
	
	@Override
	public void sendDeviceInfo(DeviceInfo di, Handler handler) throws IOException, ProtocolException {
		
		primaryHandler = handler;
		
		byte[] enc = payloadEncoder.encode(di);
		
		if (enc == null) {
			throw new ProtocolException();
		} else {
			enc = wrapPayload(enc);
			if (enc == null) {
				throw new ProtocolException();
			}
			ByteBuffer buffer = ByteBuffer.wrap(enc);
			channel.write(buffer);
			
		}
	}

	/**
	 * Clears the caller's refresh token before encoding, so the caller's object is changed. The
	 * request is written without wrapPayload.
	 */
	@Override
	public void sendSessionToken(SessionToken st, Handler handler) throws IOException, ProtocolException {
		
		primaryHandler = handler;
		st.setRefreshToken("");
		
		byte[] enc = payloadEncoder.encode(st);
		
		if (enc == null) {
			throw new ProtocolException();
		} else {
			ByteBuffer buffer = ByteBuffer.wrap(enc);
			channel.write(buffer);
			
		}
	}

	@Override
	public void sendTask(TaskRecord tr, Handler handler) throws IOException, ProtocolException {
		
		primaryHandler = handler;
		
		byte[] enc = payloadEncoder.encode(tr);
		
		if (enc == null) {
			throw new ProtocolException();
		} else {
			enc = wrapPayload(enc);
			if (enc == null) {
				throw new ProtocolException();
			}
			ByteBuffer buffer = ByteBuffer.wrap(enc);
			channel.write(buffer);
			
		}
	}

	@Override
	public void sendEvent(Event er, Handler handler) throws IOException, ProtocolException {
		
		this.depositHandler = handler;
		
		byte[] enc = payloadEncoder.encode(er);
		
		if (enc == null) {
			throw new ProtocolException();
		} else {
			enc = wrapPayload(enc);
			if (enc == null) {
				throw new ProtocolException();
			}
			ByteBuffer buffer = ByteBuffer.wrap(enc);
			channel.write(buffer);
			
		}
		
	}

	/**
	 * Unlike most send methods, it encodes with the flag true, skips wrapPayload and loops until
	 * every byte is written.
	 */
	@Override
	public void sendScanResult(ScanResult scanResult, Handler handler) throws IOException {
		
		primaryHandler = handler;
		
		byte[] enc = payloadEncoder.encode(scanResult, true);
		
		ByteBuffer buffer = ByteBuffer.wrap(enc);
		
		while (buffer.hasRemaining()) {
			channel.write(buffer);
		}
		
	}

	@Override
	public void sendAccountSummary(AccountSummary request, Handler handler) throws IOException, ProtocolException {
		
		this.bukaHandler = handler;
		
		byte[] enc = payloadEncoder.encode(request);
		
		if (enc == null) {
			throw new ProtocolException();
		} else {
			enc = wrapPayload(enc);
			if (enc == null) {
				throw new ProtocolException();
			}
			ByteBuffer buffer = ByteBuffer.wrap(enc);
			channel.write(buffer);
			
		}
	}

	/**
	 * Sends the current userId and token, wrapped; it changes no handler and neither closes the
	 * channel nor stops the thread.
	 */
	@Override
	public void logout() throws IOException, ProtocolException {
		NamedValue s = new NamedValue(userId, token);

		byte[] enc = payloadEncoder.encode(s);
		
		if (enc == null) {
			throw new ProtocolException();
		} else {
			enc = wrapPayload(enc);
			if (enc == null) {
				throw new ProtocolException();
			}
			ByteBuffer buffer = ByteBuffer.wrap(enc);
			channel.write(buffer);
			
		}
		

	}

	@Override
	public void sendEventRecord(EventRecord request, Handler handler) throws IOException, ProtocolException {
		
		this.transferHandler = handler;
		
		byte[] enc = payloadEncoder.encode(request);
		
		if (enc == null) {
			throw new ProtocolException();
		} else {
			enc = wrapPayload(enc);
			if (enc == null) {
				throw new ProtocolException();
			}
			ByteBuffer buffer = ByteBuffer.wrap(enc);
			channel.write(buffer);
			
		}
		
	}

	/**
	 * The handler and context are stored whether or not the cipher is ready. If the cipher is not
	 * ready, nothing is sent and no message is posted, so userId, token and profile keep their old
	 * values.
	 */
	@Override
	public void login(ProfileData pr, Context context, Handler handler) throws IOException,
			ProtocolException {
		
		this.primaryHandler = handler;
		
		boolean cipherReady = cipher.isReady();
		
		this.context = context;
		
		if (cipherReady) {
			this.userId = pr.getUserId();
			this.token = pr.getToken();
			this.profile = pr;
			
			sendSessionInfo();
		} else {
								
			AppResources.INSTANCE.getContext();
			ErrorStrings.cipherNotReadyError();
			
			
		}
		
	}

	@Override
	public void sendProfileRecord(ProfileRecord request, Handler handler) throws IOException, ProtocolException {
		this.passwordHandler = handler;
		
		byte[] enc = payloadEncoder.encode(request);
		
		if (enc == null) {
			throw new ProtocolException();
		} else {
			enc = wrapPayload(enc);
			if (enc == null) {
				throw new ProtocolException();
			}
			ByteBuffer buffer = ByteBuffer.wrap(enc);
			channel.write(buffer);
			
		}
		
	}

	/**
	 * Serialized by addressGateway and written without wrapPayload.
	 */
	@Override
	public void sendAddressRecord(AddressRecord ar, Handler handler) throws IOException, ProtocolException {
		this.chatHandler = handler;
		
		byte[] enc = addressGateway.serialize(ar);
		
		if (enc == null) {
			throw new ProtocolException();
		} else {
			ByteBuffer buffer = ByteBuffer.wrap(enc);
			channel.write(buffer);
			
		}
	}

	/**
	 * Failures are not thrown: a null encoding skips the write, and an IOException is only
	 * printed.
	 */
	@Override
	public void sendDeviceConfig(DeviceConfig cc, Handler handler) {
		this.primaryHandler = handler;
		
		byte[] enc = wrapPayload(payloadEncoder.encode(cc));
		
		if (enc != null) {
		
		ByteBuffer buffer = ByteBuffer.wrap(enc);
		try {
			channel.write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		
	}

	/**
	 * The channel is registered for reads before connect(). finishConnect is then polled in a busy
	 * loop. After 5000 ms without completing, everything is closed and false is returned. Any
	 * exception also closes everything and returns false.
	 */
	public boolean connect() {
		try
	       {
			new StringBuilder().append("connecting to: ").append(host).append(":").append(port);
			
	            selector = Selector.open();
				InetSocketAddress i = new InetSocketAddress(host, port);
	           
	            // create an unconnected channel
	            channel = SocketChannel.open();
	        
	            // make it non-blocking
	            channel.configureBlocking(false);
	            
	            // register it with the selector
	            channel.register(selector, SelectionKey.OP_READ);
	            
	            // connect; non-blocking, so it will return immediately
	            channel.connect(i);
	            // finish the connection by polling for an completion event
				
				long start = System.currentTimeMillis();
			
	            while (!channel.finishConnect())
	            {
	         
	            	// Example: if finishConnect is still false when 5000 ms have passed since
	            	// start, disconnect runs and false is returned.
	            	if ((System.currentTimeMillis() - start) >= 5000) {
	            		disconnect();
	            		return false;
	            	}
	            }

	            return true;
			
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		
		disconnect();
		return false;

	}

	/**
	 * Returns the static value, so it reflects the latest type-10 response seen by any instance.
	 */
	public SyncSettings getSyncSettings() {
		return syncSettings;
	}

	

	/**
	 * Needs a successful connect() first. Select errors are printed and the loop retries. An
	 * IOException while reading closes that key's channel, but running stays true, so the loop
	 * keeps selecting until disconnect clears it.
	 */
	@Override
    public void run()
    {
		this.running = true;
		
        while (running){
			Iterator<SelectionKey> i;
			try {
				// block until some registered channel has data ready
				if (this.selector.select() == 0) {
					continue;
				}
				i = this.selector.selectedKeys().iterator();
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}

			try {
				while (i.hasNext())
				{
					SelectionKey k = i.next();

					// Only read readiness is handled, which matches the OP_READ interest that
					// connect registers.
					if (k.isReadable())
					{
						try {
							readChannel(k);
						} catch (IOException e) {
							e.printStackTrace();
							// socket is gone
							try {
								k.channel().close();
							} catch (Exception e2) {
								logError();
							}
						}
					}
					
					// since we've processed the key's set we must remove it
					i.remove();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

		// Closes the channel and selector once the loop ends, even if disconnect has already
		// closed them.
		disconnect();
    }
	

}
