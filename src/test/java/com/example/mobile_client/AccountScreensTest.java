/*
 * Drives the account screens through Robolectric against the GameServer that StandInTest starts,
 * and checks both what each screen shows and what the server recorded. The first group of tests
 * logs in and fills fields with type. It then goes through confirm, replyTo or await so the
 * asynchronous server replies land before any text view or server state is read. The later group
 * checks the input rules, which refuse bad input with an alert at once, with no waiting. The
 * helpers share one pattern: tap a button, then take the newest AlertDialog from
 * ShadowAlertDialog, so each check relies on no other dialog appearing in between.
 */
package com.example.mobile_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.client.ClientFactory;
import app.ui.ResponseDispatcher;

/**
 * Chat, deposit confirmation, withdrawal, transfer to a friend, change password and the deposit
 * notices against the stand-in, then each screen's input checks.
 */
public class AccountScreensTest extends StandInTest {

	@Test
	public void chatReachesTheOperatorAndShowsTheReply() throws Exception {
		// Every server-backed test logs in first, since the screens use the connection that login
		// leaves in ClientFactory.
		login("budi", "rahasia1");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		type(chat, R.id.inputChatField, "halo admin");
		chat.findViewById(R.id.submitChat).performClick();
		// The server's chat log is checked before the chat box, so the echoed line is read only
		// after the message has made the round trip.
		await(() -> server.chatLog().contains("budi: halo admin"));
		assertEquals("budi>halo admin\n", text(chat, R.id.chatBox));

		assertTrue(server.operatorReply("budi", "Halo juga"));
		// The server pushes an operator reply without being asked, so the test polls the chat box
		// until it ends with the operator line.
		await(() -> text(chat, R.id.chatBox).endsWith("operator>Halo juga\n"));

		// Dropping the connection makes the next send fail, and replyTo then returns the error
		// dialog that failure opens.
		ClientFactory.getGameConnection().disconnect();
		type(chat, R.id.inputChatField, "masih di sana?");
		AlertDialog failed = replyTo(chat, R.id.submitChat);
		assertEquals("Tidak dapat terhubung ke server", message(failed));
	}

