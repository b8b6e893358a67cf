package com.game.type;

/**
 * States of a hand, in the order they are played; sendGameState and reconnect rely on the rising
 * values (the banker is known only above QiangZhuang).
 */
public enum GameState {
	Inited(0),
	QiangZhuang(1),
	XIA_ZHU(2),
	ZHI_TOU(3),
	DLL_LIANG_PAI(4),
	DLL_JIE_SUAN(5),
	GameOver(6),
	Stopped(7);

	private final int value;

	GameState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
