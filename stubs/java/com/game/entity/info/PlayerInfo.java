// Stand-in for the game server that loads this module: a user's account.
package com.game.entity.info;

import java.math.BigDecimal;
import java.util.Date;

public class PlayerInfo {
	private int id;
	private String nickName;
	private String head;
	private BigDecimal coin;
	private int diamonds;
	private Date registeDate;
	private int winGames;
	private int totalGames;
	private boolean isRobot;

	public int getId() { return id; }

	public void setId(int id) { this.id = id; }

	public String getNickName() { return nickName; }

	public void setNickName(String nickName) { this.nickName = nickName; }

	public String getHead() { return head; }

	public void setHead(String head) { this.head = head; }

	public BigDecimal getCoin() { return coin; }

	public void setCoin(BigDecimal coin) { this.coin = coin; }

	public int getDiamonds() { return diamonds; }

	public void setDiamonds(int diamonds) { this.diamonds = diamonds; }

	public Date getRegisteDate() { return registeDate; }

	public void setRegisteDate(Date registeDate) { this.registeDate = registeDate; }

	public int getWinGames() { return winGames; }

	public void setWinGames(int winGames) { this.winGames = winGames; }

	public int getTotalGames() { return totalGames; }

	public void setTotalGames(int totalGames) { this.totalGames = totalGames; }

	public boolean getIsRobot() { return isRobot; }

	public void setIsRobot(boolean isRobot) { this.isRobot = isRobot; }
}
