package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import app.crypto.PayloadCipher;
import app.xml.XmlElement;

/**
 * A stand-in for the game server on 127.0.0.1:2823, for running and testing the app on this
 * machine. It is NOT the game's real server and does not rebuild the game's rules: it answers the
 * app's requests in the wire format the app's app.message classes fix, computing each answer from
 * the request and from what it holds (accounts, balances, seats, credit, the round's cards). The
 * hand a round makes is not evaluated; its result comes from a setting (a losing round unless set).
 * Where a person at the server side acts (the operator who answers chat and confirms deposits),
 * it takes that person's word from its console, or from a call when a test runs it in-process.
 *
 * Start it with (from the project directory; type "help" at its console):
 *
 *   mvn -q test-compile exec:java -Dexec.mainClass=gameserver.GameServer -Dexec.classpathScope=test
 *
 * (the pom names that main class and class path, so "mvn -q test-compile exec:java" is the same).
 * It binds 127.0.0.1 only and connects to nothing. Tests start it in-process: new GameServer(2823,
 * "stubs/accounts.txt"), start(), stop(). The seven cards of a round are dealt in the order the
 * screen turns them over: slots 1 and 3, 5, 6, then 7, 2 and 4.
 *
 * Settings (system properties, e.g. -Dstub.deck=... on that command line):
 * stub.port (2823), stub.accounts (stubs/accounts.txt: user, password, nickname, bank account name,
 * bank account number, balance per line), stub.deck (card codes dealt in order, comma-separated,
 * reused from the start when used up; otherwise a shuffled 54-card deck), stub.seed (seed of that
 * shuffle), stub.result (handType[,win[,bonus[,bonusCode[,specialType]]]] for rounds that reach the
 * fourth opening; default 0, a losing round; win left out or negative = payout times the bets).
 */
public class GameServer {
	/** The app's payout per hand type 1 to 10, times the round's bets. */
	private static final int[] PAYOUT = {0, 1, 1, 2, 3, 5, 7, 50, 120, 200, 500};
	private static final String[] HAND_NAMES = {"", "Ace Pair", "Two Pair", "Three of a Kind",
			"Straight", "Flush", "Full House", "Four of a Kind", "Straight Flush", "Five of a Kind",
			"Royal Flush"};
	private static final String RANKS = "A23456789TJQK";
	private static final String SUITS = "SHDC";

	private final int port;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final List<Table> tables = new ArrayList<Table>();
	private final Map<Integer, Machine> machines = new TreeMap<Integer, Machine>();
	private final List<Connection> connections = new ArrayList<Connection>();
	private final List<String> chatLog = new ArrayList<String>();
	private final List<String> depositRequests = new ArrayList<String>();

	private List<String> deck;
	private int deckPosition;
	private Random random;
	private int[] result = {0, -1, 0, 0, 0};
	private String refusal;

	private ServerSocket serverSocket;
	private Thread acceptThread;
	private CountDownLatch stopped = new CountDownLatch(0);
	private PrintStream console;

	/** A table as the login reply lists it: name, id and its first and last machine. */
	private static final class Table {
		final int id;
		final String name;
		final int first;
		final int last;

		Table(int id, String name, int first, int last) {
			this.id = id;
			this.name = name;
			this.first = first;
			this.last = last;
		}
	}

	/**
	 * Reads the accounts file and the stub.deck, stub.seed and stub.result settings; start()
	 * opens the port.
	 */
	public GameServer(int port, String accountsFile) throws IOException {
		this.port = port;
		int lineNumber = 0;
		for (String line : Files.readAllLines(Paths.get(accountsFile), StandardCharsets.UTF_8)) {
			lineNumber++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(",");
			if (f.length != 6) {
				throw new IOException(accountsFile + ":" + lineNumber + ": expected 6 fields");
			}
			try {
				Account a = new Account(f[0].trim().toLowerCase(Locale.ROOT), f[1].trim(), f[2].trim(),
						f[3].trim(), f[4].trim(), Long.parseLong(f[5].trim()));
				accounts.put(a.user, a);
			} catch (NumberFormatException e) {
				throw new IOException(accountsFile + ":" + lineNumber + ": bad balance");
			}
		}
		addTable(1, "Meja 1", 1, 8, 50, 1);
		addTable(2, "Meja 2", 9, 16, 100, 2);
		addTable(3, "Meja 3", 17, 24, 500, 5);

		String seed = System.getProperty("stub.seed");
		random = seed == null ? new Random() : new Random(Long.parseLong(seed.trim()));
		String deckSetting = System.getProperty("stub.deck");
		if (deckSetting != null && !deckSetting.trim().isEmpty()) {
			setDeck(Arrays.asList(deckSetting.split(",")));
		}
		setResult(System.getProperty("stub.result"));
	}

