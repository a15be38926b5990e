package com.example.mobile_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.client.ClientFactory;

/** Tables, a round, a resumed round. */
public class TableAndGameTest extends StandInTest {
	private static final List<String> DECK = Arrays.asList("AS", "AH", "AD", "AC", "KS", "2D", "3C");
	/**
	 * The seven card views in slot order; cards() and the highlight check index this array by
	 * slot.
	 */
	private static final int[] CARDS = { R.id.cardOne, R.id.cardTwo, R.id.cardThree, R.id.cardFour,
			R.id.cardFive, R.id.cardSix, R.id.cardSeven };
	/** The cards shown after each opening of DECK. */
	private static final String[] OPENED = { "[card_as, closemini, card_ah, -, -, -, -]",
			"[card_as, closemini, card_ah, closemini, card_ad, -, -]",
			"[card_as, closemini, card_ah, closemini, card_ad, card_ac, -]",
			"[card_as, card_2d, card_ah, card_3c, card_ad, card_ac, card_ks]" };
	/**
	 * The table after a round is cleared, with every slot hidden.
	 */
	private static final String NONE = "[-, -, -, -, -, -, -]";

	/**
	 * Filled only by open(), so every game screen a test reaches is stopped in stopBlinking.
	 */
	private final List<GamePlayActivity> games = new ArrayList<GamePlayActivity>();

	@After
	public void stopBlinking() {
		for (GamePlayActivity game : games) {
			game.setBlinking(false);
		}
	}

	@Test
	public void aTableListsItsMachinesAndAFreeOneOpensTheGame() {
		// Machine 10 is the second machine of the second table (9 to 16), so list position 1 shows
		// the seated player, and tapping it is refused.
		server.seat("sari", 10);
		TableActivity tables = tables(login("budi", "rahasia1"));
		assertEquals("Meja2", ((Spinner) tables.findViewById(R.id.tableHeaderSpinner)).getAdapter().getItem(1));
		ListView list = machines(tables, 1);
		// Each table spans eight machines.
		assertEquals(8, list.getCount());
		assertEquals("SariAyu", ((HashMap<?, ?>) list.getItemAtPosition(1)).get("Second"));
		list.performItemClick(null, 1, 0);
		assertEquals("Mesin sudah terisi, silahkan pilih mesin lain", ShadowToast.getTextOfLatestToast());

		// Position 0 is machine 9, whose table has a bet limit of 100 and a multiplier of 2, hence
		// the "2X".
		list.performItemClick(null, 0, 0);
		GamePlayActivity game = open(nextScreen());
		assertEquals("9", text(game, R.id.roomNumberTxt));
		assertEquals("2X", text(game, R.id.betTxtValue));
		assertEquals("5000000", text(game, R.id.balanceTxt));
	}

	@Test
	public void noBalanceAndAPasswordOfOneKindCannotJoin() {
		machines(tables(login("andi", "kopi3susu")), 0).performItemClick(null, 0, 0);
		assertEquals("Maaf, deposit anda tidak mencukupi", ShadowToast.getTextOfLatestToast());
		machines(tables(login("dedi", "12345678")), 0).performItemClick(null, 0, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Password harus ada kombinasi angka dan huruf"));
		assertFalse(TableActivity.isMixedPassword("rahasia"));
		assertTrue(TableActivity.isMixedPassword("rahasia1"));
	}

	@Test
	public void aWinningRoundIsRevealedHighlightedAndCountedIn() {
		GamePlayActivity game = game();
		server.setDeck(DECK);
		// Hand type 7 (Four of a Kind) with an explicit win of 1270 instead of the payout times
		// the bets.
		server.setResult("7,1270");
		addCoins(game, 3);
		// Three taps of 100 move 300 from the balance of 5000000 into credit.
		assertEquals("4999700", text(game, R.id.balanceTxt));
		tap(game, R.id.arrowRightBtn);
		await(() -> text(game, R.id.colokanTxtValue).equals("2"));
		// Four openings of 50 each leave 300 - 200 = 100 credit.
		for (String cards : OPENED) {
			bet(game, cards);
		}
		assertEquals("50", text(game, R.id.fourthBetResult));
		// Lets the highlight start; only the kickers in slots 2 and 4 (2D, 3C) should carry a
		// colour filter.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		for (int i = 0; i < 7; i++) {
			boolean kicker = i == 1 || i == 3;
			Object filter = ((ImageView) game.findViewById(CARDS[i])).getBackground().getColorFilter();
			assertEquals("card " + (i + 1), kicker, filter instanceof PorterDuffColorFilter);
		}
		assertEquals("BudiJaya mendapat Four of a Kind di mesin 1, menang 1270", text(game, R.id.movingText));

		tap(game, R.id.betButton);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("150", text(game, R.id.creditTxtValue));
		tap(game, R.id.betButton);
		// The win is counted in over two taps; the second shows 100 left + 1270 = 1370.
		assertEquals("1370", text(game, R.id.creditTxtValue));
		assertEquals("50", text(game, R.id.fourOfAKindVal));

		tap(game, R.id.coinDeleteBtn);
		await(() -> text(game, R.id.creditTxtValue).equals("70"));
		// Cashing out moved 1300 and left 70 on the machine, so the balance is 4999700 + 1300 =
		// 5001000.
		assertEquals(70, server.credit("budi"));
		assertEquals("5001000", text(game, R.id.balanceTxt));
		tap(game, R.id.coinDeleteBtn);
		assertEquals("Credit anda dibawah 100", ShadowToast.getTextOfLatestToast());

		// 170: three bets of 50, then the 20 left
		tap(game, R.id.coinPlusBtn);
		await(() -> text(game, R.id.creditTxtValue).equals("170"));
		for (String cards : OPENED) {
			bet(game, cards);
		}
		assertEquals("20", text(game, R.id.fourthBetResult));
		assertEquals("0", text(game, R.id.creditTxtValue));

		tap(game, R.id.settingButton);
		Intent menu = nextScreen();
		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		assertFalse(menu.getBooleanExtra("IsLanjutGame", true));
	}

