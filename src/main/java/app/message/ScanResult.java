package app.message;

import java.util.Map;

/**
 * Table query, written by ScanResultSerializer. The type is always 58, because it has no setter;
 * tableIndex is the table's position in the list. counts may be null.
 */
public class ScanResult {
	private int type = 58;
	private String nickname;
	private String description;
	private int tableIndex;
	private boolean active;
	private boolean verified;
	private Map<Integer, Integer> counts;
	
	public int getType() {
		return type;
	}

	public String getNickname() {
		return nickname;
	}

	public String getDescription() {
		return description;
	}

	public int getTableIndex() {
		return tableIndex;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isVerified() {
		return verified;
	}

	public Map<Integer, Integer> getCounts() {
		return counts;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTableIndex(int tableIndex) {
		this.tableIndex = tableIndex;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public void setCounts(Map<Integer, Integer> counts) {
		this.counts = counts;
	}
}
