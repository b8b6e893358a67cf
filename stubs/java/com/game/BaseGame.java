// Stand-in for the game server that loads this module: the base of a game: its action queue driven by update(tick), events, seats and messages.
package com.game;

import com.bdsk.event.EventArg;
import com.bdsk.event.IEventListener;
import com.bdsk.util.RandomUtil;
import com.bdsk.util.RedisClient;
import com.game.action.BaseGameAction;
import com.game.entity.info.RoomInfo;
import com.game.object.BasePlayer;
import com.game.object.inf.IBaseRoom;
import com.game.object.inf.IGamePlayer;
import com.game.pb.CommonMsgProto;
import com.game.type.GameState;
import com.google.protobuf.GeneratedMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseGame {
	protected static final Logger LOGGER = LoggerFactory.getLogger(BaseGame.class);
	private static final AtomicLong IDS = new AtomicLong();
	protected final IBaseRoom room;
	protected final long id = IDS.incrementAndGet();
	protected List<IGamePlayer> players;
	protected Set<IGamePlayer> watchers;
	protected final Set<IGamePlayer> offlineWatchers = new HashSet<>();
	/** Seat number to player. */
	protected Map<Integer, BasePlayer> allPlayers = new HashMap<>();
	protected GameState curState;
	/** Preset dice, used before random ones. */
	protected byte[] adminCard;
	protected final RandomUtil random = new RandomUtil();
	private final Map<Integer, List<IEventListener>> listeners = new HashMap<>();
	private final List<BaseGameAction<?>> actions = new ArrayList<>();
	private long tick;
	private long waitTime;

	protected BaseGame(IBaseRoom room, List<IGamePlayer> players, Set<IGamePlayer> watchers) {
		this.room = room;
		this.players = players;
		this.watchers = watchers;
	}

	public abstract void init();

	public abstract void checkState(int period);

	public abstract void sendGameState(int delay);

	protected abstract void initPlayers();

	public abstract <T extends GeneratedMessage> void processData(T gameRecvMsg, IGamePlayer gamePlayer);

	/** The server's loop: runs every queued action that is due, in queue order. */
	@SuppressWarnings("unchecked")
	public void update(long tick) {
		this.tick = tick;
		for (BaseGameAction<?> action : new ArrayList<>(actions)) {
			if (action.isDue(tick)) {
				try {
					((BaseGameAction<BaseGame>) action).executeImp(this, tick);
				} catch (Exception e) {
					LOGGER.error(getGameLogString() + "action failed", e);
				}
			}
		}
		actions.removeIf(BaseGameAction::isFinished);
	}

	public void addAction(BaseGameAction<?> action) {
		action.queued(tick);
		actions.add(action);
	}

	public void waitTime(int ms) {
		waitTime = tick + ms;
	}

	public long getWaitTime() {
		for (BaseGameAction<?> action : actions) {
			if (action.isPending()) {
				return Long.MAX_VALUE;
			}
		}
		return waitTime;
	}

	public void setCurState(GameState state) {
		setCurState(state, 0);
	}

	public void setCurState(GameState state, int delay) {
		curState = state;
		sendGameState(delay);
	}

	public GameState getCurState() {
		return curState;
	}

	public void addListener(int type, IEventListener listener) {
		listeners.computeIfAbsent(type, k -> new ArrayList<>()).add(listener);
	}

	public void removeListener(int type, IEventListener listener) {
		listeners.getOrDefault(type, new ArrayList<>()).remove(listener);
	}

	public void notifyListeners(EventArg arg) {
		for (IEventListener listener : new ArrayList<>(listeners.getOrDefault(arg.getType(), new ArrayList<>()))) {
			listener.onEvent(arg);
		}
	}

	public void sendToAll(CommonMsgProto.CommonMsgPB.Builder msg) {
		for (IGamePlayer player : players) {
			player.sendPacket(msg);
		}
		for (IGamePlayer watcher : watchers) {
			watcher.sendPacket(msg);
		}
	}

	/** A watcher who joins during a hand has not seen the table yet. */
	public void addOfflineWatcher(IGamePlayer watcher) {
		offlineWatchers.add(watcher);
	}

	/** The server's admin path: dice to use first, three a roll. */
	public void setAdminCard(byte[] adminCard) {
		this.adminCard = adminCard;
	}

	public IBaseRoom getRoom() {
		return room;
	}

	public RoomInfo getRoomInfo() {
		return room.getRoomInfo();
	}

	public long getId() {
		return id;
	}

	public String getGameLogString() {
		return "[room " + getRoomInfo().getId() + " game " + id + "] ";
	}

	public String getVideoId() {
		return getRoomInfo().getId() + "-" + id;
	}

	public RedisClient getRedis() {
		return RedisClient.getInstance();
	}

	/** Dice: nothing to deal. */
	public void initCard() {
	}

	public BasePlayer getPlayerByUserID(int userId) {
		for (BasePlayer player : allPlayers.values()) {
			if (player.getUserId() == userId) {
				return player;
			}
		}
		return null;
	}

	public void stop() {
		setCurState(GameState.Stopped);
		for (BaseGameAction<?> action : actions) {
			action.finish(tick);
		}
		actions.clear();
		room.onHandEnd();
	}

	/** Keeps the players and watchers of the next hand and seats fresh players. */
	public void reset(List<IGamePlayer> players, Set<IGamePlayer> watchers) {
		this.players = players;
		this.watchers = watchers;
		initPlayers();
	}
}
