// Stand-in for the game server that loads this module: a room as its game sees it.
package com.game.object.inf;

import com.game.entity.info.ClubInfo;
import com.game.entity.info.RoomInfo;
import com.game.pb.RoomMsgProto;

public interface IBaseRoom {
	RoomInfo getRoomInfo();

	RoomMsgProto.RoomInfoPB getRoomInfoPB();

	void addCurrentGameTimes();

	boolean isClubCoinRoom();

	ClubInfo getClubInfo();

	void updatePlaceState(IGamePlayer player);

	/** The game tells its room that the hand ended. */
	void onHandEnd();
}