	@Test
	public void depositConfirmationShowsTheServersMessage() {
		login("budi", "rahasia1");
		Activity screen = Robolectric.buildActivity(DepositConfirmationActivity.class).setup().get();
		assertEquals("budi", text(screen, R.id.nicknameKonfirmasi));
		type(screen, R.id.namaRekeningKonfirmasi, "Budi Santoso");
		type(screen, R.id.nomorRekeningKonfirmasi, "1234567890");
		type(screen, R.id.jumlahDepositKonfirmasi, "3.000.000.000");
		AlertDialog reply = replyTo(screen, R.id.tombolKonfirmasi);
		assertEquals("Informasi", shadowOf(reply).getTitle().toString());
		assertTrue(message(reply).startsWith("Konfirmasi deposit sebesar 3000000000 dari Budi Santoso"));
		assertEquals("[budi 3000000000 Budi Santoso 1234567890]", server.depositRequests().toString());
		// Pressing OK on the reply dialog must close the deposit screen.
		ok(reply);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withdrawRefusesAWrongPasswordThenMovesTheBalance() {
		login("budi", "rahasia1");
		// Both withdrawals start from a balance of 5000000, and the refused one must leave it
		// there.
		Activity screen = withdraw("salah99", "1000000");
		await(() -> text(screen, R.id.keteranganText).contains("Password salah."));
		assertTrue(text(screen, R.id.keteranganText).contains("Transfer BCA gagal dilakukan"));
		assertEquals("5000000", text(screen, R.id.lastSaldoText));

		Activity again = withdraw("rahasia1", "1000000");
		assertEquals("1234567890", text(again, R.id.nomorRekeningText));
		// 5000000 minus 1000000 gives 4000000, which must then show on the screen, on the server
		// and in the ResponseDispatcher.
		await(() -> text(again, R.id.keteranganText).contains("Saldo awal = 5000000, Saldo akhir = 4000000"));
		assertTrue(text(again, R.id.keteranganText).contains("Transfer BCA sebesar 1000000 ke Budi Santoso (1234567890) berhasil."));
		assertEquals("4000000", text(again, R.id.lastSaldoText));
		assertEquals(4000000, server.balance("budi"));
		// A freshly made ResponseDispatcher reports the new balance, so the balance it reads is
		// not held per instance.
		assertEquals(4000000, new ResponseDispatcher().getBalance());
	}

	@Test
	public void transferRefusesAnUnknownReceiverThenPaysAFriend() throws Exception {
		login("budi", "rahasia1");
		// An unknown receiver is refused by the server, which leaves the sender's 5000000
		// untouched.
		Activity screen = transfer("rahasia1", "Nobody", "1500000");
		await(() -> text(screen, R.id.keteranganTransferText).contains("Penerima Nobody tidak ditemukan."));
		assertTrue(text(screen, R.id.keteranganTransferText).contains("GAGAL : Tansfer deposit dari BudiJaya ke Nobody sebesar 1500000"));
		assertEquals("5000000", text(screen, R.id.lastSaldoText));

		// 5000000 minus 1500000 gives the 3500000 asserted for the sender; the receiver's account
		// is checked on the server separately.
		Activity again = transfer("rahasia1", "SariAyu", "1500000");
		await(() -> text(again, R.id.keteranganTransferText).contains("Penerima : SariAyu"));
		assertTrue(text(again, R.id.keteranganTransferText).contains(
				"Pengirim : BudiJaya, saldo awal = 5000000, jumlah transfer = 1500000, saldo akhir = 3500000"));
		assertEquals("3500000", text(again, R.id.lastSaldoText));
		assertEquals(3500000, new ResponseDispatcher().getBalance());
		assertEquals(4000000, server.balance("sari"));

		ClientFactory.getGameConnection().disconnect();
		Activity offline = transfer("rahasia1", "SariAyu", "500000");
		// Offline, the screen re-enables the submit button once the failure is handled, and the
		// wait keys on that before reading the status text.
		await(() -> offline.findViewById(R.id.submitTransferBtn).isEnabled());
		assertTrue(text(offline, R.id.keteranganTransferText).contains("Transfer deposit GAGAL dilakukan!!!"));
	}

	@Test
	public void changePasswordRefusesAWrongOldOneThenStoresTheNewOne() throws Exception {
		login("budi", "rahasia1");
		Activity screen = changePassword("salah99");
		// A wrong old password must leave the password stored on the server unchanged.
		await(() -> text(screen, R.id.gantiPasswordStatus).equals("Password lama salah, password tidak diganti."));
		assertEquals("rahasia1", server.password("budi"));

		Activity again = changePassword("rahasia1");
		await(() -> text(again, R.id.gantiPasswordStatus).equals("Password berhasil diganti."));
		assertEquals("baru1234", server.password("budi"));
		// The connection keeps the password in a private field named token; reading it by
		// reflection checks that the field follows the change, as the dispatcher's copy must.
		Field token = ClientFactory.getGameConnection().getClass().getDeclaredField("token");
		token.setAccessible(true);
		assertEquals("baru1234", token.get(ClientFactory.getGameConnection()));
		assertEquals("baru1234", new ResponseDispatcher().getPassword());
	}

	@Test
	public void depositNoticesShowOnTheCurrentScreen() {
		// Notices arrive while the home screen is open, and each is applied to the previous
		// balance: 5000000 + 200000 = 5200000, then + 300000 = 5500000, then - 100000 = 5400000.
		HomescreenActivity home = Robolectric.buildActivity(HomescreenActivity.class, login("budi", "rahasia1"))
				.setup().get();
		server.confirmDeposit("budi", 200000);
		assertNotice(home, "Deposit Sukses", "Deposit berhasil ditambah sebesar 200000, saldo sekarang = 5200000");
		server.confirmDeposit("budi", 300000, 71);
		assertNotice(home, "Deposit Sukses", "Deposit berhasil ditambah sebesar 300000, saldo sekarang = 5500000");
		server.reverseDeposit("budi", 100000);
		assertNotice(home, "Deposit Gagal", "Maaf ada kesalahan tambah deposit, deposit akan dikurangi sebesar 100000 dari 5500000, saldo akhir = 5400000");
	}

	@Test
	public void chatRefusesEmptyInput() {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// Input made only of spaces counts as empty, and nothing is appended to the chat box.
		type(chat, R.id.inputChatField, "   ");
		assertEquals("Silakan isi pesan Anda", alert(chat, R.id.submitChat));
		assertEquals("", text(chat, R.id.chatBox));
	}

	@Test
	public void depositConfirmationChecksTheAmountAndTheData() {
		login("budi", "rahasia1");
		DepositConfirmationActivity screen = Robolectric.buildActivity(DepositConfirmationActivity.class).setup().get();
		type(screen, R.id.jumlahDepositKonfirmasi, "300000");
		// With only the amount filled, the missing-data check wins over the amount check.
		assertEquals("Silahkan lengkapi semua data terlebih dahulu", alert(screen, R.id.tombolKonfirmasi));
		type(screen, R.id.namaRekeningKonfirmasi, "Budi Santoso");
		type(screen, R.id.nomorRekeningKonfirmasi, "1234567890");
		// 250000 and 50000 are not whole multiples of 100000, and "300,000" with a comma is
		// refused the same way, unlike the dotted form accepted earlier.
		for (String amount : new String[] { "250000", "50000", "300,000" }) {
			type(screen, R.id.jumlahDepositKonfirmasi, amount);
			assertEquals("Deposit harus nominal 100000 (Rp 100.000)", alert(screen, R.id.tombolKonfirmasi));
		}
		// a refused amount must not be sent once the field is cleared
		type(screen, R.id.jumlahDepositKonfirmasi, "");
		assertEquals("Silahkan lengkapi semua data terlebih dahulu", alert(screen, R.id.tombolKonfirmasi));

		// Handing a reply straight to the handler checks how an error reply is shown, without
		// sending anything to the server.
		screen.handleDepositResponse("<veronica dilys=\"83\" fenny=\"202\" rjsq=\"Data tidak lengkap.\"/>");
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(error).getTitle().toString());
		assertEquals("Data tidak lengkap.", message(error));
		assertTrue(server.depositRequests().isEmpty());
	}

