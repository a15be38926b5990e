/*
 * Turns each outgoing message object into bytes. An overload of encode is picked by the static
 * type of the argument, and it returns the writer's bytes unchanged. Every writer is created once
 * with the encoder and then reused. AccountSummaryWriter, DeviceStatusWriter, DeviceConfigWriter,
 * ReportSerializer and SessionWriter each build one "veronica" element whose first attribute is
 * "dilys", then encode the XML text with the platform default charset.
 */
package app.message;

public class PayloadEncoder {
	private SessionWriter sessionWriter = new SessionWriter();
	private ReportRequestBuilder reportRequestBuilder = new ReportRequestBuilder();
	private NamedValueSerializer namedValueSerializer = new NamedValueSerializer();
	private AccountSummaryWriter accountWriter = new AccountSummaryWriter();
	private DeviceStatusWriter deviceStatusWriter = new DeviceStatusWriter();
	private DeviceInfoSerializer deviceInfoSerializer = new DeviceInfoSerializer();
	private TaskSerializer taskSerializer = new TaskSerializer();
	private DeviceConfigWriter deviceConfigWriter = new DeviceConfigWriter();
	private ScanResultSerializer scanResultSerializer = new ScanResultSerializer();
	private EventSerializer eventSerializer = new EventSerializer();
	private ProfileSerializer profileSerializer = new ProfileSerializer();
	private SessionTokenSerializer sessionTokenSerializer = new SessionTokenSerializer();
	private RequestEncoder requestEncoder = new RequestEncoder();
	private DateFormatHolder dateHolder = new DateFormatHolder();
	private ReportSerializer reportWriter = new ReportSerializer();
	private Sentinel sentinel = new Sentinel();
	private Marker marker = new Marker();
	
	public byte[] encode(DeviceInfo item) {
		return deviceInfoSerializer.serialize(item);
	}
	
	/**
	 * The precision flag is passed straight through to ScanResultSerializer.
	 */
	public byte[] encode(ScanResult item, boolean highPrecision) {
		return scanResultSerializer.serialize(item, highPrecision);
	}
	
	public byte[] encode(DeviceStatus item) {
		return deviceStatusWriter.serialize(item);
	}
	
	public byte[] encode(AccountSummary item) {
		return accountWriter.serialize(item);
	}
	
	public byte[] encode(SessionToken item) {
		return sessionTokenSerializer.serialize(item);
	}
	
	public byte[] encode(ProfileRecord item) {
		return profileSerializer.serialize(item);
	}
	
	/**
	 * Events go to ReportSerializer, which sends an empty "qkpo" value when the date cannot be
	 * formatted.
	 */
	public byte[] encode(Event item) {
		return reportWriter.serialize(item);
	}
	
	/**
	 * SessionWriter adds the CharUtils.nullChar() character after the XML, unlike
	 * AccountSummaryWriter, DeviceStatusWriter and DeviceConfigWriter.
	 */
	public byte[] encode(SessionInfo item) {
		return sessionWriter.serialize(item);
	}
	
	public byte[] encode(TaskRecord item) {
		return taskSerializer.serialize(item);
	}
	
	/**
	 * ProfileData is the only type here handled by a buildRequest call rather than serialize or
	 * encode.
	 */
	public byte[] encode(ProfileData item) {
		return reportRequestBuilder.buildRequest(item);
	}
	
	public byte[] encode(NamedValue item) {
		return namedValueSerializer.serialize(item);
	}
	
	public byte[] encode(DeviceConfig item) {
		return deviceConfigWriter.serialize(item);
	}
	
	public byte[] encode(EventRecord item) {
		return eventSerializer.serialize(item);
	}
	
	public byte[] encode(AccountRecord item) {
		return requestEncoder.encode(item);
	}
}
