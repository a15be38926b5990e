package app.message;

/**
 * Add-coin request, written by DeviceInfoSerializer. The type is always 51, because it has no
 * setter; model and serial carry the user name and password, version the coins to add.
 */
public class DeviceInfo {
	private int type = 51;
	private String model;
	private String serial;
	private int version;
	
	public int getType() {
		return type;
	}

	public String getModel() {
		return model;
	}

	public String getSerial() {
		return serial;
	}

	public int getVersion() {
		return version;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
