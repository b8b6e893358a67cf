// Stand-in for the game server that loads this module: a room: seats, fees, starting hands and what follows one.
package com.game.room;

import com.bdsk.type.ICardRoom;
import com.bdsk.type.IGame;
import com.bdsk.util.RedisClient;
import com.bdsk.util.TimeUtil;
import com.game.BaseGame;
import com.game.entity.info.ClubInfo;
import com.game.entity.info.PlayerInfo;
import com.game.entity.info.RoomCardCoinInfo;
import com.game.entity.info.RoomInfo;
import com.game.object.inf.IBaseRoom;
import com.game.object.inf.IGamePlayer;
import com.game.pb.RoomMsgProto;
import com.game.type.GameMode;
import com.game.type.GameState;
import com.google.common.reflect.ClassPath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CardRoom implements IBaseRoom {
	protected static final Logger LOGGER = LoggerFactory.getLogger(CardRoom.class);
	public static final int MAX_PLAYER_COUNT = 6;
	protected final RoomInfo roomInfo = new RoomInfo();
	protected final PlaceInfo[] places = new PlaceInfo[MAX_PLAYER_COUNT];
	protected final Set<IGamePlayer> watchers = new LinkedHashSet<>();
	protected ClubInfo clubInfo;
	protected BaseGame game;

	public CardRoom(int id) {
		roomInfo.setId(id);
		roomInfo.setRoomType(getClass().getAnnotation(ICardRoom.class).type());
		for (int i = 0; i < MAX_PLAYER_COUNT; i++) {
			places[i] = new PlaceInfo(i);
		}
	}

	protected abstract void getOtherPay(IGamePlayer player, RoomInfo roomInfo);

	public abstract int getAutoStartPlayerCount();

	protected abstract void resetPlace(PlaceInfo place);

	/** A player asks for the room's records. */
	public abstract void getGameRecord(IGamePlayer player);

	protected abstract long getCountDownDelay();

	/** Seats the player and charges roomInfo's payDiamond. */
	public boolean addPlayer(IGamePlayer player, int placeIndex, boolean showSiteDown) {
		if (roomInfo.getClubId() > 0) {
			getOtherPay(player, roomInfo);
		}
		PlaceInfo place = places[placeIndex];
		if (place.getPlayer() != null) {
			return false;
		}
		place.setPlayer(player);
		changePlaceState(PlaceType.UNPREPARE, place, showSiteDown);
		PlayerInfo info = player.getPlayerInfo();
		info.setDiamonds(info.getDiamonds() - roomInfo.getPayDiamond());
		LOGGER.info("user {} seated at {}: {} diamonds charged, {} left", info.getId(), placeIndex, roomInfo.getPayDiamond(), info.getDiamonds());
		if (GameMode.isCardMode(roomInfo.getGameMode())) {
			RoomComponent.getInstance().open(roomInfo.getId(), info.getId(), roomInfo.getClubId());
		}
		return true;
	}

	public void addWatcher(IGamePlayer watcher) {
		watchers.add(watcher);
		if (game != null) {
			game.addOfflineWatcher(watcher);
		}
	}

	/** Only the room's creator, with two or more seated and no hand in play. */
	public boolean handStart(IGamePlayer creator) {
		if (creator.getPlayerInfo().getId() != roomInfo.getCreatorId() || getSeatedPlayers().size() < 2 || isPlaying()) {
			return false;
		}
		startHand();
		return true;
	}

	/** The player readies; a hand starts once getAutoStartPlayerCount() places are ready. */
	public void prepare(IGamePlayer player) {
		if (isPlaying()) {
			return;
		}
		int prepared = 0;
		for (PlaceInfo place : places) {
			if (place.getPlayer() == player) {
				changePlaceState(PlaceType.PREPARE, place, true);
			}
			prepared += place.getState() == PlaceType.PREPARE ? 1 : 0;
		}
		if (prepared >= getAutoStartPlayerCount()) {
			startHand();
		}
	}

	private boolean isPlaying() {
		return game != null && game.getCurState() != GameState.Stopped;
	}

	private List<IGamePlayer> getSeatedPlayers() {
		List<IGamePlayer> players = new ArrayList<>();
		for (PlaceInfo place : places) {
			if (place.getPlayer() != null) {
				players.add(place.getPlayer());
			}
		}
		return players;
	}

	private void startHand() {
		List<IGamePlayer> players = getSeatedPlayers();
		if (game == null) {
			game = createGame(players);
			game.init();
		} else {
			game.reset(players, watchers);
		}
		for (PlaceInfo place : places) {
			if (place.getPlayer() != null) {
				changePlaceState(PlaceType.PLAYING, place, true);
			}
		}
		game.checkState(100);
	}

	/** The @IGame class on the class path whose type is this room's. */
	private BaseGame createGame(List<IGamePlayer> players) {
		try {
			for (ClassPath.ClassInfo info : ClassPath.from(getClass().getClassLoader()).getTopLevelClassesRecursive("com.game")) {
				Class<?> type = info.load();
				IGame annotation = type.getAnnotation(IGame.class);
				if (annotation != null && annotation.type() == roomInfo.getRoomType()) {
					return (BaseGame) type.getConstructor(IBaseRoom.class, List.class, Set.class).newInstance(this, players, watchers);
				}
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("no game of type " + roomInfo.getRoomType());
	}

	public void changePlaceState(PlaceType type, PlaceInfo place, boolean send) {
		place.setState(type);
	}

	public void onHandEnd() {
		for (PlaceInfo place : places) {
			IGamePlayer player = place.getPlayer();
			if (player != null) {
				resetPlace(place);
				RoomCardCoinInfo info = getRoomCardCoinInfo(player);
				LOGGER.info("place {}: user {} {}, coin {}, integral {}, club coin {}", place.getIndex(), player.getPlayerInfo().getId(), place.getState(),
						player.getPlayerInfo().getCoin(), info == null ? "-" : info.getIntegral(), player.getCurPlayerClubInfo().getCoin());
			}
		}
		long delay = getCountDownDelay();
		LOGGER.info("next hand's countdown ends at {} (in {} s)", delay, Math.round((delay - TimeUtil.getCurrentDate().getTime()) / 1000.0));
	}

	private RoomCardCoinInfo getRoomCardCoinInfo(IGamePlayer player) {
		return RoomComponent.getInstance().getPlayerRoomCardInfo(roomInfo.getId(), player.getPlayerInfo().getId());
	}

	public void updatePlaceState(IGamePlayer player) {
		LOGGER.info("user {} integral {}", player.getPlayerInfo().getId(), getRoomCardCoinInfo(player).getIntegral());
	}

	public void addCurrentGameTimes() {
		roomInfo.setCurrentGames(roomInfo.getCurrentGames() + 1);
	}

	public boolean isClubCoinRoom() {
		return roomInfo.getClubId() > 0 && roomInfo.getGameMode() == GameMode.CARD_COIN.getValue();
	}

	public ClubInfo getClubInfo() {
		return clubInfo;
	}

	public void setClubInfo(ClubInfo clubInfo) {
		this.clubInfo = clubInfo;
		roomInfo.setClubId(clubInfo.getId());
	}

	public RoomInfo getRoomInfo() {
		return roomInfo;
	}

	public RoomMsgProto.RoomInfoPB getRoomInfoPB() {
		return RoomMsgProto.RoomInfoPB.newBuilder().setRoomId(roomInfo.getId()).setRoomType(roomInfo.getRoomType())
				.setCreatorId(roomInfo.getCreatorId()).setTotalGames(roomInfo.getTotalGames()).setGameMode(roomInfo.getGameMode()).build();
	}

	public RedisClient getRedis() {
		return RedisClient.getInstance();
	}

	public BaseGame getGame() {
		return game;
	}
}
