/*
 * Runs one round of a dice game for room type 27, with one banker (zhuang) and betting players
 * (xian). The round moves through a fixed order of states: choose the banker, take bets, roll the
 * dice, reveal, then settle. Incoming packets become ProcessPacketAction objects through
 * processData, and timed steps are queued as actions through addAction. State that has to survive
 * between those steps lives in shared fields such as zhuangPlayerID, currentPlayer, state, times
 * and inDelay, and playerList mirrors the values of allPlayers. sendGameOver works out each
 * player's bunko and gameOver then writes the coin logs and room records.
 */
package com.game;

import com.bdsk.event.EventArg;
import com.bdsk.event.IEventListener;
import com.bdsk.type.IGame;
import com.brivitec.cardtype.CardType;
import com.brivitec.cardtype.CheckCardType;
import com.brivitec.game.action.CheckBriviTecGameStateAction;
import com.brivitec.game.action.GameStateChangeAction;
import com.brivitec.game.action.LunZhuangAction;
import com.brivitec.game.action.ProcessPacketAction;
import com.brivitec.game.action.QiangZhuangAction;
import com.brivitec.game.action.WatcherReconnect;
import com.brivitec.game.action.XiaZhuAction;
import com.brivitec.game.action.ZhiTouAction;
import com.brivitec.pb.GameMsgProto;
import com.brivitec.player.BriviTecPlayer;
import com.brivitec.type.GameVariable;
import com.game.log.WriterLog;
import com.game.object.BasePlayer;
import com.game.object.inf.IBaseRoom;
import com.game.object.inf.IGamePlayer;
import com.game.pb.CommonMsgProto;
import com.game.pb.RoomMsgProto;
import com.game.type.GameEventType;
import com.game.type.GameMode;
import com.game.type.GameState;
import com.google.protobuf.GeneratedMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.util.SafeEncoder;

@IGame(type = 27, desc = "跌老六游戏 ")
public class BriviTecGame extends BaseGame {
	/** 当前可操作的玩家. */
	private BriviTecPlayer currentPlayer;
	/** 庄玩家的ID */
	private int zhuangPlayerID;
	/**
	 * Preferred banker ID. When non-zero it is the first banker in rotation mode, and
	 * setFangZhuZhuang uses it in club rooms when that user is seated.
	 */
	private int handStartID;
	/** 发指定牌的临时集合 */
	private List<Integer> drawCardsList;
	/**
	 * Both listener instances are created once in the constructor. initListener registers these
	 * same objects, so removeListener can later unregister exactly them.
	 */
	private IEventListener xiaZhuListener; // 下注事件
	private IEventListener qiangZhuangListener; // 抢庄事件
	/**
	 * Created fresh by initRoom. sendGameState, sendOperation and sendGameOver append every
	 * message they build, so the replay follows the broadcast order.
	 */
	protected GameMsgProto.GameRecordPB.Builder gameRecordPB; // 游戏录像
	/** 游戏人数 */
	private int count;
	/** 是否处于延时中 */
	private boolean inDelay;
	/** 游戏内玩家ID集合 */
	private List<Integer> gamePlayerID;
	/** 当前倍數. */
	private int multiple;
	/** 活动房间中的玩家集合. */
	protected List<BriviTecPlayer> playerList;
	/** 将要倒计时的结束时间. */
	private long endTime;
	/** 游戏状态 输赢 */
	private int state;
	/** 定庄方式 初始化为0 */
	private int dingZhuangType = 0;
	/** 闲家掷骰完成次数 */
	private int times;
	/* 跌老六闲家最小下注金币 */
	private int minXiazhu;

	/**
	 * Returns the round outcome flag that zhuangZhiTou sets and sendGameOver branches on: 1 when
	 * the banker's roll wins every bet, -1 when the banker pays every bet, and 0 when hands are
	 * compared one by one.
	 */
	public int getState() {
		return state;
	}

	/**
	 * Starting in Inited is required, because initBaseGame only seats players and registers
	 * listeners while the state is still Inited.
	 */
	public BriviTecGame(IBaseRoom room, List<IGamePlayer> players, Set<IGamePlayer> watchers) {
		super(room, players, watchers);
		curState = GameState.Inited;
		xiaZhuListener = new XiaZhuListener();
		qiangZhuangListener = new QiangZhuangListener();
	}

	/**
	 * The order of these calls matters. initRoom must create gameRecordPB first, because
	 * initPlayers adds player info to it. initPlayer must run after initBaseGame, because it
	 * copies the allPlayers map that initPlayers replaces.
	 */
	public void init() {
		initRoom();
		initBaseGame();
		initPlayer();
		gamePlayerID = new ArrayList<Integer>();
		state = 0;
		times = 0;
		drawCardsList = new ArrayList<Integer>();
		inDelay = false;
		dingZhuangType = room.getRoomInfo().getFirstPlayerRule();
		// Minimum stake given to players who did not bet: 5 when the room's bomb-bet option is 0,
		// and 10 otherwise.
		minXiazhu = room.getRoomInfo().getBombBet() == 0 ? 5 : 10;
	}

	/**
	 * Resets only the per-round fields and rebuilds playerList from allPlayers. minXiazhu,
	 * drawCardsList and gameRecordPB keep the values set by init.
	 */
	@Override
	public void reset(List<IGamePlayer> gamePlayers, Set<IGamePlayer> watchers) {
		super.reset(gamePlayers, watchers);
		initPlayer();
		gamePlayerID = new ArrayList<Integer>();
		state = 0;
		times = 0;
		setCurState(GameState.Inited);
		inDelay = false;
		dingZhuangType = room.getRoomInfo().getFirstPlayerRule();
	}

	public void setZhuangPlayerID(int userID) {
		zhuangPlayerID = userID;
	}

	public int getZhuangPlayerID() {
		return zhuangPlayerID;
	}
	
	public void setHandStartID(int handStartID) {
		this.handStartID = handStartID;
	}

	/**
	 * Returns null when zhuangPlayerID is 0 or that user is not in playerList. setFangZhuZhuang
	 * relies on this null to pick a new banker.
	 */
	public BriviTecPlayer getZhuangPlayer() { return getPlayerByUserID(zhuangPlayerID); }

	public boolean getInDelay() { return inDelay; }

	public void setInDelay(boolean inDelay) { this.inDelay = inDelay; }

	public List<Integer> getGamePlayerID() {
		return gamePlayerID;
	}

	public void setGamePlayerID(List<Integer> gamePlayerID) {
		this.gamePlayerID = gamePlayerID;
	}

	/**
	 * The list is reused rather than replaced, so references already held by callers of
	 * getPlayerList stay valid. count is the size of allPlayers at the time of this call.
	 */
	private void initPlayer() {
		if (playerList == null) {
			playerList = new ArrayList<>();
		} else {
			playerList.clear();
		}
		for (BasePlayer player : allPlayers.values()) {
			playerList.add((BriviTecPlayer) player);
		}
		count = allPlayers.size();
	}

	public int getPlayerCount() {
		return count;
	}

	/**
	 * setCurState is called with the unchanged current state after seating players and registering
	 * listeners.
	 */
	private void initBaseGame() {
		if (curState == GameState.Inited) {
			initPlayers();
			super.initCard();
			initListener();
			setCurState(curState);
		}
	}

	public List<BriviTecPlayer> getPlayerList() {
		return playerList;
	}

