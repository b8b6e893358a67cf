// Stand-in for the game server that loads this module: a user; it keeps every packet sent to it and hands each to a listener.
package com.game.object;

import com.game.entity.info.AutoFightInfo;
import com.game.entity.info.PlayerClubInfo;
import com.game.entity.info.PlayerInfo;
import com.game.object.inf.IGamePlayer;
import com.game.pb.CommonMsgProto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GamePlayer implements IGamePlayer {
	private static final Logger LOGGER = LoggerFactory.getLogger(GamePlayer.class);
	private final PlayerInfo playerInfo;
	private final PlayerClubInfo clubInfo = new PlayerClubInfo();
	private final AutoFightInfo autoFight = new AutoFightInfo();
	private final List<CommonMsgProto.CommonMsgPB> packets = new ArrayList<>();
	private Consumer<CommonMsgProto.CommonMsgPB> packetListener;
	private boolean online = true;

	/** User id's account, named user + id, with these balances. */
	public GamePlayer(int id, int coin, int diamonds, int clubCoin) {
		playerInfo = new PlayerInfo();
		playerInfo.setId(id);
		playerInfo.setNickName("user" + id);
		playerInfo.setHead("");
		playerInfo.setCoin(new BigDecimal(coin));
		playerInfo.setDiamonds(diamonds);
		playerInfo.setRegisteDate(new Date());
		clubInfo.setCoin(clubCoin);
	}

	public PlayerInfo getPlayerInfo() { return playerInfo; }

	public boolean isRobot() { return playerInfo.getIsRobot(); }

	public boolean isOnline() { return online; }

	public void setOffline(boolean offline) { online = !offline; }

	public void addGameTimes(boolean win) {
		playerInfo.setTotalGames(playerInfo.getTotalGames() + 1);
		if (win) {
			playerInfo.setWinGames(playerInfo.getWinGames() + 1);
		}
	}

	public boolean addCoin(long gameId, int coin, int type) {
		BigDecimal after = playerInfo.getCoin().add(new BigDecimal(coin));
		if (after.signum() < 0) {
			return false;
		}
		playerInfo.setCoin(after);
		LOGGER.info("user {} coin {} by {} (game {}, coin log type {})", playerInfo.getId(), after, coin, gameId, type);
		return true;
	}

	public void addPlayerClubCoin(long gameId, int coin, int type) {
		clubInfo.setCoin(clubInfo.getCoin() + coin);
		LOGGER.info("user {} club coin {} by {} (game {}, type {})", playerInfo.getId(), clubInfo.getCoin(), coin, gameId, type);
	}

	public PlayerClubInfo getCurPlayerClubInfo() { return clubInfo; }

	public AutoFightInfo getAutoFight() { return autoFight; }

	public void sendPacket(CommonMsgProto.CommonMsgPB.Builder msg) {
		CommonMsgProto.CommonMsgPB packet = msg.build();
		packets.add(packet);
		if (packetListener != null) {
			packetListener.accept(packet);
		}
	}

	public List<CommonMsgProto.CommonMsgPB> getPackets() { return packets; }

	public void setPacketListener(Consumer<CommonMsgProto.CommonMsgPB> packetListener) { this.packetListener = packetListener; }
}
