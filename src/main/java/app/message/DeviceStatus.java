package app.message;

/**
 * Holder written by DeviceStatusWriter: the signal goes out as a number, the status code and last
 * update as text.
 */
public class DeviceStatus {
	private int signal;
	private String lastUpdate;
	private String statusCode;
	
	public String getLastUpdate() {
		return lastUpdate;
	}

	public int getSignal() {
		return signal;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
}
