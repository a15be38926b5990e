package app.ui;

import android.content.Context;
import android.content.Intent;

import app.client.ColokanListener;
import app.client.ReportListener;
import app.client.ServerConnection;
import app.message.ColokanResponse;
import app.message.ListingRecord;
import app.message.ReportRecord;
import app.message.SyncSettings;

import com.example.mobile_client.GamePlayActivity;
import com.example.mobile_client.HomescreenActivity;
import com.example.mobile_client.LoginActivity;
import com.example.mobile_client.MainMenuActivity;

/**
 * Keeps the logged-in session and opens the next screen when the server's reply arrives. The
 * state is static, so every screen's new ResponseDispatcher() sees the same session. The on...
 * calls run on the connection thread with an application context.
 */
public class ResponseDispatcher implements ColokanListener, ReportListener {
	public static LoginActivity loginActivity;

	private static String username;
	private static String password;
	private static String nickname;
	private static String accountName;
	private static long balance;
	private static String tableData;
	private static String continueGameData;
	private static boolean resumeOnJoin;

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPassword() {
		return password;
	}

	public String getAccountNumber() {
		return ServerConnection.syncSettings == null ? "" : ServerConnection.syncSettings.getAccountNumber();
	}

	public String getAccountName() {
		return accountName;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long newBalance) {
		balance = newBalance;
	}

	/**
	 * The login reply, which holds the tables.
	 */
	public String getTableData() {
		return tableData;
	}

	/**
	 * The latest saved-game listing, kept for the table screen after its round was resumed; null
	 * until a round was left open.
	 */
	public String getContinueGameData() {
		return continueGameData;
	}

	/**
	 * Back to the main menu; a resumed game keeps its saved listing for the table screen.
	 */
	public void show(Context context, boolean resumed) {
		start(context, new Intent(context, MainMenuActivity.class).putExtra("IsLanjutGame", resumed));
	}

	/**
	 * A password change the server accepted: the session's password is the new one.
	 */
	public void onPasswordChanged(String newPassword) {
		password = newPassword;
	}

	/**
	 * userId is the user name and token the password.
	 */
	public void onLoginSuccess(Context context, String payload, String userId, String token,
			String newNickname, String newAccountName, long newBalance) {
		username = userId;
		password = token;
		nickname = newNickname;
		accountName = newAccountName;
		balance = newBalance;
		tableData = payload;
		start(context, new Intent(context, HomescreenActivity.class)
				.putExtra("ResponseMessage", payload).putExtra("UserName", userId));
	}

	/**
	 * A round left open: the menu leads to its table with IsLanjutGame set.
	 */
	public void onListing(Context context, String payload, String userId, String token) {
		continueGameData = payload;
		resumeOnJoin = true;
		start(context, new Intent(context, MainMenuActivity.class).putExtra("IsLanjutGame", true));
	}

	/**
	 * A seat was granted: the first join after a saved listing arrived resumes its round; every
	 * other join starts from the login reply.
	 */
	public void onFullConfig(Context context, String payload, String userId, String token) {
		boolean resumed = resumeOnJoin;
		resumeOnJoin = false;
		Intent intent = new Intent(context, GamePlayActivity.class).putExtra("IsLanjutGame", resumed)
				.putExtra("ResponseMessage", payload).putExtra("UserName", userId)
				.putExtra("Password", token);
		if (resumed) {
			intent.putExtra("LanjutResponseMessage", continueGameData);
		} else {
			intent.putExtra("LoginResponseMessage", tableData);
		}
		start(context, intent);
	}

	/**
	 * Every login reply: a new login resumes no round until its listing arrives.
	 */
	public void onSyncSettings(SyncSettings settings, String userId, String token) {
		resumeOnJoin = false;
	}

	/**
	 * Every listing: a saved game carries the latest balance.
	 */
	public void onListing(ListingRecord record, String userId, String token) {
		if (record != null && record.getStatus() == 201) {
			balance = record.getBalance();
		}
	}

	/**
	 * A successful withdrawal sets the balance to the one after it.
	 */
	@Override
	public void onReport(ReportRecord record) {
		if (record != null && record.getStatus() == 201) {
			balance = record.getBalanceAfter();
		}
	}

	/**
	 * The colokan reaches the game screen through its handler; the session keeps nothing of it.
	 */
	@Override
	public void onColokan(ColokanResponse response) {
	}

	private void start(Context context, Intent intent) {
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
