// Stand-in for the game server that loads this module: a connected user as a game sees it.
package com.game.object.inf;

import com.game.entity.info.AutoFightInfo;
import com.game.entity.info.PlayerClubInfo;
import com.game.entity.info.PlayerInfo;
import com.game.pb.CommonMsgProto;

public interface IGamePlayer {
	PlayerInfo getPlayerInfo();

	boolean isRobot();

	boolean isOnline();

	void setOffline(boolean offline);

	void addGameTimes(boolean win);

	/** False, and nothing changes, when the coin would go below zero. */
	boolean addCoin(long gameId, int coin, int type);

	void addPlayerClubCoin(long gameId, int coin, int type);

	PlayerClubInfo getCurPlayerClubInfo();

	AutoFightInfo getAutoFight();

	void sendPacket(CommonMsgProto.CommonMsgPB.Builder msg);
}
