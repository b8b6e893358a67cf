package com.brivitec.type;

/**
 * 
 * <p>Title: GameVariable</p>
 * <p>Description: 游戏中可变的属性值</p>
 */
public class GameVariable { 
	/**
	 * 下注倒计时时间
	 */
	public static final int XIAZHU_TIME = 10;
	/**
	 * 掷头倒计时时间
	 */
	public static final int ZHITOU_TIME = 15;
	/**
	 * 最大掷头次数
	 */
	public static final int MAX_ZHITOU_TIMES = 8;
	/**
	 * 显示倒计时时间
	 */
	public static final int SHOW_TIME = 3;
	
	/**
	 * 结算倒计时时间
	 */
	public static final int JIE_SUAN_TIME = 4;
	
	/**
	 * 抢庄倒计时时间
	 */
	public static final int QIANG_ZHUANG_TIME = 5;
	
}
