// Stand-in for the game server that loads this module: the kind of a coin change.
package com.game.type;

public enum CoinLogType {
	GAME(1),
	ROBOT(2);

	private final int value;

	CoinLogType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