	/**
	 * 通过角色ID获得玩家.
	 *
	 * @param userid
	 *            角色ID.
	 * @return 对应的玩家，找不到时为null
	 */
	@Override
	public BriviTecPlayer getPlayerByUserID(int userid) {
		// Linear scan of playerList, so only seated players are found. Watchers are not found and
		// fall back to WatcherReconnect in processData.
		for (BriviTecPlayer player : playerList) {
			if (player.getUserId() == userid) {
				return player;
			}
		}
		return null;
	}

	/**
	 * 返回当前的游戏状态.
	 *
	 * @return
	 */
	public GameState getCurGameState() {
		return curState;
	}

	public void initRoom() {
		gameRecordPB = GameMsgProto.GameRecordPB.newBuilder();
		gameRecordPB.setRoomInfo(room.getRoomInfoPB());
	}

	/**
	 * Builds a full snapshot for every client: the state, a countdown, the banker once the state
	 * value is past QiangZhuang, the acting player, and each seat's cards, stake and grab status.
	 * Settlement rows are added only in the finished or reveal states.
	 */
	public void sendGameState(int delay) { // 告知客户端，游戏进入什么状态
		GameMsgProto.GameMsgSC.Builder builder = GameMsgProto.GameMsgSC.newBuilder();
		builder.setGameCmd(GameMsgProto.GameCmdType.CHANGE_STATE);
		builder.setState(getCurState().getValue()); // 记录状态
		// endTime is stored in milliseconds, and the message carries the remaining whole seconds
		// from getEndTime. For example, delay 10 sends 10.
		setEndTime(System.currentTimeMillis() + (delay * 1000)); // 倒计时
		builder.setCountDown(getEndTime());
		if (curState.getValue()>GameState.QiangZhuang.getValue()) {
			builder.setZhuangID(zhuangPlayerID); // 庄家ID
		}
		builder.setId((int) id);

		// Round number shown to clients. With 2 of 8 games played it sends 3; once the current
		// count equals the total, for example 8 of 8, it sends 8 rather than 9.
		builder.setCurTimes(getRoomInfo().getCurrentGames() == getRoomInfo().getTotalGames() ? getRoomInfo().getCurrentGames() : getRoomInfo().getCurrentGames() + 1);
		if (getCurrentPlayer()!=null) {
			builder.setCurrentUserID(getCurrentPlayer().getUserId()); // 当前可操作的玩家
		}
		if (curState != GameState.Inited) {
			for (BriviTecPlayer tempPlayer : playerList) {
				GameMsgProto.OperationMsg.Builder operate = GameMsgProto.OperationMsg.newBuilder();
				builder.addCardInfo(tempPlayer.getCardInfoPB());
				operate.setUserID(tempPlayer.getUserId()); // 角色ID
				operate.setXiaZhu(tempPlayer.getMultiple()); // 角色下注值
				operate.setQiangZhuang(tempPlayer.getQiangZhuang()); // 抢庄状态
				builder.addOperation(operate); // 将用户操作放进消息里面
			}
		}
		// Settlement rows are withheld during the reveal pause (DLL_LIANG_PAI while inDelay is
		// true), so clients only see results once that pause has ended.
		if ((curState == GameState.GameOver ||
				curState == GameState.Stopped || curState == GameState.DLL_JIE_SUAN || curState == GameState.DLL_LIANG_PAI) &&
				!(curState == GameState.DLL_LIANG_PAI && inDelay)) {
			for (BriviTecPlayer tempPlayer : playerList) {
				GameMsgProto.SettleMsg.Builder settleMsg = GameMsgProto.SettleMsg.newBuilder();
				settleMsg.setUserID(tempPlayer.getUserId());
				settleMsg.setBunko(tempPlayer.getBunko());
				settleMsg.setMultiple(tempPlayer.getMultiple());
				builder.addSettle(settleMsg);
			}
		}

		// The message is appended to the replay before it is sent, so the replay holds every state
		// change broadcast here.
		gameRecordPB.addMsg(builder);
		CommonMsgProto.CommonMsgPB.Builder msg = CommonMsgProto.CommonMsgPB.newBuilder();
		msg.setCode(18180);
		msg.setBody(builder.build().toByteString());
		sendToAll(msg);
	}

	/**
	 * The check is queued as an action rather than run inline, which keeps it in order with the
	 * other queued game actions.
	 */
	public void checkState(int tick) {
		addAction(new CheckBriviTecGameStateAction(tick));
	}

	/**
	 * Robots and humans are seated in the same way, with seat IDs 0, 1, 2 and so on following the
	 * order of players. changeCurrentPlayer and lunZhuangOver treat these IDs as the allPlayers
	 * keys and use them to find the next seat.
	 */
	protected void initPlayers() {
		Map<Integer, BasePlayer> tempPlayers = new HashMap<>();
		int playerID = 0;
		for (IGamePlayer gamePlayer : players) {
			BriviTecPlayer tempPlayer = null;
			if (!gamePlayer.isRobot()) {
				tempPlayer = new BriviTecPlayer(playerID++, gamePlayer, this);

			} else {
				// A robot takes its seat as a player too; its coin is logged as a robot's.
				tempPlayer = new BriviTecPlayer(playerID++, gamePlayer, this);
			}
			// The map is keyed by seat ID, not user ID, which is what makes the seat arithmetic in
			// changeCurrentPlayer work.
			tempPlayers.put(tempPlayer.getPlayersID(), tempPlayer);
			tempPlayer.init();
			GameMsgProto.PlayerInfo.Builder builder = GameMsgProto.PlayerInfo.newBuilder();
			builder.setUserID(gamePlayer.getPlayerInfo().getId());
			builder.setHead(gamePlayer.getPlayerInfo().getHead());
			builder.setNickName(gamePlayer.getPlayerInfo().getNickName());
			builder.setCoin(gamePlayer.getPlayerInfo().getCoin().toString());
			builder.setRegisterTime(gamePlayer.getPlayerInfo().getRegisteDate().getTime());
			builder.setWinTimes(gamePlayer.getPlayerInfo().getWinGames());
			builder.setTotalTimes(gamePlayer.getPlayerInfo().getTotalGames());
			gameRecordPB.addPlayers(builder);
		}
		// The old map is cleared and then swapped for the newly built one. Any later lookup
		// through allPlayers sees only the newly seated BriviTecPlayer objects.
		allPlayers.clear();
		allPlayers = tempPlayers;
	}

	/**
	 * Routes the DLL_XiaZhu and QIANGZHUANG events raised in xiazhu and qiangZhuang to the
	 * listeners, and those listeners broadcast the operation.
	 */
	protected void initListener() {
		// 游戏事件
		addListener(GameEventType.DLL_XiaZhu.getValue(), xiaZhuListener);
		addListener(GameEventType.QIANGZHUANG.getValue(), qiangZhuangListener);
	}

	protected void removeListener() {
		// 从监听队列中移除所有的事件.
		removeListener(GameEventType.DLL_XiaZhu.getValue(), xiaZhuListener);
		removeListener(GameEventType.QIANGZHUANG.getValue(), qiangZhuangListener);
	}

