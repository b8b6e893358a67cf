// Stand-in for the game server that loads this module: the base of a seated player in a game.
package com.game.object;

import com.game.BaseGame;
import com.game.object.inf.IGamePlayer;
import com.game.pb.CommonMsgProto;
import com.game.room.RoomComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BasePlayer {
	protected static final Logger LOGGER = LoggerFactory.getLogger(BasePlayer.class);
	/** Seat number in the game. */
	protected final int playersID;
	protected final IGamePlayer gamePlayer;
	protected final BaseGame game;

	public BasePlayer(int playersID, IGamePlayer gamePlayer, BaseGame game) {
		this.playersID = playersID;
		this.gamePlayer = gamePlayer;
		this.game = game;
	}

	public void init() {
	}

	public int getPlayersID() { return playersID; }

	public int getUserId() { return gamePlayer.getPlayerInfo().getId(); }

	public IGamePlayer getGamePlayer() { return gamePlayer; }

	public void sendPacket(CommonMsgProto.CommonMsgPB.Builder msg) { gamePlayer.sendPacket(msg); }

	public void setOffline(boolean offline) { gamePlayer.setOffline(offline); }

	public RoomComponent getRoomComponent() { return RoomComponent.getInstance(); }
}
