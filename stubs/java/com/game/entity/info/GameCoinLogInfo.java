// Stand-in for the game server that loads this module: one player's coin log entry for a hand, written by WriterLog.
package com.game.entity.info;

import java.math.BigDecimal;
import java.util.Date;

public class GameCoinLogInfo {
	private int baseCoin;
	private BigDecimal bet;
	private BigDecimal deduction;
	private long id;
	private BigDecimal result;
	private BigDecimal realDeduction;
	private int userId;
	private int roomType;
	private int ownerId;
	private Date createTime;
	private String cards;
	private int roomId;
	private int gameType;
	private int curNum;
	private int gameMode;
	private BigDecimal maiMa;
	private int huPai;
	private int resultType;
	private int roomCategory;
	private int pdkBet;
	private int firstPlayerid;
	private int bombCount;
	private int turn;
	private String pond;
	private String totalBet;
	private String param1;

	public void setBaseCoin(int baseCoin) { this.baseCoin = baseCoin; }

	public void setBet(BigDecimal bet) { this.bet = bet; }

	public void setDeduction(BigDecimal deduction) { this.deduction = deduction; }

	public void setId(long id) { this.id = id; }

	public BigDecimal getResult() { return result; }

	public void setResult(BigDecimal result) { this.result = result; }

	public void setRealDeduction(BigDecimal realDeduction) { this.realDeduction = realDeduction; }

	public void setUserId(int userId) { this.userId = userId; }

	public void setRoomType(int roomType) { this.roomType = roomType; }

	public void setOwnerId(int ownerId) { this.ownerId = ownerId; }

	public void setCreateTime(Date createTime) { this.createTime = createTime; }

	public void setCards(String cards) { this.cards = cards; }

	public void setRoomId(int roomId) { this.roomId = roomId; }

	public void setGameType(int gameType) { this.gameType = gameType; }

	public void setCurNum(int curNum) { this.curNum = curNum; }

	public void setGameMode(int gameMode) { this.gameMode = gameMode; }

	public void setMaiMa(BigDecimal maiMa) { this.maiMa = maiMa; }

	public void setHuPai(int huPai) { this.huPai = huPai; }

	public void setResultType(int resultType) { this.resultType = resultType; }

	public void setRoomCategory(int roomCategory) { this.roomCategory = roomCategory; }

	public void setPdkBet(int pdkBet) { this.pdkBet = pdkBet; }

	public void setFirstPlayerid(int firstPlayerid) { this.firstPlayerid = firstPlayerid; }

	public void setBombCount(int bombCount) { this.bombCount = bombCount; }

	public void setTurn(int turn) { this.turn = turn; }

	public void setPond(String pond) { this.pond = pond; }

	public void setTotalBet(String totalBet) { this.totalBet = totalBet; }

	public void setParam1(String param1) { this.param1 = param1; }
}