	/**
	 * Sends a seated player who has reconnected the same snapshot that sendGameState builds, only
	 * to that player and without recording it. It also includes the current multiple and clears
	 * the player's offline flag.
	 */
	public void reconnect(BasePlayer player) { // 玩家重连游戏
		GameMsgProto.GameMsgSC.Builder builder = GameMsgProto.GameMsgSC.newBuilder();
		builder.setGameCmd(GameMsgProto.GameCmdType.RECONNECT);
		builder.setState(getCurGameState().getValue());
		builder.setId((int) id);
		builder.setCurTimes(getRoomInfo().getCurrentGames() == getRoomInfo().getTotalGames() ? getRoomInfo().getCurrentGames() : getRoomInfo().getCurrentGames() + 1);
		if (curState.getValue()>GameState.QiangZhuang.getValue()) {
			builder.setZhuangID(zhuangPlayerID);
		}
		// When no player is currently acting, the banker's ID is sent as the current user.
		builder.setCurrentUserID(currentPlayer == null ? zhuangPlayerID : currentPlayer.getUserId());
		builder.setCountDown(getEndTime());
		builder.setMultiple(multiple);
		if (curState != GameState.Inited) {
			for (BriviTecPlayer tempPlayer : playerList) {
				GameMsgProto.OperationMsg.Builder operate = GameMsgProto.OperationMsg.newBuilder();
				builder.addCardInfo(tempPlayer.getCardInfoPB());
				operate.setUserID(tempPlayer.getUserId()); // 角色ID
				operate.setXiaZhu(tempPlayer.getMultiple()); // 角色下注值
				operate.setQiangZhuang(tempPlayer.getQiangZhuang());
				builder.addOperation(operate); // 将用户操作放进消息里面
			}
		}
		if ((curState == GameState.GameOver ||
				curState == GameState.Stopped || curState == GameState.DLL_JIE_SUAN
				|| curState == GameState.DLL_LIANG_PAI) &&
				!(curState == GameState.DLL_LIANG_PAI && inDelay)) {
			for (BriviTecPlayer tempPlayer : playerList) {
				GameMsgProto.SettleMsg.Builder settleMsg = GameMsgProto.SettleMsg.newBuilder();
				settleMsg.setUserID(tempPlayer.getUserId());
				settleMsg.setBunko(tempPlayer.getBunko());
				settleMsg.setMultiple(tempPlayer.getMultiple());
				builder.addSettle(settleMsg);
				builder.addCardInfo(tempPlayer.getCardInfoPB());
			}
		}

		CommonMsgProto.CommonMsgPB.Builder msg = CommonMsgProto.CommonMsgPB.newBuilder();
		msg.setCode(18180);
		msg.setBody(builder.build().toByteString());
		// The offline flag is cleared before the packet is sent.
		player.setOffline(false);
		player.sendPacket(msg);
	}

	/**
	 * Accepted only after sendGameOver has moved the state to DLL_JIE_SUAN. Any other state is
	 * logged and ignored, so the logs and records cannot be written twice in one round.
	 */
	public void gameOver() {
		if (curState != GameState.DLL_JIE_SUAN) {
			LOGGER.error("Not game over state");
			return;
		}
		// Clears the preset cards and the queue taken from them, so the next round deals normally
		// unless cards are preset again.
		adminCard = null; // 清空作弊牌
		drawCardsList.clear();
		gameRecordAndOver();
		setCurState(GameState.GameOver);
		currentPlayer = null;
	}

	/**
	 * cardGameRecord must run before addCurrentGameTimes, because it stores getCurrentGames as the
	 * number of the round just played.
	 */
	private void gameRecordAndOver() {
		for (BriviTecPlayer player : playerList) {
			player.gameOver();
			WriterLog.addLog(player.getGameCoinLog());
		}
		if (GameMode.isCardMode(getRoom().getRoomInfo().getGameMode())) {
			cardGameRecord();
		}
		room.addCurrentGameTimes();
	}

	/**
	 * Collects each player's record entry for this round into one message. That message is stored
	 * per room in Redis, but only in card modes.
	 */
	private void cardGameRecord() {
		RoomMsgProto.CardGameRecordPB.Builder gameRecordInfoPB = RoomMsgProto.CardGameRecordPB.newBuilder();
		gameRecordInfoPB.setCurGames(getRoomInfo().getCurrentGames());
		for (BriviTecPlayer player : playerList) {
			gameRecordInfoPB.addGameRecordInfo(player.getGameRecordInfoPB());
		}
		// LPUSH puts the new entry at the head of the room's list, so the list runs from newest
		// round to oldest.
		getRedis().lpush(SafeEncoder.encode(new StringBuilder("CADR_ROOM_RECORD").append(getRoomInfo().getId()).toString()), gameRecordInfoPB.build().toByteArray());
	}

	/**
	 * Settles the round. bunko accumulates the banker's net result as the negation of the xians'
	 * results, every player's bunko and cards are broadcast with a JIE_SUAN_TIME countdown, and
	 * then the game waits in DLL_JIE_SUAN until gameOver is called.
	 */
	public void sendGameOver() { // 游戏倒计时结束，进行结算
		inDelay = false;
		CommonMsgProto.CommonMsgPB.Builder builder = CommonMsgProto.CommonMsgPB.newBuilder();
		GameMsgProto.GameMsgSC.Builder gameMsg = GameMsgProto.GameMsgSC.newBuilder();
		GameMsgProto.SettleMsg.Builder settleMsg = GameMsgProto.SettleMsg.newBuilder();
		
		int bunko = 0;
		// state was set by zhuangZhiTou. The value -1 means the banker pays every xian, 1 means
		// the banker wins every stake, and any other value means each xian is compared with the
		// banker.
		switch (state) {
		// Each xian, skipping the banker's own ID in gamePlayerID, wins their stake. For example,
		// stakes of 5 and 10 leave bunko at -15.
		case -1: // 通赔
			gameMsg.setAllKillOrAllLose(2);
			for(Integer id : gamePlayerID) {
				if (id == zhuangPlayerID) {
					continue;
				}
				BriviTecPlayer player = getPlayerByUserID(id);
				player.setBunko(player.getMultiple());
				bunko -= player.getMultiple();
			}
			getPlayerByUserID(zhuangPlayerID).setBunko(-bunko);
			break;
		// Each xian loses their stake, or double the stake under the rule in the comment below.
		// For example, stakes of 5 and 10 give the banker +15, or +30 when doubled.
		case 1: // 通杀
			gameMsg.setAllKillOrAllLose(1);
			for(Integer id : gamePlayerID) {
				if (id == zhuangPlayerID) {
					continue;
				}
				BriviTecPlayer player = getPlayerByUserID(id);
				// In a banker sweep, each xian loses double when the banker holds BAOZI and
				// FanBei is 1.
				if (getPlayerByUserID(zhuangPlayerID).getCardInfo().getCardType().getValue()==CardType.BAOZI.getValue() && room.getRoomInfo().getFanBei()==1) {
					player.setBunko(-player.getMultiple()*2);
					bunko += player.getMultiple()*2;
				} else {
					player.setBunko(-player.getMultiple());
					bunko += player.getMultiple();
				}
			}
			getPlayerByUserID(zhuangPlayerID).setBunko(bunko);
			break;
		// Splits the seats into the banker's hand and parallel lists of xian types, cards and IDs,
		// then settles each xian against the banker.
		default: // 游戏正常结束开始计算
			// 设置庄闲
			int zhuangType = 0;
			List<Integer> zhuangCard = new ArrayList<>();
			List<Integer> xianType = new ArrayList<>();
			List<List<Integer>> xianCards = new ArrayList<>();
			List<Integer> xianID = new ArrayList<>();
			for (BriviTecPlayer tempPlayer : playerList) {
				if (tempPlayer.getUserId() == zhuangPlayerID) {
					zhuangType = tempPlayer.getCardInfo().getCardType().getValue();
					zhuangCard = tempPlayer.getCardInfo().getCurrentCards();
				} else {
					xianType.add(tempPlayer.getCardInfo().getCardType().getValue());
					xianCards.add(tempPlayer.getCardInfo().getCurrentCards());
					xianID.add(tempPlayer.getUserId());
				}
			}
			// 核对输赢
			for(int i=0;i<xianCards.size();i++) {
				int userid = xianID.get(i);
				int type = xianType.get(i);
				List<Integer> card = xianCards.get(i);
				// Types are ranked by their value modulo 100, so only the last two digits decide
				// the winner. For example, values 203 and 105 compare as 3 against 5, and the
				// banker wins.
				if (type % 100 > zhuangType % 100) {
					// 闲赢
					BriviTecPlayer player = getPlayerByUserID(userid);
					// With the FanBei option set to 1, a winning xian holding BAOZI is paid
					// double the stake.
					if (type == CardType.BAOZI.getValue() && room.getRoomInfo().getFanBei()==1) {
						player.setBunko(player.getMultiple()*2);
						bunko -= player.getMultiple()*2;
						continue;
					}
					player.setBunko(player.getMultiple());
					bunko -= player.getMultiple();
				} else if (type % 100 < zhuangType % 100) {
					// 庄赢
					BriviTecPlayer player = getPlayerByUserID(userid);
					player.setBunko(-player.getMultiple());
					bunko += player.getMultiple();
				} else {
					// 相同得牌型
					int sum1 = 0;
					int sum2 = 0;
					for(Integer integer : zhuangCard) {
						sum1 += integer;
					}
					for(Integer integer : card) {
						sum2 += integer;
					}
					if (sum2>sum1) {
						// 闲赢
						BriviTecPlayer player = getPlayerByUserID(userid);
						player.setBunko(player.getMultiple());
						bunko -= player.getMultiple();
					} else if(sum2<sum1) {
						// 庄赢
						BriviTecPlayer player = getPlayerByUserID(userid);
						player.setBunko(-player.getMultiple());
						bunko += player.getMultiple();
					} else {
						// 和
					}
				}
			}
			break;
		}
		// This final assignment is the banker's result in every branch, and it replaces the value
		// set inside the sweep branches above.
		getPlayerByUserID(zhuangPlayerID).setBunko(bunko);

		int type = getRoomInfo().getGameMode();
		// Coin balancing against club coins happens only in CARD_COIN mode. It runs before the
		// broadcast, so clients see the balanced figures.
		if (GameMode.CARD_COIN.getValue() == type) {
			
			calculateGameCoin();
		}

		// One settleMsg builder is reused for every player. addSettle stores a built copy, so each
		// entry keeps its own values.
		for (BriviTecPlayer player : playerList) {
			settleMsg.setUserID(player.getUserId());
			settleMsg.setBunko(player.getBunko());
			settleMsg.setMultiple(player.getMultiple());
			gameMsg.addSettle(settleMsg);
			gameMsg.addCardInfo(player.getCardInfoPB());
		}
		setEndTime(System.currentTimeMillis() + GameVariable.JIE_SUAN_TIME * 1000);
		gameMsg.setCountDown(getEndTime());
		gameMsg.setMultiple(multiple);
		gameMsg.setGameCmd(GameMsgProto.GameCmdType.GAME_OVER);
		builder.setCode(18180);
		builder.setBody(gameMsg.build().toByteString());
		gameRecordPB.addMsg(gameMsg);
		sendToAll(builder);
		// The state is assigned directly after the broadcast. gameOver then accepts the call
		// because the state is DLL_JIE_SUAN.
		curState = GameState.DLL_JIE_SUAN;
		waitTime(GameVariable.JIE_SUAN_TIME * 1000);
	}