	private void addTable(int id, String name, int first, int last, int maxBet, int multiplier) {
		tables.add(new Table(id, name, first, last));
		for (int n = first; n <= last; n++) {
			machines.put(n, new Machine(n, name, maxBet, multiplier));
		}
	}

	// --- lifecycle ---

	/** Listens on 127.0.0.1 only; returns once the port is bound. */
	public synchronized void start() throws IOException {
		if (serverSocket != null) {
			return;
		}
		final ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		serverSocket = ss;
		stopped = new CountDownLatch(1);
		acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				accept(ss);
			}
		}, "gameserver-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	private void accept(ServerSocket ss) {
		while (!ss.isClosed()) {
			try {
				Socket socket = ss.accept();
				Connection c = new Connection(this, socket);
				synchronized (this) {
					if (serverSocket != ss) {
						c.close();
						return;
					}
					connections.add(c);
					c.thread = new Thread(c, "gameserver-client");
					c.thread.setDaemon(true);
					c.thread.start();
				}
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** Closes the port and every client socket and waits for their threads to end. */
	public void stop() {
		ServerSocket ss;
		Thread accepting;
		List<Connection> open;
		synchronized (this) {
			ss = serverSocket;
			accepting = acceptThread;
			serverSocket = null;
			acceptThread = null;
			open = new ArrayList<Connection>(connections);
		}
		if (ss == null) {
			return;
		}
		try {
			ss.close();
		} catch (IOException e) {
			// closing anyway
		}
		for (Connection c : open) {
			c.close();
		}
		try {
			accepting.join(2000);
			for (Connection c : open) {
				c.thread.join(2000);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		stopped.countDown();
	}

	/** The port listened on (the bound one while running, so 0 can be asked for). */
	public synchronized int getPort() {
		return serverSocket != null ? serverSocket.getLocalPort() : port;
	}

	// --- the operator's side and the settings ---

	/** The operator's chat reply (id 93); false when the player has no open connection. */
	public synchronized boolean operatorReply(String user, String text) {
		XmlElement m = message(93);
		m.setAttribute("christine", "operator");
		m.setAttribute("ctyq", account(user).user);
		m.setAttribute("pstc", text);
		return push(account(user), m);
	}

	/** Adds a confirmed deposit to the balance and tells the player with id 90; the new balance. */
	public long confirmDeposit(String user, long amount) {
		return confirmDeposit(user, amount, 90);
	}

	/** As confirmDeposit(user, amount), told with notice id 90 or 71. */
	public synchronized long confirmDeposit(String user, long amount, int noticeId) {
		if (noticeId != 90 && noticeId != 71) {
			throw new IllegalArgumentException("notice id is 90 or 71");
		}
		Account a = account(user);
		a.balance += amount;
		XmlElement m = message(noticeId);
		set(m, "gqmv", amount);
		set(m, "wzkt", a.balance);
		push(a, m);
		log("deposit " + amount + " for " + a.user + ", balance " + a.balance);
		return a.balance;
	}

	/** Takes a deposit back and tells the player with id 73; the new balance. */
	public synchronized long reverseDeposit(String user, long amount) {
		Account a = account(user);
		long before = a.balance;
		a.balance -= amount;
		XmlElement m = message(73);
		set(m, "gqmv", amount);
		set(m, "hbwe", before);
		set(m, "wzkt", a.balance);
		push(a, m);
		log("deposit of " + amount + " taken back from " + a.user + ", balance " + a.balance);
		return a.balance;
	}

	/** Moving text (id 53) to every logged-in player. */
	public synchronized void announce(String text) {
		XmlElement m = message(53);
		m.setAttribute("mthw", text);
		for (Connection c : connections) {
			if (c.account != null) {
				c.sendPlain(m);
			}
		}
	}

	/** Sits a player at a machine as if playing from elsewhere, so others see it taken. */
	public synchronized void seat(String user, int machine) {
		Account a = account(user);
		Machine m = machines.get(machine);
		if (m == null || (m.occupant != null && m.occupant != a)) {
			throw new IllegalArgumentException("machine " + machine + " is not free");
		}
		release(a);
		sit(a, m);
	}

	/**
	 * Card codes (AS, TD, 7C, JR, JB ...) dealt in this order, seven a round, starting again from
	 * the first when used up; null for a shuffled deck.
	 */
	public synchronized void setDeck(List<String> codes) {
		if (codes == null) {
			deck = null;
			return;
		}
		List<String> checked = new ArrayList<String>();
		for (String code : codes) {
			String c = code.trim().toUpperCase(Locale.ROOT);
			boolean card = c.equals("JR") || c.equals("JB") || (c.length() == 2
					&& RANKS.indexOf(c.charAt(0)) >= 0 && SUITS.indexOf(c.charAt(1)) >= 0);
			if (!card) {
				throw new IllegalArgumentException("not a card code: " + code);
			}
			checked.add(c);
		}
		if (checked.size() < 7) {
			throw new IllegalArgumentException("a round needs 7 cards");
		}
		deck = checked;
		deckPosition = 0;
	}

	/**
	 * The result of the rounds that reach the fourth opening: handType[,win[,bonus[,bonusCode[,
	 * specialType]]]]. A win left out or negative is the payout times the round's bets; bonusCode
	 * defaults to 154 when there is a bonus. Null or empty: a losing round. Folds always lose.
	 */
	public synchronized void setResult(String spec) {
		int[] r = {0, -1, 0, 0, 0};
		if (spec != null && !spec.trim().isEmpty()) {
			String[] f = spec.split(",");
			for (int i = 0; i < f.length && i < r.length; i++) {
				// an empty field keeps its default
				if (!f[i].trim().isEmpty()) {
					r[i] = Integer.parseInt(f[i].trim());
				}
			}
			if (r[0] < 0 || r[0] > 10) {
				throw new IllegalArgumentException("hand type is 0 to 10");
			}
			if ((f.length < 4 || f[3].trim().isEmpty()) && r[2] > 0) {
				r[3] = 154;
			}
		}
		result = r;
	}

	/** A non-null message refuses every handshake with it; null accepts again. */
	public synchronized void setRefusal(String message) {
		refusal = message;
	}

	/** What players wrote to the operator, "user: text", oldest first. */
	public synchronized List<String> chatLog() {
		return new ArrayList<String>(chatLog);
	}

	/** Deposit confirmations received, "user amount account-name account-number", oldest first. */
	public synchronized List<String> depositRequests() {
		return new ArrayList<String>(depositRequests);
	}

	public synchronized long balance(String user) {
		return account(user).balance;
	}

	public synchronized long credit(String user) {
		return account(user).credit;
	}

	public synchronized String password(String user) {
		return account(user).password;
	}

	private Account account(String user) {
		Account a = user == null ? null : accounts.get(user.trim().toLowerCase(Locale.ROOT));
		if (a == null) {
			throw new IllegalArgumentException("no account " + user);
		}
		return a;
	}

	// --- requests ---

	synchronized void handle(Connection c, XmlElement req, boolean wrapped) {
		int id = (int) number(req, "dilys");
		if (id == 1) {
			handshake(c, req);
		} else if (id == 56) {
			colokan(c, req);
		} else if (id == 58) {
			tableList(c, req);
		} else if (id == 92) {
			chat(c, req);
		} else if (!wrapped) {
			log("ignored unencrypted request " + id);
		} else if (id == 10) {
			login(c, req);
		} else if (c.account == null) {
			log("ignored request " + id + " before login");
		} else if (id == 12) {
			join(c, req);
		} else if (id >= 30 && id <= 33) {
			open(c, id, number(req, "krbz"));
		} else if (id >= 34 && id <= 36) {
			fold(c, id);
		} else if (id == 50) {
			cashOut(c, number(req, "lqvd"));
		} else if (id == 51) {
			addCoin(c, number(req, "hmtz"));
		} else if (id == 54) {
			changePassword(c, req);
		} else if (id == 80) {
			transfer(c, req);
		} else if (id == 81) {
			withdraw(c, req);
		} else if (id == 83) {
			depositConfirmation(c, req);
		} else if (id == 99) {
			log(c.account.user + " logged out");
			detach(c);
		} else {
			log("ignored request " + id);
		}
	}

	/** Id 1: a fresh key pair per handshake; the reply carries this side's public key. */
	private void handshake(Connection c, XmlElement req) {
		XmlElement m = message(1);
		PayloadCipher cipher = new PayloadCipher();
		String why = refusal;
		if (why == null) {
			try {
				cipher.setServerKey(req.getAttribute("cvwn"));
			} catch (RuntimeException e) {
				why = "Kunci tidak valid";
			}
		}
		// dfcl before nkrs: the app finds each name by plain text search, and the key is long
		if (why != null) {
			set(m, "fenny", 202);
			m.setAttribute("dfcl", why);
			m.setAttribute("nkrs", "");
			log("refused handshake of " + req.getAttribute("christine") + ": " + why);
		} else {
			c.cipher = cipher;
			set(m, "fenny", 201);
			m.setAttribute("dfcl", "");
			m.setAttribute("nkrs", cipher.getPublicKey());
		}
		c.sendPlain(m);
	}

	/** Id 10: reply 10 (account, balance, tables, info text), then 13 (a kept round or 202). */
	private void login(Connection c, XmlElement req) {
		String user = text(req, "christine").toLowerCase(Locale.ROOT);
		Account a = accounts.get(user);
		XmlElement m = message(10);
		if (a == null || !a.password.equals(text(req, "charlie"))) {
			set(m, "fenny", 202);
			c.sendWrapped(m);
			log("wrong login for " + user);
			return;
		}
		if (c.account != a) {
			detach(c);
			c.account = a;
			a.connections++;
		}
		set(m, "fenny", 201);
		m.setAttribute("nxeh", a.nickname);
		m.setAttribute("tuwq", a.bankName);
		m.setAttribute("vqzi", a.bankNumber);
		set(m, "wzkt", a.balance);
		m.setAttribute("rjsq", "Selamat datang, <b>" + a.nickname + "</b>!<br/>Saldo Anda: "
				+ a.balance + "<br/>(server pengganti untuk uji coba)");
		addTables(m);
		c.sendWrapped(m);
		c.sendWrapped(listing(a));
		log(a.user + " logged in" + (a.saved ? ", seat kept at machine " + a.machine.number : ""));
	}

	/** Id 13: the seat kept for the player, with its credit and round, or status 202. */
	private XmlElement listing(Account a) {
		XmlElement m = message(13);
		if (!a.saved || a.machine == null) {
			set(m, "fenny", 202);
			return m;
		}
		Machine mc = a.machine;
		Round r = a.round;
		boolean won = r != null && r.finished;
		set(m, "fenny", 201);
		set(m, "cvlk", a.colokan);
		set(m, "ljxt", mc.multiplier);
		// a won round is shown before its win is counted in, as the app counts it again
		set(m, "lkro", won ? a.credit - r.win - r.bonus : a.credit);
		set(m, "lkrv", a.credit);
		set(m, "wzkt", a.balance);
		set(m, "kjrn", mc.number);
		bonuses(m, mc);
		set(m, "pqns", mc.maxBet);
		String[] betNames = {"btka", "btkb", "btkc", "btkd"};
		for (int i = 0; i < 4; i++) {
			set(m, betNames[i], r == null ? 0 : r.bets[i]);
		}
		m.setAttribute("mthw", r == null ? "" : r.cards(0, r.shown()));
		result(m, won ? r : null);
		addTables(m);
		return m;
	}

	private void addTables(XmlElement m) {
		for (Table t : tables) {
			XmlElement e = new XmlElement("qmej");
			e.setAttribute("mthw", t.name);
			set(e, "dpxk", t.id);
			set(e, "ofsa", t.first);
			set(e, "ofsb", t.last);
			m.addChild(e);
		}
	}

	/**
	 * Id 58 (plain request, encrypted reply): the machines of the table at the asked list
	 * position. Each carries its number, bonus values, the player sitting there (empty when free
	 * or when it is the asking player) and its last big results.
	 */
	private void tableList(Connection c, XmlElement req) {
		int index = (int) number(req, "tbnw");
		if (index < 0 || index >= tables.size()) {
			log("no table at position " + index);
			return;
		}
		Table t = tables.get(index);
		XmlElement m = message(58);
		set(m, "fenny", 201);
		set(m, "af", t.last - t.first + 1);
		m.setAttribute("lr", t.name);
		for (int n = t.first; n <= t.last; n++) {
			Machine mc = machines.get(n);
			XmlElement g = new XmlElement("mesin");
			g.setAttribute("eq", mc.number + "-" + mc.fourOfAKind + "-" + mc.straightFlush + "-"
					+ mc.fiveOfAKind + "-" + mc.royalFlush + "-1");
			XmlElement label = new XmlElement("dg");
			boolean taken = mc.occupant != null && mc.occupant != c.account;
			label.setText(taken ? mc.occupant.nickname : "");
			g.addChild(label);
			XmlElement big = new XmlElement("fh");
			XmlElement special = new XmlElement("gw");
			for (Machine.Entry e : mc.history) {
				if (e.handType >= 7) {
					big.addChild(slot(e));
				}
				if (e.specialType != 0) {
					special.addChild(slot(e));
				}
			}
			g.addChild(big);
			g.addChild(special);
			m.addChild(g);
		}
		c.sendWrapped(m);
	}

	private static XmlElement slot(Machine.Entry e) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(e.millis);
		XmlElement s = new XmlElement("slot");
		s.setAttribute("iz", e.nickname);
		// y-m-d-h-mi-active-seven slot values (hand type, special type, then zeros)-millis
		s.setAttribute("kn", cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
				+ cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.HOUR_OF_DAY) + "-"
				+ cal.get(Calendar.MINUTE) + "-1-"
				+ String.format("%02d%02d000000000", e.handType, e.specialType) + "-" + e.millis);
		return s;
	}

	/**
	 * Id 12: a seat. A kept seat (after a disconnect) or a round in play binds the player to
	 * that machine; a taken machine is refused; otherwise the old seat's credit goes back to the
	 * balance and the player sits down with no credit.
	 */
	private void join(Connection c, XmlElement req) {
		Account a = c.account;
		Machine target = machines.get((int) number(req, "ikjw"));
		String why = null;
		if (target == null) {
			why = "no such machine";
		} else if (a.saved && a.machine != null) {
			if (target != a.machine) {
				why = "seat kept at machine " + a.machine.number;
			}
		} else if (a.roundOpen()) {
			why = "round open at machine " + a.machine.number;
		} else if (target.occupant != null && target.occupant != a) {
			why = "taken by " + target.occupant.nickname;
		}
		XmlElement m = message(12);
		if (why != null) {
			set(m, "fenny", 202);
			for (String name : new String[] {"kjrn", "pqns", "ljxt", "wtnz", "anhr", "bfre", "shyhl", "itln"}) {
				set(m, name, 0);
			}
			c.sendWrapped(m);
			log(a.user + " may not sit at " + number(req, "ikjw") + ": " + why);
			return;
		}
		if (a.saved) {
			a.saved = false;
		} else {
			release(a);
			sit(a, target);
		}
		set(m, "fenny", 201);
		set(m, "kjrn", target.number);
		set(m, "pqns", target.maxBet);
		set(m, "ljxt", target.multiplier);
		set(m, "wtnz", 1);
		set(m, "anhr", target.royalFlush);
		set(m, "bfre", target.fiveOfAKind);
		set(m, "shyhl", target.straightFlush);
		set(m, "itln", target.fourOfAKind);
		m.setAttribute("rnich", target.table);
		c.sendWrapped(m);
		log(a.user + " sits at machine " + target.number);
	}

	private static void sit(Account a, Machine m) {
		m.occupant = a;
		a.machine = m;
		a.credit = 0;
		a.round = null;
		a.colokan = 1;
		a.saved = false;
	}

	/** Leaves the machine; its credit goes back to the balance. */
	private static void release(Account a) {
		if (a.machine != null) {
			a.balance += a.credit;
			a.machine.occupant = null;
		}
		a.machine = null;
		a.credit = 0;
		a.round = null;
		a.saved = false;
	}

	/** Id 51: moves the coins from the balance to the credit. */
	private void addCoin(Connection c, long coins) {
		Account a = c.account;
		clearWonRound(a);
		boolean ok = a.machine != null && coins > 0 && coins <= a.balance;
		if (ok) {
			a.balance -= coins;
			a.credit += coins;
		}
		c.sendWrapped(credit(51, ok, a));
	}

	/** Id 50: moves credit back to the balance, not while a round is in play. */
	private void cashOut(Connection c, long amount) {
		Account a = c.account;
		clearWonRound(a);
		boolean ok = a.machine != null && !a.roundOpen() && amount > 0 && amount <= a.credit;
		if (ok) {
			a.credit -= amount;
			a.balance += amount;
		}
		c.sendWrapped(credit(50, ok, a));
	}

	private static XmlElement credit(int id, boolean ok, Account a) {
		XmlElement m = message(id);
		set(m, "fenny", ok ? 201 : 202);
		set(m, "lkro", a.credit);
		set(m, "wzkt", a.balance);
		return m;
	}

	/** Id 56 (plain both ways): the colokan rank 1 to 13 the player picked. */
	private void colokan(Connection c, XmlElement req) {
		Account a = c.account;
		int code = (int) number(req, "pvxe");
		XmlElement m = message(56);
		boolean ok = a != null && code >= 1 && code <= 13;
		if (ok) {
			clearWonRound(a);
			a.colokan = code;
		}
		set(m, "fenny", ok ? 201 : 202);
		set(m, "pvxe", ok ? code : a == null ? 1 : a.colokan);
		c.sendPlain(m);
	}

	/** A won round stays on the screen (and in a kept seat) until the player's next move. */
	private static void clearWonRound(Account a) {
		if (a.round != null && a.round.finished) {
			a.round = null;
		}
	}

	/**
	 * Ids 30-33: the openings. The first deals seven cards; each takes its bet from the credit.
	 * 30: cards 1 and 3; 31: card 5; 32: card 6 (RecordDetails). 33: cards 7, 2 and 4 and the
	 * round's result (id 37, level 33).
	 */
	private void open(Connection c, int id, long bet) {
		Account a = c.account;
		int stage = id - 30;
		if (stage == 0) {
			clearWonRound(a);
		}
		Round r = a.round;
		Machine mc = a.machine;
		boolean inTurn = stage == 0 ? r == null : r != null && !r.finished && r.stage == stage;
		boolean ok = mc != null && inTurn && bet > 0 && bet <= mc.maxBet && bet <= a.credit;
		if (!ok) {
			log(a.user + ": opening " + (stage + 1) + " refused (bet " + bet + ", credit " + a.credit + ")");
			c.sendWrapped(id == 33 ? roundEnd(a, 33, 202, "", 0) : details(a, id, 202, "", 0));
			return;
		}
		if (stage == 0) {
			r = new Round(deal());
			a.round = r;
		}
		int shownBefore = r.shown();
		a.credit -= bet;
		r.bets[stage] = (int) bet;
		r.stage = stage + 1;
		if (id < 33) {
			c.sendWrapped(details(a, id, 201, r.cards(shownBefore, r.shown()), (int) bet));
			log(a.user + ": opening " + r.stage + ", bet " + bet + ", cards " + r.cards(0, r.shown()));
			return;
		}
		r.handType = result[0];
		r.win = result[1] >= 0 ? result[1] : PAYOUT[r.handType] * r.totalBet();
		r.bonus = result[2];
		r.bonusCode = result[3];
		r.specialType = result[4];
		finish(a, r);
		c.sendWrapped(roundEnd(a, 33, 201, r.cards(shownBefore, 7), (int) bet));
		if (r.handType >= 7) {
			announce(a.nickname + " mendapat " + HAND_NAMES[r.handType] + " di mesin " + mc.number
					+ ", menang " + r.win);
		}
	}

	/** Ids 34-36: folds after openings 1 to 3; the remaining cards, a losing round. */
	private void fold(Connection c, int id) {
		Account a = c.account;
		Round r = a.round;
		int stage = id - 33;
		if (r == null || r.finished || r.stage != stage) {
			log(a.user + ": fold " + stage + " refused");
			c.sendWrapped(roundEnd(a, id, 202, "", 0));
			return;
		}
		int shownBefore = r.shown();
		finish(a, r);
		c.sendWrapped(roundEnd(a, id, 201, r.cards(shownBefore, 7), 0));
	}

	/** Counts the win and bonus into the credit; a losing round leaves nothing behind. */
	private void finish(Account a, Round r) {
		r.finished = true;
		a.credit += r.win + r.bonus;
		if (r.handType >= 7 || r.specialType != 0) {
			a.machine.record(new Machine.Entry(a.nickname, r.handType, r.specialType,
					System.currentTimeMillis()));
		}
		if (r.handType == 0) {
			a.round = null;
		}
		log(a.user + ": round over, cards " + r.cards(0, 7) + ", hand type " + r.handType + ", win "
				+ r.win + ", credit " + a.credit);
	}

	private static XmlElement details(Account a, int id, int status, String cards, int bet) {
		XmlElement m = message(id);
		set(m, "fenny", status);
		set(m, "jhbq", bet);
		set(m, "lkro", a.credit);
		m.setAttribute("mthw", cards);
		bonuses(m, a.machine);
		return m;
	}

	private static XmlElement roundEnd(Account a, int level, int status, String cards, int bet) {
		XmlElement m = message(37);
		set(m, "fenny", status);
		set(m, "gxal", level);
		m.setAttribute("mthw", cards);
		set(m, "jhbq", bet);
		set(m, "lkro", a.credit);
		bonuses(m, a.machine);
		Round r = a.round;
		result(m, status == 201 && r != null && r.finished ? r : null);
		return m;
	}

	/** The machine's bonus values: royal flush, five of a kind, straight flush, four, colokan. */
	private static void bonuses(XmlElement m, Machine mc) {
		set(m, "itrn", mc == null ? 0 : mc.royalFlush);
		set(m, "oinm", mc == null ? 0 : mc.fiveOfAKind);
		set(m, "pqwn", mc == null ? 0 : mc.straightFlush);
		set(m, "bsiv", mc == null ? 0 : mc.fourOfAKind);
		set(m, "sdmh", 0);
	}

	private static void result(XmlElement m, Round r) {
		set(m, "hrnt", r == null ? 0 : r.handType);
		set(m, "spcz", r == null ? 0 : r.specialType);
		set(m, "wnam", r == null ? 0 : r.win);
		set(m, "bnam", r == null ? 0 : r.bonus);
		set(m, "bnkd", r == null ? 0 : r.bonusCode);
		set(m, "bygn", 0);
		set(m, "rdbn", 0);
	}

	/** Seven cards in the order they are turned over: from the set deck, or shuffled. */
	private String[] deal() {
		String[] cards = new String[7];
		if (deck != null) {
			for (int i = 0; i < 7; i++) {
				cards[i] = deck.get(deckPosition % deck.size());
				deckPosition = (deckPosition + 1) % deck.size();
			}
			return cards;
		}
		List<String> all = new ArrayList<String>();
		for (int s = 0; s < SUITS.length(); s++) {
			for (int k = 0; k < RANKS.length(); k++) {
				all.add("" + RANKS.charAt(k) + SUITS.charAt(s));
			}
		}
		all.add("JR");
		all.add("JB");
		Collections.shuffle(all, random);
		return all.subList(0, 7).toArray(cards);
	}

	/** Id 92 (plain): a line for the operator. */
	private void chat(Connection c, XmlElement req) {
		String user = c.account != null ? c.account.user : text(req, "christine");
		String line = user + ": " + text(req, "pstc");
		chatLog.add(line);
		log("[chat] " + line + "   (answer: reply " + user + " <text>)");
	}

	/** Id 83: a deposit confirmation, kept for the operator; the player's answer is 201 or 202. */
	private void depositConfirmation(Connection c, XmlElement req) {
		Account a = c.account;
		long amount = number(req, "wrvz");
		String name = text(req, "fsrh");
		String number = text(req, "kjnr");
		boolean complete = amount > 0 && !name.isEmpty() && !number.isEmpty()
				&& !text(req, "nbrd").isEmpty();
		XmlElement m = message(83);
		if (complete) {
			depositRequests.add(a.user + " " + amount + " " + name + " " + number);
			set(m, "fenny", 201);
			m.setAttribute("rjsq", "Konfirmasi deposit sebesar " + amount + " dari " + name + " (" + number
					+ ") sudah diterima dan akan diperiksa operator.");
			log("deposit confirmation: " + a.user + " " + amount + " from " + name + " " + number
					+ "   (confirm: deposit " + a.user + " " + amount + ")");
		} else {
			set(m, "fenny", 202);
			m.setAttribute("rjsq", "Data konfirmasi deposit tidak lengkap.");
		}
		c.sendWrapped(m);
	}

	/** Id 81: withdrawal to the player's bank account. */
	private void withdraw(Connection c, XmlElement req) {
		Account a = c.account;
		long amount = number(req, "gqmv");
		long before = a.balance;
		String why = null;
		if (!a.password.equals(text(req, "charlie"))) {
			why = "Password salah.";
		} else if (amount <= 0) {
			why = "Jumlah transfer tidak valid.";
		} else if (amount > a.balance) {
			why = "Saldo tidak mencukupi (saldo " + a.balance + ").";
		}
		XmlElement m = message(81);
		if (why == null) {
			a.balance -= amount;
			set(m, "fenny", 201);
			m.setAttribute("rjsq", "Transfer BCA sebesar " + amount + " ke " + text(req, "vnux") + " ("
					+ text(req, "ctgq") + ") berhasil.");
		} else {
			set(m, "fenny", 202);
			m.setAttribute("rjsq", why);
		}
		set(m, "hbwe", before);
		set(m, "wzkt", a.balance);
		set(m, "ucyr", System.currentTimeMillis());
		c.sendWrapped(m);
		log(a.user + ": withdraw " + amount + (why == null ? " done" : " refused: " + why));
	}

	/** Id 80: transfer to another player, found by nickname or user name. */
	private void transfer(Connection c, XmlElement req) {
		Account a = c.account;
		long amount = number(req, "gqmv");
		String receiverName = text(req, "dsnm").trim();
		Account receiver = null;
		for (Account other : accounts.values()) {
			if (other.nickname.equalsIgnoreCase(receiverName) || other.user.equalsIgnoreCase(receiverName)) {
				receiver = other;
			}
		}
		long before = a.balance;
		String why = null;
		if (!a.password.equals(text(req, "charlie"))) {
			why = "Password salah.";
		} else if (receiver == null) {
			why = "Penerima " + receiverName + " tidak ditemukan.";
		} else if (receiver == a) {
			why = "Tidak bisa transfer ke diri sendiri.";
		} else if (amount <= 0) {
			why = "Jumlah transfer tidak valid.";
		} else if (amount > a.balance) {
			why = "Saldo tidak mencukupi (saldo " + a.balance + ").";
		}
		if (why == null) {
			a.balance -= amount;
			receiver.balance += amount;
		}
		XmlElement m = message(80);
		set(m, "fenny", why == null ? 201 : 202);
		m.setAttribute("nxeh", a.nickname);
		m.setAttribute("dsnm", receiver == null ? receiverName : receiver.nickname);
		set(m, "gqmv", amount);
		m.setAttribute("rjsq", why == null ? "Transfer berhasil." : why);
		set(m, "hbwe", before);
		set(m, "wzkt", a.balance);
		set(m, "ucyr", System.currentTimeMillis());
		c.sendWrapped(m);
		log(a.user + ": transfer " + amount + " to " + receiverName + (why == null ? " done" : " refused: " + why));
	}

	/** Id 54: a new password, given the old one. */
	private void changePassword(Connection c, XmlElement req) {
		Account a = c.account;
		String newPassword = text(req, "ozkf");
		XmlElement m = message(54);
		if (!a.password.equals(text(req, "charlie"))) {
			set(m, "fenny", 202);
			m.setAttribute("rjsq", "Password lama salah, password tidak diganti.");
		} else if (newPassword.isEmpty()) {
			set(m, "fenny", 202);
			m.setAttribute("rjsq", "Password baru tidak boleh kosong.");
		} else {
			a.password = newPassword;
			set(m, "fenny", 201);
			m.setAttribute("ozkf", newPassword);
			m.setAttribute("rjsq", "Password berhasil diganti.");
		}
		c.sendWrapped(m);
		log(a.user + ": change password " + m.getAttribute("fenny"));
	}

	// --- connections ---

	synchronized void closed(Connection c) {
		connections.remove(c);
		detach(c);
	}

	/**
	 * The connection stops speaking for its player. When it was the player's last one, a seat
	 * with credit or a round is kept for the next login; any other seat is left.
	 */
	private void detach(Connection c) {
		Account a = c.account;
		c.account = null;
		if (a == null || --a.connections > 0 || a.machine == null) {
			return;
		}
		if (a.credit > 0 || a.round != null) {
			a.saved = true;
			log(a.user + " left; seat kept at machine " + a.machine.number);
		} else {
			release(a);
		}
	}

	private boolean push(Account a, XmlElement m) {
		boolean sent = false;
		for (Connection c : connections) {
			if (c.account == a) {
				c.sendPlain(m);
				sent = true;
			}
		}
		return sent;
	}

	// --- helpers ---

	private static XmlElement message(int id) {
		XmlElement m = new XmlElement("veronica");
		set(m, "dilys", id);
		return m;
	}

	private static void set(XmlElement m, String name, long value) {
		m.setAttribute(name, String.valueOf(value));
	}

	private static String text(XmlElement m, String name) {
		String value = m.getAttribute(name);
		return value == null ? "" : value;
	}

	private static long number(XmlElement m, String name) {
		try {
			return Long.parseLong(text(m, name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	void log(String line) {
		PrintStream out = console;
		if (out != null) {
			out.println(line);
		}
	}

	// --- console ---

	/** Runs one operator command; false for quit. */
	private boolean command(String line) {
		String[] w = line.split("\\s+", 3);
		try {
			if (w[0].isEmpty()) {
				return true;
			} else if (w[0].equals("quit")) {
				return false;
			} else if (w[0].equals("reply") && w.length == 3) {
				System.out.println(operatorReply(w[1], w[2]) ? "sent" : w[1] + " is not connected");
			} else if (w[0].equals("deposit") && w.length >= 3) {
				String[] f = w[2].split("\\s+");
				confirmDeposit(w[1], Long.parseLong(f[0]), f.length > 1 ? Integer.parseInt(f[1]) : 90);
			} else if (w[0].equals("reverse") && w.length == 3) {
				reverseDeposit(w[1], Long.parseLong(w[2]));
			} else if (w[0].equals("announce") && w.length >= 2) {
				announce(line.substring("announce".length()).trim());
			} else if (w[0].equals("seat") && w.length == 3) {
				seat(w[1], Integer.parseInt(w[2]));
			} else if (w[0].equals("balance") && w.length == 2) {
				System.out.println(balance(w[1]) + " (credit " + credit(w[1]) + ")");
			} else if (w[0].equals("deck")) {
				setDeck(w.length == 1 ? null : Arrays.asList(line.substring(4).trim().split("[,\\s]+")));
			} else if (w[0].equals("result")) {
				setResult(w.length == 1 ? null : line.substring(6).trim());
			} else if (w[0].equals("refuse")) {
				setRefusal(w.length == 1 ? "Server sedang maintenance" : line.substring(6).trim());
			} else if (w[0].equals("accept")) {
				setRefusal(null);
			} else {
				System.out.println("commands: reply <user> <text> | deposit <user> <amount> [71] | "
						+ "reverse <user> <amount> | announce <text> | seat <user> <machine> | "
						+ "balance <user> | deck [codes] | result [handType,win,bonus] | "
						+ "refuse [message] | accept | quit");
			}
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		return true;
	}

	/**
	 * Starts the stand-in: [port [accounts file]], or stub.port and stub.accounts. Operator
	 * commands are read from standard input; when it ends, the stand-in serves until stopped.
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 2823);
		String accountsFile = args.length > 1 ? args[1] : System.getProperty("stub.accounts", "stubs/accounts.txt");
		GameServer server = new GameServer(port, accountsFile);
		server.console = System.out;
		server.start();
		System.out.println("game-server stand-in listening on 127.0.0.1:" + server.getPort()
				+ " (accounts " + accountsFile + "); type help for operator commands");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (!server.command(line.trim())) {
				server.stop();
				return;
			}
		}
		server.stopped.await();
	}
}
