/*
 * A static registry that holds one implementation for each client interface. Each set method
 * overwrites its static field, and the matching getter returns that field, so every caller shares
 * the value registered last. A getter returns null until its setter has run, and no getter checks
 * for that.
 */
package app.client;

/**
 * Holds the services that SplashScreen.initServices registers, so every screen reaches the same
 * connection.
 */
public class ClientFactory {
	/**
	 * Field names follow the setter names, not the interface types. For example, withdrawService
	 * holds a ChatRequester and is read back by chatRequester().
	 */
	private static ChatRequester withdrawService;
	private static BankRequester depositService;
	private static GameConnection gameConnection;
	private static ItemRequester transferService;
	private static TransferRequester tableService;
	private static LoginRequester balanceService;
	private static ChatClient chatService;
	private static LogoutRequester settingService;
	private static ChangePasswordClient passwordService;
	private static AccountRequester loginService;

	public static void setWithdrawService(ChatRequester service) {
		withdrawService = service;
	}

	public static void setDepositService(BankRequester service) {
		depositService = service;
	}

	public static void setGameConnection(GameConnection connection) {
		gameConnection = connection;
	}

	public static void setTransferService(ItemRequester service) {
		transferService = service;
	}

	public static void setTableService(TransferRequester service) {
		tableService = service;
	}

	public static void setBalanceService(LoginRequester service) {
		balanceService = service;
	}

	public static void setChatService(ChatClient service) {
		chatService = service;
	}

	public static void setSettingService(LogoutRequester service) {
		settingService = service;
	}

	public static void setPasswordService(ChangePasswordClient service) {
		passwordService = service;
	}

	public static void setLoginService(AccountRequester service) {
		loginService = service;
	}

	/**
	 * Returns the connection that setGameConnection stored last, or null if none has been stored.
	 */
	public static GameConnection getGameConnection() {
		return gameConnection;
	}

	public static ChatClient chatClient() {
		return chatService;
	}

	public static ChangePasswordClient changePasswordClient() {
		return passwordService;
	}

	public static BankRequester bankRequester() {
		return depositService;
	}

	public static ChatRequester chatRequester() {
		return withdrawService;
	}

	public static ItemRequester getItemRequester() {
		return transferService;
	}

	public static TransferRequester getTransferRequester() {
		return tableService;
	}

	public static LogoutRequester getLogoutRequester() {
		return settingService;
	}

	/**
	 * Returns the LoginRequester that setBalanceService stored, the service that sends the
	 * requests of a round.
	 */
	public static LoginRequester getRequester() {
		return balanceService;
	}
}
