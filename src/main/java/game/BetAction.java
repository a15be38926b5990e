package game;

/**
 * A player's move in a round: the four openings (buka) and the folds (buang) before the second,
 * third and fourth opening.
 */
public enum BetAction {
	BUKA_1,
	BUKA_2,
	BUKA_3,
	BUKA_4,
	BUANG_1,
	BUANG_2,
	BUANG_3
}