	@Test
	public void withdrawChecksTheAmountAndPassword() {
		login("budi", "rahasia1");
		Activity screen = Robolectric.buildActivity(DepositWithdrawActivity.class).setup().get();
		// Each row holds a password, an amount and the expected alert; 5001000 is just over the
		// 5000000 balance and 2500 is not a multiple of 1000.
		String[][] cases = { { "rahasia1", "", "Jumlah transfer tidak valid" },
				{ "", "1000", "Password tidak boleh kosong" },
				{ "rahasia1", "0", "Jumlah transfer harus lebih besar dari nol" },
				{ "rahasia1", "5001000", "Jumlah transfer melebihi saldo" },
				{ "rahasia1", "2500", "Jumlah transfer harus nominal 1000" } };
		for (String[] c : cases) {
			type(screen, R.id.withdrawPasswordText, c[0]);
			type(screen, R.id.withdrawAmountText, c[1]);
			// The amount is passed as the assertion message so a failing row can be told apart
			// from the others.
			assertEquals(c[1], c[2], alert(screen, R.id.submitWithdrawBtn));
		}
		// No refused input may reach the server, so the status text stays empty.
		assertEquals("", text(screen, R.id.keteranganText));
	}

	@Test
	public void transferChecksPasswordReceiverAndAmount() {
		login("budi", "rahasia1");
		Activity screen = Robolectric.buildActivity(TransferAntarTemanActivity.class).setup().get();
		// Each row holds a password, a receiver, an amount and the expected alert; "budijaya" is
		// refused as the sender's own name BudiJaya, so that comparison ignores case, and 1250 is
		// not a multiple of 500.
		String[][] cases = { { "", "SariAyu", "1000", "Password tidak boleh kosong" },
				{ "rahasia1", " ", "1000", "Nama penerima tidak boleh kosong" },
				{ "rahasia1", "budijaya", "1000", "Nama penerima tidak boleh sama dengan nama pengirim" },
				{ "rahasia1", "SariAyu", "", "Jumlah transfer tidak valid" },
				{ "rahasia1", "SariAyu", "0", "Jumlah transfer harus lebih besar dari nol" },
				{ "rahasia1", "SariAyu", "1250", "Jumlah transfer harus nominal 500" } };
		for (String[] c : cases) {
			type(screen, R.id.transferPasswordText, c[0]);
			type(screen, R.id.nicknamePenerimaText, c[1]);
			type(screen, R.id.jumlahTransferText, c[2]);
			assertEquals(c[3], alert(screen, R.id.submitTransferBtn));
		}
		assertEquals("", text(screen, R.id.keteranganTransferText));
	}

