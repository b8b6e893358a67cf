/*
 * Maps each banker-selection mode to an integer code, and turns a code back into its constant.
 */
package com.brivitec.type;

/**
 * 游戏中可选的选庄方式
 */
public enum ZhuangType {
	/**
	 * 1.放主
	 */
	FANG_ZHU(1),
	/**
	 * 2.掷头抢庄
	 */
	ZHI_TOU_QIANG_ZHUANG(2),
	/**
	 * 3.轮流坐庄
	 */
	LUN_LIU_ZUO_ZHUANG(3);

	private final int value;

	private ZhuangType(int value) { 
		this.value = value;
	} 
	public int getValue(){
		return value;
	}
	
	/**
	 * Scans every constant and returns null for an unmatched code, such as 0 or 4.
	 */
	public static ZhuangType parse(int type){
		for(ZhuangType item : ZhuangType.values()){
			if(item.getValue() == type){
				return item;
			}
		}
		return null;
	}
}
