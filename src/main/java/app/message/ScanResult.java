package app.message;

import java.util.Map;

/**
 * Table query, written by ScanResultSerializer. The type is always 58, because it has no setter;
 * code carries the nickname, score the table's position in the list. counts may be null.
 */
public class ScanResult {
	private int type = 58;
	private String code;
	private String description;
	private int score;
	private boolean active;
	private boolean verified;
	private Map<Integer, Integer> counts;
	
	public int getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public int getScore() {
		return score;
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

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setScore(int score) {
		this.score = score;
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
