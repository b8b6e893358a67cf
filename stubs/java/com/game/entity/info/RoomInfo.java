// Stand-in for the game server that loads this module: a room's settings and progress.
package com.game.entity.info;

public class RoomInfo {
	private int id;
	private int roomType;
	private int creatorId;
	private int clubId;
	private int gameMode;
	private int firstPlayerRule;
	private int bombBet;
	private int fanBei;
	private int totalGames;
	private int currentGames;
	private int payDiamond;
	private int baseCoin;
	private boolean isSystem;
	private boolean isPrivate;

	public int getId() { return id; }

	public void setId(int id) { this.id = id; }

	public int getRoomType() { return roomType; }

	public void setRoomType(int roomType) { this.roomType = roomType; }

	public int getCreatorId() { return creatorId; }

	public void setCreatorId(int creatorId) { this.creatorId = creatorId; }

	public int getClubId() { return clubId; }

	public void setClubId(int clubId) { this.clubId = clubId; }

	public int getGameMode() { return gameMode; }

	public void setGameMode(int gameMode) { this.gameMode = gameMode; }

	public int getFirstPlayerRule() { return firstPlayerRule; }

	public void setFirstPlayerRule(int firstPlayerRule) { this.firstPlayerRule = firstPlayerRule; }

	public int getBombBet() { return bombBet; }

	public void setBombBet(int bombBet) { this.bombBet = bombBet; }

	public int getFanBei() { return fanBei; }

	public void setFanBei(int fanBei) { this.fanBei = fanBei; }

	public int getTotalGames() { return totalGames; }

	public void setTotalGames(int totalGames) { this.totalGames = totalGames; }

	public int getCurrentGames() { return currentGames; }

	public void setCurrentGames(int currentGames) { this.currentGames = currentGames; }

	public int getPayDiamond() { return payDiamond; }

	public void setPayDiamond(int payDiamond) { this.payDiamond = payDiamond; }

	public int getBaseCoin() { return baseCoin; }

	public boolean getIsSystem() { return isSystem; }

	public boolean getIsPrivate() { return isPrivate; }
}