	/**
	 * In club coin rooms without optional rules, a loser cannot lose more than their club coins,
	 * and the shortfall is taken back from the winners in proportion to their wins. For example, A
	 * at -30 with 10 coins becomes -10, leaving a shortfall of 20. Winners B +20 and C +10 then
	 * give up 13 and 6, and the 1 left over from integer truncation is charged to a randomly
	 * chosen winner.
	 */
	private void calculateGameCoin() {
		if (room.isClubCoinRoom() && (!room.getClubInfo().getRuleOptional())) {
			float totalWin = 0, totalLose = 0;
			List<BriviTecPlayer> winPlayers = new ArrayList<>();
			int gameCoin, playerCoin;
			for (BriviTecPlayer player : playerList) {
				gameCoin = player.getBunko();
				playerCoin = player.getGamePlayer().getCurPlayerClubInfo().getCoin();
				// Only a loser whose loss is larger than their coins is capped. gameCoin +
				// playerCoin is negative in that case, so totalLose accumulates the shortfall as a
				// negative number.
				if (gameCoin < 0 && playerCoin < Math.abs(gameCoin)) {
					// 输了就扣光
					totalLose += gameCoin + playerCoin;
					player.setBunko(-playerCoin);
					LOGGER.error(getGameLogString() + "playerID:" + player.getPlayersID() + "  俱乐部金币为:" + playerCoin + "  这局的盈利为:" + gameCoin + "  不够输,均衡金币");
				} else if (gameCoin > 0) {
					totalWin += gameCoin;
					winPlayers.add(player);
				}
			}
			if (totalLose < 0) {
				LOGGER.error(getGameLogString() + "当局亏损金币:" + totalLose + "  由赢家分摊");

				int totalWinTemp = 0;
				totalLose = -totalLose;
				for (BriviTecPlayer player : winPlayers) {
					gameCoin = player.getBunko();
					// Each winner's share is their fraction of totalWin times the shortfall,
					// truncated toward zero by the int cast. The rounding remainder is handled
					// below.
					int shareCoin = (int) ((gameCoin / totalWin) * totalLose);
					totalWinTemp += shareCoin;
					player.setBunko(gameCoin - shareCoin);
					LOGGER.error(getGameLogString() + "playerID:" + player.getPlayersID() + "  这局赢了:" + gameCoin + "   分摊输家的:" + shareCoin);
				}
				// overflow is the part of the shortfall that the truncated shares did not cover.
				// It is charged to one winner chosen at random from winPlayers.
				int overflow = (int) (totalLose - totalWinTemp);
				BriviTecPlayer randomPlayer = (BriviTecPlayer) random.randomListElement(winPlayers);

				LOGGER.error(getGameLogString() + "playerID:" + randomPlayer.getPlayersID() + "   承担过剩的:" + overflow);
				randomPlayer.setBunko(randomPlayer.getBunko() - overflow);

				int systemCoin = 0;
				// After balancing, the bunko values of all players should sum to zero. A non-zero
				// sum is logged together with the amount.
				for (BriviTecPlayer player : playerList) {
					systemCoin += player.getBunko();
				}
				if (systemCoin != 0) {
					LOGGER.error(getGameLogString() + "严重错误,跌老六俱乐部金币房金币分配失败,gameId:" + getId() + "异常的金币:" + systemCoin);
				}
			}
		}
	}

	/**
	 * A packet from a seated player is queued for that player's BriviTecPlayer. A sender who is
	 * not seated is handled as a watcher and gets a WatcherReconnect action.
	 */
	public <T extends GeneratedMessage> void processData(T gameRecvMsg, IGamePlayer gamePlayer) {
		BriviTecPlayer player = getPlayerByUserID(gamePlayer.getPlayerInfo().getId());
		if (player != null) {
			addAction(new ProcessPacketAction(player, (GameMsgProto.GameMsgCS) gameRecvMsg));
		} else {
			addAction(new WatcherReconnect(gamePlayer));
		}
	}

	public void removePlayer(int userID) {
		BasePlayer player = null;
		for (BasePlayer tempPlayer : allPlayers.values()) {
			if (tempPlayer.getUserId() == userID) {
				player = tempPlayer;
				break;
			}
		}
	}

