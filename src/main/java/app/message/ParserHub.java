/*
 * Hands the raw bytes of an incoming reply to the reader for that reply type and returns its
 * object unchanged. Method and field names do not always match: handshakes go to ProfileParser,
 * ping responses to CredentialParser, token records to HeaderParser, listing records to
 * SettingsParser and batches to TableParser. How a failure shows up depends on the reader, so a
 * null return is not the only failure signal.
 */
package app.message;

/**
 * One parser per message type, each created once and reused for every call. Each method returns
 * whatever its parser returns, including null on failure.
 */
public class ParserHub {
	private ProfileParser profileParser = new ProfileParser();
	private SyncSettingsParser syncSettingsParser = new SyncSettingsParser();
	private NoticeParser noticeParser = new NoticeParser();
	private TimingParser timingParser = new TimingParser();
	private MeterParser meterParser = new MeterParser();
	private RecordDetailsReader detailsReader = new RecordDetailsReader();
	private BukaBuangParser bukaBuangParser = new BukaBuangParser();
	private FullConfigReader configReader = new FullConfigReader();
	/**
	 * Backs parseListingRecord.
	 */
	private SettingsParser settingsParser = new SettingsParser();
	private TableParser tableParser = new TableParser();
	private ReportParser reportRecordParser = new ReportParser();
	private ContactParser contactParser = new ContactParser();
	private ColokanParser colokanParser = new ColokanParser();
	/**
	 * Serves three methods through different entry points: parseExtended uses parseGroup,
	 * parseBasic uses parseItem and parseCompact uses parseTask.
	 */
	private ItemParser itemParser = new ItemParser();
	private UserProfileParser userProfileParser = new UserProfileParser();
	private EmptyHolder emptyHolder = new EmptyHolder();
	private StatusReader statusReader = new StatusReader();
	private JadiKartuParser jadiKartuParser = new JadiKartuParser();
	private CounterParser counterParser = new CounterParser();
	/**
	 * Backs parsePingResponse.
	 */
	private CredentialParser credentialParser = new CredentialParser();
	/**
	 * Backs parseTokenRecord.
	 */
	private HeaderParser headerParser = new HeaderParser();
	private CompactParser compactParser = new CompactParser();
	private Stub stub = new Stub();
	
	/**
	 * Reads timing data through TimingParser.
	 */
	public TimingInfo parseTimingInfo(byte[] data) {
		return timingParser.parse(data);
	}
	
	public MeterRecord parseMeterRecord(byte[] data) {
		return meterParser.parse(data);
	}
	
	/**
	 * TableParser prints the trace and returns null on any exception, so a partly parsed batch
	 * never reaches the caller.
	 */
	public Batch parseBatch(byte[] data) {
		return tableParser.parse(data);
	}
	
	/**
	 * Null here covers both malformed XML and any non-numeric type, status, bet, credit or bonus
	 * attribute.
	 */
	public RecordDetails parseRecordDetails(byte[] data) {
		return detailsReader.parse(data);
	}
	
	public PingResponse parsePingResponse(byte[] data) {
		return credentialParser.parse(data);
	}
	
	public SyncSettings parseSyncSettings(byte[] data) {
		return syncSettingsParser.parse(data);
	}
	
	/**
	 * StatusReader catches only XML, number and I/O errors, so any other exception leaves this
	 * method.
	 */
	public StatusRecord parseStatus(byte[] data) {
		return statusReader.parse(data);
	}
	
	/**
	 * ProfileParser decodes with the platform default charset and finds keys by text search, so
	 * this call can throw as well as return null.
	 */
	public HandshakeReply parseHandshake(byte[] data) {
		return profileParser.parse(data);
	}
	
	/**
	 * FullConfigReader keeps the repeat-count default on a bad value but returns null for any
	 * other failure.
	 */
	public FullConfig parseFullConfig(byte[] data) {
		return configReader.parse(data);
	}
	
	public Notice parseNotice(byte[] data) {
		return noticeParser.parse(data);
	}
	
	public ColokanResponse parseColokanResponse(byte[] data) {
		return colokanParser.parse(data);
	}
	
	public TokenRecord parseTokenRecord(byte[] data) {
		return headerParser.parse(data);
	}
	
	public UserProfile parseUserProfile(byte[] data) {
		return userProfileParser.parse(data);
	}
	
	public JadiKartuResponse parseJadiKartuResponse(byte[] data) {
		return jadiKartuParser.parse(data);
	}
	
	public ReportRecord parseReportRecord(byte[] data) {
		return reportRecordParser.parse(data);
	}
	
	public ListingRecord parseListingRecord(byte[] data) {
		return settingsParser.parse(data);
	}
	
	public Metrics parseExtended(byte[] data) {
		return itemParser.parseGroup(data);
	}
	
	public BukaBuangResponse parseBukaBuangResponse(byte[] data) {
		return bukaBuangParser.parse(data);
	}
	
	public CounterRecord parseCounterRecord(byte[] data) {
		return counterParser.parse(data);
	}
	
	public ContactRecord parseContactRecord(byte[] data) {
		return contactParser.parse(data);
	}
	
	public Metrics parseBasic(byte[] data) {
		return itemParser.parseItem(data);
	}
	
	public Metrics parseCompact(byte[] data) {
		return itemParser.parseTask(data);
	}
}
