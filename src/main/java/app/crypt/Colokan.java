package app.crypt;

/**
 * The card rank picked for the colokan side bet. The code sent to and received from the server is
 * the card rank, 1 (ace) to 13 (king); the label is what the screen shows.
 */
public enum Colokan {
	ACE(1, "A"),
	TWO(2, "2"),
	THREE(3, "3"),
	FOUR(4, "4"),
	FIVE(5, "5"),
	SIX(6, "6"),
	SEVEN(7, "7"),
	EIGHT(8, "8"),
	NINE(9, "9"),
	TEN(10, "10"),
	JACK(11, "J"),
	QUEEN(12, "Q"),
	KING(13, "K");

	private final int code;
	private final String label;

	Colokan(int code, String label) {
		this.code = code;
		this.label = label;
	}

	/**
	 * The colokan for a code 1 to 13; any other code throws IllegalArgumentException.
	 */
	public static Colokan fromCode(int code) {
		for (Colokan colokan : values()) {
			if (colokan.code == code) {
				return colokan;
			}
		}
		throw new IllegalArgumentException("Unknown colokan code: " + code);
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The next rank up; KING wraps round to ACE.
	 */
	public Colokan next() {
		Colokan[] all = values();
		return all[(ordinal() + 1) % all.length];
	}

	/**
	 * The next rank down; ACE wraps round to KING.
	 */
	public Colokan previous() {
		Colokan[] all = values();
		return all[(ordinal() + all.length - 1) % all.length];
	}
}
