package crypt;

/**
 * The client's settings shared by every screen: the game server's address and this build's
 * version, which the login sends.
 */
public class ClientConfig {
	private static final ClientConfig instance = new ClientConfig();

	private String serverAddress;
	private int majorVersion;
	private int minorVersion;
	private int patchVersion;

	public static ClientConfig getInstance() {
		return instance;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	public void setMajorVersion(int majorVersion) {
		this.majorVersion = majorVersion;
	}

	public int getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(int minorVersion) {
		this.minorVersion = minorVersion;
	}

	public int getPatchVersion() {
		return patchVersion;
	}

	public void setPatchVersion(int patchVersion) {
		this.patchVersion = patchVersion;
	}
}
