package app.message;

/**
 * Written by AccountSummaryWriter: the rank as "dilys", the title, the owner, and the score as
 * "krbz".
 */
public class AccountSummary {
	private int score;
	private String owner;
	private int rank;
	private String title;
	
	public int getScore() {
		return score;
	}

	public String getOwner() {
		return owner;
	}

	public int getRank() {
		return rank;
	}

	public String getTitle() {
		return title;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
