// Stand-in for the game server that loads this module: a player's standing in one card room.
package com.game.entity.info;

import java.math.BigDecimal;

public class RoomCardCoinInfo {
	private int roomId;
	private int userId;
	private int clubId;
	private BigDecimal integral;
	private boolean isExist;
	private int zhuangTimes;
	private int tuiZhuTimes;
	private int qiangZhuangTimes;

	public int getRoomId() { return roomId; }

	public void setRoomId(int roomId) { this.roomId = roomId; }

	public int getUserId() { return userId; }

	public void setUserId(int userId) { this.userId = userId; }

	public int getClubId() { return clubId; }

	public void setClubId(int clubId) { this.clubId = clubId; }

	public BigDecimal getIntegral() { return integral; }

	public void setIntegral(BigDecimal integral) { this.integral = integral; }

	public boolean getIsExist() { return isExist; }

	public void setIsExist(boolean isExist) { this.isExist = isExist; }

	public int getZhuangTimes() { return zhuangTimes; }

	public void setZhuangTimes(int zhuangTimes) { this.zhuangTimes = zhuangTimes; }

	public int getTuiZhuTimes() { return tuiZhuTimes; }

	public void setTuiZhuTimes(int tuiZhuTimes) { this.tuiZhuTimes = tuiZhuTimes; }

	public int getQiangZhuangTimes() { return qiangZhuangTimes; }

	public void setQiangZhuangTimes(int qiangZhuangTimes) { this.qiangZhuangTimes = qiangZhuangTimes; }
}
