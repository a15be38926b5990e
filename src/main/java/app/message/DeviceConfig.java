/*
 * Carries a device's mode, id and name for DeviceConfigWriter, plus a version that goes out as the
 * "dilys" attribute.
 */
package app.message;

public class DeviceConfig {
	private int mode;
	private String deviceId;
	/**
	 * Has no setter, so every instance reports 12.
	 */
	private int version = 12;
	private String deviceName;
	
	public int getMode() {
		return mode;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getVersion() {
		return version;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
}
