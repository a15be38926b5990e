package app.client;

import app.message.AccountSummary;
import app.message.DeviceInfo;
import app.message.DeviceStatus;
import app.message.TaskRecord;

/**
 * Makes the requests of a round, each already carrying the user name and password last given to
 * setCredentials. The caller fills in the rest.
 */
public class RequestFactory {
	private String user;
	private String pass;
	
	public void setCredentials(String user, String pass) {
		this.user = user;
		this.pass = pass;
	}
	
	/**
	 * An opening; the caller sets the type (30 to 33) and the bet.
	 */
	public AccountSummary newBukaRequest() {
		AccountSummary request = new AccountSummary();
		request.setUsername(user);
		request.setPassword(pass);
		return request;
	}
	
	/**
	 * A fold; the caller sets the type (34 to 36).
	 */
	public DeviceStatus newBuangRequest() {
		DeviceStatus request = new DeviceStatus();
		request.setUsername(user);
		request.setPassword(pass);
		return request;
	}
	
	/**
	 * Add coin; the caller sets the coins as the version.
	 */
	public DeviceInfo newAddCoinRequest() {
		DeviceInfo request = new DeviceInfo();
		request.setUsername(user);
		request.setPassword(pass);
		return request;
	}
	
	/**
	 * Cash-out; the caller sets the credit as the timestamp.
	 */
	public TaskRecord newCashOutRequest() {
		TaskRecord request = new TaskRecord();
		request.setUsername(user);
		request.setPassword(pass);
		return request;
	}
}