	/**
	 * Watcher version of the reconnect snapshot. It builds the same message as the seated version,
	 * then removes the watcher from offlineWatchers before sending.
	 */
	public void reconnect(IGamePlayer player) {
		GameMsgProto.GameMsgSC.Builder builder = GameMsgProto.GameMsgSC.newBuilder();
		builder.setGameCmd(GameMsgProto.GameCmdType.RECONNECT);
		builder.setState(getCurGameState().getValue());
		builder.setId((int) id);
		builder.setCurTimes(getRoomInfo().getCurrentGames() == getRoomInfo().getTotalGames() ? getRoomInfo().getCurrentGames() : getRoomInfo().getCurrentGames() + 1);
		if (curState.getValue()>GameState.QiangZhuang.getValue()) {
			builder.setZhuangID(zhuangPlayerID);
		}
		builder.setCurrentUserID(currentPlayer == null ? zhuangPlayerID : currentPlayer.getUserId());
		builder.setCountDown(getEndTime());
		builder.setMultiple(multiple);
		if (curState != GameState.Inited) {
			for (BriviTecPlayer tempPlayer : playerList) {
				GameMsgProto.OperationMsg.Builder operate = GameMsgProto.OperationMsg.newBuilder();
				builder.addCardInfo(tempPlayer.getCardInfoPB());
				operate.setUserID(tempPlayer.getUserId()); // 角色ID
				operate.setXiaZhu(tempPlayer.getMultiple()); // 角色下注值
				operate.setQiangZhuang(tempPlayer.getQiangZhuang());
				builder.addOperation(operate); // 将用户操作放进消息里面
			}
		}
		if ((curState == GameState.GameOver ||
				curState == GameState.Stopped || curState == GameState.DLL_JIE_SUAN
				|| curState == GameState.DLL_LIANG_PAI) &&
				!(curState == GameState.DLL_LIANG_PAI && inDelay)) {
			for (BriviTecPlayer tempPlayer : playerList) {
				GameMsgProto.SettleMsg.Builder settleMsg = GameMsgProto.SettleMsg.newBuilder();
				settleMsg.setUserID(tempPlayer.getUserId());
				settleMsg.setBunko(tempPlayer.getBunko());
				settleMsg.setMultiple(tempPlayer.getMultiple());
				builder.addSettle(settleMsg);
				builder.addCardInfo(tempPlayer.getCardInfoPB());
			}
		}
		
		CommonMsgProto.CommonMsgPB.Builder msg = CommonMsgProto.CommonMsgPB.newBuilder();
		msg.setCode(18180);
		msg.setBody(builder.build().toByteString());
		offlineWatchers.remove(player);
		player.sendPacket(msg);
	}

	public void look(IGamePlayer player) {
	}

	/**
	 * Remaining countdown in whole seconds, never negative. With endTime 7500 ms ahead it returns
	 * 7; once endTime has passed it returns 0.
	 */
	public int getEndTime() {
		return (int) Math.max((this.endTime - System.currentTimeMillis()) / 1000, 0);
	}

	/**
	 * Broadcasts one operation together with the banker, the multiple, the round number and the
	 * remaining countdown. Every message sent here is also appended to the replay.
	 */
	protected void sendOperation(GameMsgProto.GameCmdType cmd, GameMsgProto.OperationMsg.Builder builder , GameMsgProto.CardInfoPB.Builder cardMsg) {
		CommonMsgProto.CommonMsgPB.Builder msg = CommonMsgProto.CommonMsgPB.newBuilder();
		msg.setCode(18180);
		GameMsgProto.GameMsgSC.Builder sc = GameMsgProto.GameMsgSC.newBuilder();
		sc.setGameCmd(cmd);
		sc.setMultiple(multiple);
		
		sc.setZhuangID(zhuangPlayerID);
		sc.setCurTimes(getRoomInfo().getCurrentGames() == getRoomInfo().getTotalGames() ? getRoomInfo().getCurrentGames() : getRoomInfo().getCurrentGames() + 1);
		if (getEndTime() > System.currentTimeMillis()) {
			sc.setCountDown(getEndTime());
		}
		if (builder != null) {
			sc.addOperation(builder);
		}
		// The countdown is always set here, whatever the check just above decided.
		sc.setCountDown(getEndTime());
		
		if (cardMsg != null) {
			sc.addCardInfo(cardMsg);
		}
		gameRecordPB.addMsg(sc);
		msg.setBody(sc.build().toByteString());

		sendToAll(msg);
	}

