// Stand-in for the game server that loads this module: its store of each player's standing in each card room, kept in memory.
package com.game.room;

import com.game.entity.info.RoomCardCoinInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class RoomComponent {
	private static final RoomComponent INSTANCE = new RoomComponent();
	private final Map<String, RoomCardCoinInfo> infos = new HashMap<>();

	public static RoomComponent getInstance() {
		return INSTANCE;
	}

	/** Opens the player's standing in the room, integral 0. */
	public void open(int roomId, int userId, int clubId) {
		RoomCardCoinInfo info = new RoomCardCoinInfo();
		info.setRoomId(roomId);
		info.setUserId(userId);
		info.setClubId(clubId);
		info.setIntegral(BigDecimal.ZERO);
		info.setIsExist(true);
		infos.put(roomId + ":" + userId, info);
	}

	public RoomCardCoinInfo getPlayerRoomCardInfo(int roomId, int userId) {
		return infos.get(roomId + ":" + userId);
	}
}
