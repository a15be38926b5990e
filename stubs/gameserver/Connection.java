package gameserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import app.crypto.PayloadCipher;
import app.message.CredentialsCodec;
import app.message.Session;
import app.xml.XmlElement;
import app.xml.XmlException;
import app.xmlreader.XmlReader;
import app.xmlwriter.XmlWriter;

/**
 * One client socket, read on its own thread. Frames end with a zero byte; id 2 frames are
 * unwrapped with CredentialsCodec and decrypted with this connection's PayloadCipher, made at the
 * handshake. Every request goes to GameServer.handle.
 */
final class Connection implements Runnable {
	private final GameServer server;
	private final Socket socket;
	private final OutputStream out;
	private final CredentialsCodec codec = new CredentialsCodec();
	Thread thread;
	/** Set by the handshake; null before it. */
	volatile PayloadCipher cipher;
	/** The logged-in player, or null. */
	Account account;

	Connection(GameServer server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		this.out = socket.getOutputStream();
	}

	@Override
	public void run() {
		try {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) >= 0) {
				if (b == 0) {
					handle(new String(frame.toByteArray(), StandardCharsets.UTF_8));
					frame.reset();
				} else {
					frame.write(b);
				}
			}
		} catch (IOException e) {
			// the socket was closed
		} finally {
			close();
			server.closed(this);
		}
	}

	private void handle(String frame) {
		if (frame.trim().isEmpty()) {
			return;
		}
		try {
			XmlElement root = parse(frame);
			if (!"2".equals(root.getAttribute("dilys"))) {
				server.handle(this, root, false);
				return;
			}
			Session session = codec.parse(frame);
			byte[] plain = cipher == null ? null
					: cipher.decrypt(Base64.getDecoder().decode(session.getValue()));
			if (plain == null) {
				server.log("dropped a frame that does not decrypt");
				return;
			}
			server.handle(this, parse(new String(plain, StandardCharsets.UTF_8)), true);
		} catch (XmlException | IOException | IllegalArgumentException e) {
			server.log("dropped a bad frame: " + e.getMessage());
		}
	}

	private static XmlElement parse(String xml) throws XmlException, IOException {
		return new XmlReader().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
				.getRoot();
	}

	/** Sends a reply as it is, ended by a zero byte. */
	void sendPlain(XmlElement message) {
		String xml = new XmlWriter().write(message) + '\0';
		write(xml.getBytes(StandardCharsets.UTF_8));
	}

	/** Sends a reply encrypted inside an id 2 frame; dropped when no handshake was made. */
	void sendWrapped(XmlElement message) {
		if (cipher == null) {
			server.log("no key for reply " + message.getAttribute("dilys"));
			return;
		}
		byte[] data = cipher.encrypt(new XmlWriter().write(message).getBytes(StandardCharsets.UTF_8));
		Session session = new Session();
		session.setName(account == null ? "" : account.user);
		session.setValue(Base64.getEncoder().encodeToString(data));
		write(codec.encode(session));
	}

	private synchronized void write(byte[] data) {
		try {
			out.write(data);
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
