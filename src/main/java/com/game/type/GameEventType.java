package com.game.type;

/**
 * Events the game notifies its listeners of.
 */
public enum GameEventType {
	/** 抢庄 */
	QIANGZHUANG(1),
	/** 下注 */
	DLL_XiaZhu(2),
	/** 掷骰 */
	DLL_ZhuangZhiTou(3);

	private final int value;

	GameEventType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