	@Test
	public void changePasswordChecksTheFields() {
		Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// Each row holds the old, new and confirmation passwords; "abcde" is one character short
		// of six, and a trailing space in the confirmation is enough to count as a mismatch.
		String[][] cases = { { "", "baru1234", "baru1234", "Silakan isi password lama" },
				{ "lama", "", "", "Silakan isi password baru" },
				{ "lama", "abcde", "abcde", "Password baru minimal 6 karakter" },
				{ "lama", "abcdef", "", "Silakan isi konfirmasi password baru" },
				{ "lama", "abcdef", "abcdef ", "Konfirmasi password baru tidak sama dengan password baru" } };
		for (String[] c : cases) {
			type(screen, R.id.oldPass, c[0]);
			type(screen, R.id.newPass, c[1]);
			type(screen, R.id.confirmPass, c[2]);
			assertEquals(c[3], alert(screen, R.id.submitPasswordBtn));
		}
		assertEquals("", text(screen, R.id.gantiPasswordStatus));
	}

	/**
	 * Opens a fresh withdraw screen, fills it and confirms, then returns the screen so the caller
	 * can wait for the result text.
	 */
	private Activity withdraw(String password, String amount) {
		Activity screen = Robolectric.buildActivity(DepositWithdrawActivity.class).setup().get();
		type(screen, R.id.withdrawPasswordText, password);
		type(screen, R.id.withdrawAmountText, amount);
		return confirm(screen, R.id.submitWithdrawBtn);
	}

	private Activity transfer(String password, String receiver, String amount) {
		Activity screen = Robolectric.buildActivity(TransferAntarTemanActivity.class).setup().get();
		type(screen, R.id.transferPasswordText, password);
		type(screen, R.id.nicknamePenerimaText, receiver);
		type(screen, R.id.jumlahTransferText, amount);
		return confirm(screen, R.id.submitTransferBtn);
	}

	private Activity changePassword(String oldPassword) {
		Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(screen, R.id.oldPass, oldPassword);
		type(screen, R.id.newPass, "baru1234");
		type(screen, R.id.confirmPass, "baru1234");
		return confirm(screen, R.id.submitPasswordBtn);
	}

	/** Taps the button and answers "Yes" in the confirm dialog. */
	private Activity confirm(Activity screen, int button) {
		// The tap must open the confirmation dialog; checking its title makes a validation alert
		// fail the test here instead of being clicked through.
		screen.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Konfirmasi", shadowOf(dialog).getTitle().toString());
		ok(dialog);
		return screen;
	}

	/** Taps the button and returns the dialog the server's reply opens. */
	private AlertDialog replyTo(Activity screen, int button) {
		// The reply comes on another thread, so the dialog present before the tap is kept, and the
		// wait ends only when a different dialog is the newest.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.findViewById(button).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the button and returns the message of the alert it shows at once. */
	private String alert(Activity screen, int button) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.findViewById(button).performClick();
		// Validation alerts open during performClick itself, so the newest dialog is read without
		// waiting.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse("no alert", dialog == before);
		// Dismissing keeps the next row from finding this alert still open.
		dialog.dismiss();
		return message(dialog);
	}

	private void assertNotice(Activity screen, String title, String text) {
		// Polls until the newest dialog carries the expected text, because earlier notices stay in
		// ShadowAlertDialog's history.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& text.equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(notice).getTitle().toString());
		Context owner = notice.getContext();
		// The dialog's context may be wrapped, so wrappers are peeled off until an Activity is
		// reached; the notice must belong to the screen passed in.
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		assertSame(screen, owner);
		assertTrue(notice.isShowing());
	}

	private void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted, such as finishing the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private static void type(Activity screen, int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