	/**
	 * Acts only in Inited, and chooses the banker according to dingZhuangType. Fixed-banker and
	 * first-round rotation go straight to betting through sendDingZhuang. Grab mode opens
	 * QiangZhuang, and later rotation rounds start offering the bank to the seats after the
	 * current banker.
	 */
	public void getZhuangState() {
		if (curState==GameState.Inited) {
			// dingZhuangType comes from the room's first-player rule: 1 fixed banker, 2 grab with a
			// 5-second window, 3 rotation.
			switch (dingZhuangType) {
			case 1: // 房主坐庄
				setFangZhuZhuang();
				sendDingZhuang();
				break;
			case 2: // 抢庄模式
				setCurState(GameState.QiangZhuang, GameVariable.QIANG_ZHUANG_TIME);
				break;
			case 3: // 轮庄模式，首局随机定庄
				// In the first game of rotation mode the banker is handStartID, or a random player
				// when it is 0. Later games continue the rotation from the current banker,
				// or from a random player when the banker is no longer at the table.
				if (room.getRoomInfo().getCurrentGames()==0) {
					setZhuangPlayerID(handStartID == 0 ? ((BriviTecPlayer)random.randomListElement(playerList)).getUserId() : handStartID);
					currentPlayer = getPlayerByUserID(zhuangPlayerID);
					currentPlayer.setIsPlay(true);
					sendDingZhuang();
				} else {
					currentPlayer = getPlayerByUserID(zhuangPlayerID);
					if (zhuangPlayerID==0  || currentPlayer==null) {
						// 没有庄家时随机选一个
						zhuangPlayerID = (((BriviTecPlayer)random.randomListElement(playerList)).getUserId());
						currentPlayer = getPlayerByUserID(zhuangPlayerID);
					}
					sendLunZhuangStart();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Closes the grab window. The banker is a random bidder (grab status 1), or a random seated
	 * player when nobody bid. The result is broadcast as a ZHUANG operation and betting then opens
	 * for XIAZHU_TIME.
	 */
	public void qiangZhuangOver() {
		// 收集抢庄的玩家
		List<Integer> list = new ArrayList<Integer>();
		for(BriviTecPlayer player : playerList) {
			if (player.getQiangZhuang()==1) {
				list.add(player.getUserId());
			}
			// A player who never answered (status 0) is marked -1, so their status is no longer 0
			// after the window closes.
			if (player.getQiangZhuang()==0) {
				player.setQiangZhuang(-1);
			}
		}
		if(list.isEmpty()) {
	        // 随机庄
	        zhuangPlayerID = ((BriviTecPlayer)random.randomListElement(playerList)).getUserId();
	    } else {
	        // 有人抢庄，从抢庄玩家中随机选庄
	        zhuangPlayerID = getPlayerByUserID(list.get(random.next(list.size()))).getUserId();
	    }
		LOGGER.error(getGameLogString()+"庄玩家,ID: "+zhuangPlayerID+"昵称:"+getPlayerByUserID(zhuangPlayerID).getGamePlayer().getPlayerInfo().getNickName());
		if (zhuangPlayerID != 0) {
			currentPlayer = getPlayerByUserID(zhuangPlayerID);
			currentPlayer.setIsPlay(true);
		}
		
		GameMsgProto.OperationMsg.Builder builder = GameMsgProto.OperationMsg.newBuilder();
		builder.setUserID(zhuangPlayerID);
		LOGGER.error(getGameLogString()+"庄玩家,ID: "+zhuangPlayerID+"昵称:"+getPlayerByUserID(zhuangPlayerID).getGamePlayer().getPlayerInfo().getNickName());
		sendOperation(GameMsgProto.GameCmdType.ZHUANG, builder,null);
		setCurState(GameState.XIA_ZHU,GameVariable.XIAZHU_TIME);
	}

	/**
	 * Queues the grab timer only while the state is still QiangZhuang, so a late call after the
	 * banker is chosen does nothing.
	 */
	public void qiangZhuangState() {
		if (getCurGameState()==GameState.QiangZhuang) {
			addAction(new QiangZhuangAction(this, GameVariable.QIANG_ZHUANG_TIME));
		}
	}

	public void setFangZhuZhuang() {
		// An existing banker is kept; one is chosen only when none is set or the banker has left.
		// Club rooms use handStartID, or a random player when no hand-starter is seated; other
		// rooms use the room creator.
		if (zhuangPlayerID==0 || getZhuangPlayer()==null) {
			if (room.getClubInfo()!=null && room.getClubInfo().getId()>0) {
				// 俱乐部房间随机定庄
				setZhuangPlayerID(getPlayerByUserID(handStartID) == null ? ((BriviTecPlayer)random.randomListElement(playerList)).getUserId() : handStartID);
			} else {
				setZhuangPlayerID(room.getRoomInfo().getCreatorId());
			}
		}
		// The banker becomes the first acting player and is marked as playing, whichever branch
		// chose them.
		currentPlayer = getPlayerByUserID(zhuangPlayerID);
		currentPlayer.setIsPlay(true);
	}

	/**
	 * Queues the betting timer only while the state is XIA_ZHU.
	 */
	public void xiaZhuState() {
		if (getCurGameState()==GameState.XIA_ZHU) {
			addAction(new XiaZhuAction(this, GameVariable.XIAZHU_TIME));
		}
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	// 获得当前可操作的玩家.
	public BriviTecPlayer getCurrentPlayer() {
		return currentPlayer;
	}

	/**
	 * 可操作的下一个玩家.
	 */
	public void changeCurrentPlayer() {
		// Finds the next occupied seat after the current one, wrapping past the last seat. For
		// example, with 4 seats and the current seat at 3, index 4 wraps to 0. With one seat the
		// loop never runs and currentPlayer becomes null.
		int playerID = currentPlayer.getPlayersID(); // 获得当前可操作玩家的ID
		BriviTecPlayer player = null;
		for (int i = 1; i < allPlayers.size(); i++) {
			int index = playerID + i; // 循环遍历房间内的玩家
			if (index >= allPlayers.size()) {
				index -= allPlayers.size();
			}
			BriviTecPlayer tempPlayer = (BriviTecPlayer) allPlayers.get(index); // 获得下一个操作玩家
			if (tempPlayer != null) {
				player = tempPlayer;
				break;
			}
		}

		setCurrentPlayer(player); // 设置下一个操作的玩家
	}

	public void setCurrentPlayer(BriviTecPlayer currentPlayer) {
		this.currentPlayer = currentPlayer;
	}
	/**
	 * 玩家下注.
	 * @param player
	 * @param xiazhu
	 */
	public void xiazhu(BriviTecPlayer player, int xiazhu) {
		// player.xiaZhu decides whether the bet is accepted. Only an accepted bet raises the event
		// that broadcasts it; a refused bet is only logged.
		if (player.xiaZhu(xiazhu)) {
			LOGGER.error(getGameLogString() + "下注成功, " + player.getGamePlayer().getPlayerInfo().getNickName()+" coin:"+xiazhu);
			EventArg arg = new EventArg(player, GameEventType.DLL_XiaZhu.getValue(), Integer.valueOf(xiazhu));
			notifyListeners(arg); // 通知所有监听该事件的方法
		} else {
			LOGGER.error(getGameLogString() + "该玩家已下注" + player.getGamePlayer().getPlayerInfo().getNickName()+" coin:"+xiazhu);
		}
	}
	/**设置游戏内玩家*/
	public void setCurPlayerID(List<Integer> list){
		// The caller's list is kept as gamePlayerID and changed in place. The banker's ID is
		// appended first.
		gamePlayerID = list;
		gamePlayerID.add(zhuangPlayerID);
		// Every seat ends up playing. A seat not yet in the list is added and given the minimum
		// stake minXiazhu, for example 5 when the bomb-bet option is 0.
		for(int i=0;i<playerList.size();i++) {
			if (gamePlayerID.contains(playerList.get(i).getUserId())) {
				playerList.get(i).setIsPlay(true);
			} else {
				gamePlayerID.add(playerList.get(i).getUserId());
				playerList.get(i).setMultiple(minXiazhu);
				playerList.get(i).setIsPlay(true);
			}
		}
		
		// 测试牌
		if(adminCard != null && (adminCard.length %3)==0 && adminCard.length > 0) {
			// Preset cards are used only when their count is a non-zero multiple of 3, so getCards
			// can always take full three-die hands.
			drawCardsList = initCards(adminCard);
		}
	}
	
	/**
	 * Tells clients each seat's stake and whether it is playing: qiPai is 2 for playing and 1 for
	 * not playing.
	 */
	public void sendQiPaiToAll() {
		CommonMsgProto.CommonMsgPB.Builder builder = CommonMsgProto.CommonMsgPB.newBuilder();
		GameMsgProto.GameMsgSC.Builder gameMsg = GameMsgProto.GameMsgSC.newBuilder();
		gameMsg.setGameCmd(GameMsgProto.GameCmdType.XIA_ZHU);
		for(int i=0;i<playerList.size();i++) {
			GameMsgProto.OperationMsg.Builder operate = GameMsgProto.OperationMsg.newBuilder();
			BriviTecPlayer tempPlayer = playerList.get(i);
			operate.setUserID(tempPlayer.getUserId());
			operate.setXiaZhu(tempPlayer.getMultiple());
			operate.setQiPai(tempPlayer.getIsPlay() ? 2 : 1);
			gameMsg.addOperation(operate);
		}
		builder.setCode(18180);
		builder.setBody(gameMsg.build().toByteString());
		sendToAll(builder);
	}

	/**
	 * Queues the roll timer only while the state is ZHI_TOU.
	 */
	public void zhiTouState() {
		if (getCurGameState()==GameState.ZHI_TOU) {
			addAction(new ZhiTouAction(this, GameVariable.ZHITOU_TIME));
		}
	}

	/**
	 * Ignores a roll from a player who has finished rolling, and any roll during the reveal pause.
	 */
	public void zhiTouTip(BriviTecPlayer player) {
		if (!player.getIsZhiTou() && !inDelay) {
			player.zhiTou();
		}
	}

	/**
	 * Widens each byte to an Integer, keeping its sign.
	 */
	private List<Integer> initCards(byte[] arr) {
		List<Integer> list = new ArrayList<Integer>();
		for(int i = 0; i < arr.length; i++) {
			list.add(Integer.valueOf(arr[i]));
		}
		return list;
	}
	
	/**
	 * The banker rolls three dice. JIAYI or XIAOSHUN sets state -1, and BAOZI, JIALIU or DASHUN
	 * sets state 1; either of these ends the round with a reveal. ZAPAI rolls again, and any other
	 * type passes play to the next xian.
	 */
	public void zhuangZhiTou(BriviTecPlayer player) {
		boolean isChangePlayer = false;//换闲家
		boolean isContinue = false;//是否继续摇色子
		CardType zhuangType = player.getCardInfo().getCardType();
		// 获得玩家牌型，如果发现是杂牌，继续摇，摇到会对子或者顺子或者豹子则停止摇
		// 庄家摇到会对子或者豹子就终止点投	
		List<Integer> card = player.getCardInfo().getCurrentCards();
		// Preset cards take priority over a random roll. This branch also counts the roll itself
		// through addZhiTouTimes.
		if (!drawCardsList.isEmpty()) {
			//给指定牌
			List<Integer> list = getCards();
			player.getCardInfo().setCurrentCards(list);
			player.getCardInfo().setCardType(CheckCardType.checkCardType(list));
			player.addZhiTouTimes();
		} else {
			player.drawCard(3);
		}
		zhuangType = player.getCardInfo().getCardType();
		card = player.getCardInfo().getCurrentCards();
		if (!card.isEmpty() && zhuangType!=null) {
			switch (zhuangType) {
			case ZAPAI:
				// After MAX_ZHITOU_TIMES rolls of ZAPAI, the hand is replaced by one from
				// CheckCardType.randomCards, and that hand's type decides the outcome as in the
				// outer switch.
				if (player.getZhiTouTimes()>=GameVariable.MAX_ZHITOU_TIMES) {
					LOGGER.info(getGameLogString() + "庄家掷骰第八次杂牌："+player.getUserId()+"卡牌："+card.toString()+"类型："+CardType.getDesc(zhuangType.getValue())+"次数："+player.getZhiTouTimes());
					Map<Integer, List<Integer>> temp = CheckCardType.randomCards();
					// Each map entry is applied in turn, so the hand and the state or pass
					// decision come from the last entry iterated.
					for (Integer i : temp.keySet()) {
				        zhuangType = CardType.parse(i);
				        card = temp.get(i);
						player.getCardInfo().setCurrentCards(card);
						player.getCardInfo().setCardType(zhuangType);
						switch(zhuangType) {
						case BAOZI:
						case JIALIU:
						case DASHUN:
							state = 1;
							break;
						case JIAYI:
						case XIAOSHUN:
							state = -1;
							break;
						default:
							isChangePlayer = true;
							break;
						}
				    }
					break;
				}
				// ZAPAI below the roll limit leaves isZhiTou false, and another banker roll is
				// queued after SHOW_TIME.
				isContinue = true;
				break;
			case JIAYI:
			case XIAOSHUN:
				state = -1;//通赔
				break;
			case BAOZI:
			case JIALIU:
			case DASHUN:
				state = 1;//通杀
				break;
			default:
				isChangePlayer = true;
				break;//点给下一个闲家
			}
			if (!isContinue) {
				player.setIsZhiTou(true);
			} else {
				player.setIsZhiTou(false);
			}
			// 消息处理
			GameMsgProto.CardInfoPB.Builder cardInfo = GameMsgProto.CardInfoPB.newBuilder();
			cardInfo.setUserID(player.getUserId());
			cardInfo.addAllCurIndex(card);
			cardInfo.setType(zhuangType.getValue());
			GameMsgProto.OperationMsg.Builder builder = GameMsgProto.OperationMsg.newBuilder();
			builder.setUserID(player.getUserId());
			builder.setXiaZhu(player.getMultiple());
			builder.setQiPai(player.getIsPlay()?2:1);
			setEndTime(System.currentTimeMillis() + 3 * 1);
			sendOperation(GameMsgProto.GameCmdType.ZHI_TOU, builder, cardInfo);
			LOGGER.info(getGameLogString() + "玩家："+player.getUserId()+"卡牌："+card.toString()+"类型："+CardType.getDesc(zhuangType.getValue())+"次数："+player.getZhiTouTimes());
			// A continued roll re-enters ZHI_TOU after SHOW_TIME, with the same banker still
			// acting.
			if(isContinue) {
				// 杂牌，庄家稍后继续掷骰
				addAction(new GameStateChangeAction(this, GameState.ZHI_TOU, GameVariable.SHOW_TIME, GameVariable.ZHITOU_TIME));
			} else {
				// Only a deciding banker hand (state 1 or -1) goes straight to the reveal. A
				// normal hand leaves state at 0 for xian-by-xian settlement.
				if (state!=0) {
					inDelay = true; // 开始延时
					setCurState(GameState.DLL_LIANG_PAI); // 进入亮牌
					// inDelay is set before the state is sent, so settlement stays hidden and
					// zhiTouTip refuses rolls until the reveal pause ends.
					waitTime(GameVariable.SHOW_TIME * 1000); // 等待点完开牌
				}
			}
			
			// Play passes from the banker to the next seat, which starts the xians' rolls.
			if (isChangePlayer) {
				changeCurrentPlayer();
				addAction(new GameStateChangeAction(this, GameState.ZHI_TOU, GameVariable.SHOW_TIME, GameVariable.ZHITOU_TIME));
			}
		}
	}

	/**
	 * Takes the next three preset dice from the front of the queue. It requires at least three
	 * entries, which setCurPlayerID's multiple-of-3 check keeps true for each roll until the queue
	 * is empty.
	 */
	private List<Integer> getCards() {
		List<Integer> list = new ArrayList<Integer>();
		for(int i = 0; i < 3; i++) {
			list.add(drawCardsList.get(0));
			drawCardsList.remove(0);
		}
		return list;
	}

	/**
	 * A xian rolls until the hand is not ZAPAI, or until the roll limit replaces it with a random
	 * hand. Each finished xian increments times, and the reveal starts once every xian has
	 * finished.
	 */
	public void xianZhiTou(BriviTecPlayer player) {
		boolean isChangePlayer = false;//换闲家
		boolean isContinue = false;//是否继续摇色子
		CardType xianType = player.getCardInfo().getCardType();
		// 获得玩家牌型，如果发现是杂牌，继续摇，摇到会对子或者顺子或者豹子则停止摇
		List<Integer> card = player.getCardInfo().getCurrentCards();
		if (!drawCardsList.isEmpty()) {
			//给指定牌
			List<Integer> list = getCards();
			player.getCardInfo().setCurrentCards(list);
			player.getCardInfo().setCardType(CheckCardType.checkCardType(list));
			player.addZhiTouTimes();
		} else {
			player.drawCard(3);
		}
		xianType = player.getCardInfo().getCardType();
		card = player.getCardInfo().getCurrentCards();
		if (!card.isEmpty() && xianType!=null) {
			switch (xianType) {
			// ZAPAI under the limit sets isContinue, then falls into default, which only breaks
			// out of the switch.
			case ZAPAI:
				if (player.getZhiTouTimes()>=GameVariable.MAX_ZHITOU_TIMES) {
					Map<Integer, List<Integer>> temp = CheckCardType.randomCards();
					for (Integer i : temp.keySet()) {
				        xianType = CardType.parse(i);
				        card = temp.get(i);
						player.getCardInfo().setCurrentCards(card);
						player.getCardInfo().setCardType(xianType);
				    }
					break;
				}
				isContinue = true;
			default:
				break;
			}
			// Any hand other than a continued ZAPAI finishes this xian's turn.
			if (!isContinue) {
				times++;
				isChangePlayer = true;
				player.setIsZhiTou(true);
			} else {
				player.setIsZhiTou(false);
			}
			// 消息处理
			GameMsgProto.CardInfoPB.Builder cardInfo = GameMsgProto.CardInfoPB.newBuilder();
			cardInfo.setUserID(player.getUserId());
			cardInfo.addAllCurIndex(card);
			cardInfo.setType(xianType.getValue());
			setEndTime(System.currentTimeMillis() + 3 * 1);
			GameMsgProto.OperationMsg.Builder builder = GameMsgProto.OperationMsg.newBuilder();
			builder.setUserID(player.getUserId());
			builder.setXiaZhu(player.getMultiple());
			builder.setQiPai(player.getIsPlay()?2:1);
			sendOperation(GameMsgProto.GameCmdType.ZHI_TOU, builder, cardInfo);
			LOGGER.info(getGameLogString() + "玩家："+player.getUserId()+"卡牌："+card.toString()+"类型："+CardType.getDesc(xianType.getValue())+"次数："+player.getZhiTouTimes());
			if(isContinue) {
				addAction(new GameStateChangeAction(this, GameState.ZHI_TOU, GameVariable.SHOW_TIME, GameVariable.ZHITOU_TIME));
			}
			
			if (isChangePlayer) {
				// gamePlayerID includes the banker, so the reveal starts when times reaches its
				// size minus 1. For example, with 4 IDs the reveal starts after the third xian
				// finishes.
				if (times<gamePlayerID.size()-1) {
					changeCurrentPlayer();
					addAction(new GameStateChangeAction(this, GameState.ZHI_TOU, GameVariable.SHOW_TIME, GameVariable.ZHITOU_TIME));
				} else {
					inDelay = true; // 开始延时
					setCurState(GameState.DLL_LIANG_PAI); // 闲家都掷完，进入亮牌
					waitTime(GameVariable.SHOW_TIME * 1000); // 等待点完开牌
				}
			}
		}
	}
	
	/**
	* 玩家掷骰子
	*/
	public void zhiTou(BriviTecPlayer player) {
		// The banker and the xians follow different roll rules, chosen by comparing the roller's
		// ID with zhuangPlayerID.
		if (player.getUserId() == zhuangPlayerID) {
			zhuangZhiTou(player);
		} else {
			xianZhiTou(player);
		}
	}

	/**
	 * The grab request is broadcast only when player.qiangZhuang accepts it. A refused request
	 * logs the player's existing grab status.
	 */
	public void qiangZhuang(BriviTecPlayer player, int qiangzhuang) {
		if (player.qiangZhuang(qiangzhuang)) {
			LOGGER.error(getGameLogString() + "抢庄操作成功, " + player.getGamePlayer().getPlayerInfo().getNickName()+"抢庄状态:"+qiangzhuang);
			EventArg arg = new EventArg(player, GameEventType.QIANGZHUANG.getValue(), Integer.valueOf(qiangzhuang));
			notifyListeners(arg); // 通知所有监听该事件的方法
		} else {
			LOGGER.error(getGameLogString() + "该玩家已抢庄" + player.getGamePlayer().getPlayerInfo().getNickName()+"抢庄状态:"+player.getQiangZhuang());
		}
	}
	
	/**
	 * Broadcasts an accepted bet amount to every client through sendOperation, which also records
	 * it in the replay.
	 */
	protected class XiaZhuListener implements IEventListener {
		public void onEvent(EventArg arg) {
			BriviTecPlayer player = (BriviTecPlayer) arg.getSource();
			int xiazhu = (Integer) arg.getData();
			GameMsgProto.OperationMsg.Builder builder = GameMsgProto.OperationMsg.newBuilder();
			builder.setXiaZhu(xiazhu);
			builder.setUserID(player.getUserId());
			// qiPai 2 marks the bettor as playing, the same code that sendQiPaiToAll uses.
			builder.setQiPai(2);
			sendOperation(GameMsgProto.GameCmdType.XIA_ZHU, builder, null);
		}
	}

	
	/**
	 * Broadcasts a player's new grab status to every client as a QIANG_ZHUANG operation.
	 */
	protected class QiangZhuangListener implements IEventListener {
		public void onEvent(EventArg arg) {
			BriviTecPlayer player = (BriviTecPlayer) arg.getSource();
			GameMsgProto.OperationMsg.Builder builder = GameMsgProto.OperationMsg.newBuilder();
			builder.setQiangZhuang(player.getQiangZhuang());
			builder.setUserID(player.getUserId()); // 角色ID
			sendOperation(GameMsgProto.GameCmdType.QIANG_ZHUANG, builder,null);
		}
	}

	/**
	 * Rotation step. If the offered player accepted (status 1), they become banker. Otherwise they
	 * are marked -2 and the offer moves to the next seat, and once it would reach the banker's own
	 * seat the current banker keeps the bank.
	 */
	public void lunZhuangOver() {
		if (currentPlayer.getQiangZhuang()==1) {
			zhuangPlayerID = currentPlayer.getUserId();
			sendDingZhuang();
		} else {
			currentPlayer.setQiangZhuang(-2);
			GameMsgProto.OperationMsg.Builder builder = GameMsgProto.OperationMsg.newBuilder();
			builder.setUserID(currentPlayer.getUserId());
			builder.setQiangZhuang(currentPlayer.getQiangZhuang());
			LOGGER.error(getGameLogString()+"玩家不上庄,ID: "+currentPlayer.getUserId()+"昵称:"+currentPlayer.getGamePlayer().getPlayerInfo().getNickName());
			sendOperation(GameMsgProto.GameCmdType.QIANG_ZHUANG, builder, null);
			int playerID = currentPlayer.getPlayersID();
			int zhuangIndex = getPlayerByUserID(zhuangPlayerID).getPlayersID();
			// Example: 4 seats with the banker at seat 1. Seat 3 declines, index 4 wraps to 0, and
			// seat 0 is offered next. If seat 0 then declines, index 1 is the banker's seat and
			// rotation ends.
			int index = playerID +1 ;
			if (index >= allPlayers.size()) {
				index -= allPlayers.size();
			}
			if (index==zhuangIndex) {
				currentPlayer = getPlayerByUserID(zhuangPlayerID);
				sendDingZhuang();
			} else {
				sendLunZhuangStart();
			}
		}
	}

	/**
	 * Moves the offer to the seat after currentPlayer, reopens QiangZhuang and queues the rotation
	 * timer with the same QIANG_ZHUANG_TIME length.
	 */
	public void sendLunZhuangStart() {
		changeCurrentPlayer();
		LOGGER.error(getGameLogString()+"轮庄进行中,ID: "+currentPlayer.getUserId()+"昵称:"+currentPlayer.getGamePlayer().getPlayerInfo().getNickName());
		setCurState(GameState.QiangZhuang, GameVariable.QIANG_ZHUANG_TIME);
		addAction(new LunZhuangAction(this, GameVariable.QIANG_ZHUANG_TIME));
	}
	/**发送定庄消息*/
	public void sendDingZhuang() {
		// Announces zhuangPlayerID as banker and opens betting for XIAZHU_TIME. The banker ID must
		// belong to a seated player, because its nickname is read for the log.
		GameMsgProto.OperationMsg.Builder builder = GameMsgProto.OperationMsg.newBuilder();
		builder.setUserID(zhuangPlayerID);
		LOGGER.error(getGameLogString()+"定庄,ID: "+zhuangPlayerID+"昵称:"+getPlayerByUserID(zhuangPlayerID).getGamePlayer().getPlayerInfo().getNickName());
		sendOperation(GameMsgProto.GameCmdType.ZHUANG, builder, null);
		setCurState(GameState.XIA_ZHU,GameVariable.XIAZHU_TIME);
	}

}
