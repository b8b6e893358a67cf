// Stand-in for the game server that loads this module: a room's game mode.
package com.game.type;

public enum GameMode {
	/** Plays for the players' coin. */
	COIN(1),
	/** Plays for a room integral. */
	CARD(2),
	/** Plays for a room integral and, in club rooms, club coin. */
	CARD_COIN(3);

	private final int value;

	GameMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** Null when no mode has this value. */
	public static GameMode parse(int value) {
		for (GameMode mode : values()) {
			if (mode.value == value) {
				return mode;
			}
		}
		return null;
	}

	public static boolean isCardMode(int value) {
		return value == CARD.value || value == CARD_COIN.value;
	}
}
