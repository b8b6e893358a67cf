// Stand-in for the game server that loads this module: the kind of a club coin change.
package com.game.type;

public enum PlayerClubCoinType {
	GAME(1);

	private final int value;

	PlayerClubCoinType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