	@Test
	public void anEarlyCollectOfAWinWithoutHighlightsAndABetThatCannotBeSent() throws Exception {
		GamePlayActivity game = game();
		server.setDeck(DECK);
		server.setResult("5,500"); // a flush these cards don't make
		addCoins(game, 2);
		for (String cards : OPENED) {
			bet(game, cards);
		}
		game.findViewById(R.id.overlayKartu).performClick(); // before the won rank blinks
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The second click collects the win: 200 credit - 4 × 50 + 500 = 500.
		game.findViewById(R.id.overlayKartu).performClick();
		assertEquals("500", text(game, R.id.creditTxtValue));

		// With the game connection closed, the bet cannot be sent; the test waits for the error
		// toast and for the button to be enabled again.
		ClientFactory.getGameConnection().disconnect();
		tap(game, R.id.betButton);
		await(() -> "Tidak dapat terhubung ke server".equals(ShadowToast.getTextOfLatestToast())
				&& game.findViewById(R.id.betButton).isEnabled());
	}

	@Test
	public void foldsAtStagesTwoToFourAndALosingRoundClearTheTable() {
		GamePlayActivity game = game();
		server.setDeck(DECK);
		// 500 credit covers the ten bets of 50 that follow (1 + 2 + 3 + 4 openings), so it ends at
		// 0.
		addCoins(game, 5);
		assertFalse(game.findViewById(R.id.foldButton).isEnabled());
		for (int stage = 1; stage <= 4; stage++) {
			for (int i = 0; i < stage; i++) {
				bet(game, OPENED[i]);
			}
			if (stage < 4) {
				tap(game, R.id.foldButton);
			}
			// A fold or a losing fourth opening first shows all seven cards, then clears the table
			// and the bet fields.
			await(() -> cards(game).equals(OPENED[3]));
			await(() -> cards(game).equals(NONE) && text(game, R.id.firstBetResult).equals("0"));
			assertEquals(server.credit("budi") + "", text(game, R.id.creditTxtValue));
		}
		assertEquals(0, server.credit("budi"));
		assertFalse(game.findViewById(R.id.betButton).isEnabled());
		game.findViewById(R.id.overlayKartu).performClick();
		assertEquals("Tidak ada credit, silahkan deposit credit terlebih dahulu.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRoundLeftOpenResumesAtItsOwnMachineOnly() throws Exception {
		GamePlayActivity game = game();
		server.setDeck(DECK);
		addCoins(game, 3);
		bet(game, OPENED[0]);
		bet(game, OPENED[1]);
		ClientFactory.getGameConnection().disconnect();
		Thread.sleep(500); // the stand-in keeps the seat once it has seen the connection close

		login("budi", "rahasia1");
		Intent menu = nextScreen();
		// The login reply reported the kept seat, so the menu offers to resume.
		assertTrue(menu.getBooleanExtra("IsLanjutGame", false));
		ListView list = machines(tables(menu), 0);
		// Machine 2 is refused while the seat at machine 1 is kept.
		list.performItemClick(null, 1, 0);
		await(() -> "Silahkan selesaikan permainan terlebih dahulu".equals(ShadowToast.getTextOfLatestToast()));
		list.performItemClick(null, 0, 0);
		GamePlayActivity resumed = open(nextScreen());
		await(() -> cards(resumed).equals(OPENED[1]));
		// 300 - 2 × 50 = 200, with the second opening's bet shown again.
		assertEquals("200", text(resumed, R.id.creditTxtValue));
		assertEquals("50", text(resumed, R.id.secondBetResult));
		bet(resumed, OPENED[2]);
		assertEquals("150", text(resumed, R.id.creditTxtValue));
		assertEquals(150, server.credit("budi"));
		bet(resumed, OPENED[3]);
		await(() -> cards(resumed).equals(NONE));

		// Joining again after the lost round releases the seat: the 150 credit returns to the
		// balance and the credit restarts at 0, so one coin and one bet leave 50.
		machines(tables(menu), 0).performItemClick(null, 0, 0);
		GamePlayActivity next = open(nextScreen());
		addCoins(next, 1);
		bet(next, OPENED[0]);
		assertEquals(50, server.credit("budi"));
	}

	/** Budi's game at machine 1, as the tables screen opens it. */
	private GamePlayActivity game() {
		machines(tables(login("budi", "rahasia1")), 0).performItemClick(null, 0, 0);
		return open(nextScreen());
	}

	private GamePlayActivity open(Intent intent) {
		assertEquals(GamePlayActivity.class.getName(), intent.getComponent().getClassName());
		GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
		games.add(game);
		return game;
	}

	/** The tables screen from the main menu; a home screen intent is tapped through first. */
	private TableActivity tables(Intent screen) {
		// A login may lead to the home screen first; its tap button yields the main menu intent.
		if (screen.getComponent().getClassName().equals(HomescreenActivity.class.getName())) {
			Activity home = Robolectric.buildActivity(HomescreenActivity.class, screen).setup().get();
			home.findViewById(R.id.tapHereImageButton).performClick();
			screen = shadowOf(home).getNextStartedActivity();
		}
		Activity menu = Robolectric.buildActivity(MainMenuActivity.class, screen).setup().get();
		menu.findViewById(R.id.chooseRoomBtn).performClick();
		return Robolectric.buildActivity(TableActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private ListView machines(TableActivity tables, int table) {
		((Spinner) tables.findViewById(R.id.tableHeaderSpinner)).setSelection(table);
		ListView list = tables.findViewById(R.id.listview);
		// The list is filled asynchronously; the first machine number (table × 8 + 1, e.g. 9 for
		// position 1) shows it now lists the selected table.
		await(() -> list.getAdapter() != null
				&& ((HashMap<?, ?>) list.getItemAtPosition(0)).get("First").equals(table * 8 + 1));
		return list;
	}

	private void addCoins(GamePlayActivity game, int taps) {
		for (int i = 1; i <= taps; i++) {
			// Credit starts at 0 on a fresh seat, so after i taps it reads i × 100.
			String credit = i * 100 + "";
			tap(game, R.id.coinPlusBtn);
			await(() -> text(game, R.id.creditTxtValue).equals(credit));
		}
	}

	/**
	 * Taps bet and waits for the opening's cards and, before the last, the bet button; then for the
	 * card reveal to end, since a win's highlights can show the cards before it.
	 */
	private void bet(GamePlayActivity game, String cards) {
		tap(game, R.id.betButton);
		View button = game.findViewById(R.id.betButton);
		// After the fourth opening the round is over and the button may stay disabled, so only the
		// cards are awaited then.
		await(() -> cards(game).equals(cards) && (button.isEnabled() || cards.equals(OPENED[3])));
		try {
			// Waits for the game's private reveal thread so that highlight timing starts from the
			// end of the reveal.
			Field reveal = GamePlayActivity.class.getDeclaredField("cardRevealThread");
			reveal.setAccessible(true);
			((Thread) reveal.get(game)).join();
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new AssertionError(e);
		}
		// Runs the UI work that the reveal thread posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(Activity screen, int id) {
		View view = screen.findViewById(id);
		// performClick runs the listener even on a disabled view, so this makes a tap on a
		// disabled button fail the test.
		assertTrue("enabled", view.isEnabled());
		view.performClick();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Each slot's drawable name, "-" when hidden or empty. */
	private static String cards(Activity game) {
		String[] names = new String[7];
		for (int i = 0; i < 7; i++) {
			ImageView card = game.findViewById(CARDS[i]);
			int res = card.getBackground() == null ? 0 : shadowOf(card.getBackground()).getCreatedFromResId();
			// A slot counts as empty when hidden or when its background was not made from a
			// resource id.
			names[i] = card.getVisibility() != View.VISIBLE || res <= 0 ? "-" : game.getResources().getResourceEntryName(res);
		}
		return Arrays.toString(names);
	}
}
