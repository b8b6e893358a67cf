/*
 * Holds one player's state for a round of a dice game and settles that player's coins at the end.
 * drawCard rolls dice with a shared SecureRandom, sorts them and stores them in CardInfo with a
 * type from CheckCardType. The record, card and coin-log builders read that state together with
 * the banker from BriviTecGame. gameOver passes bunko to addCoin, which uses the room's game mode
 * to pick either the coin wallet or the card-room integral. xiaZhu and qiangZhuang accept only the
 * first value, and zhiTou marks the roll and notifies the game's listeners.
 */
package com.brivitec.player;

import com.bdsk.event.EventArg;
import com.bdsk.util.TimeUtil;
import com.brivitec.cardinfo.CardInfo;
import com.brivitec.cardtype.CheckCardType;
import com.brivitec.pb.GameMsgProto;
import com.game.BaseGame;
import com.game.BriviTecGame;
import com.game.entity.info.GameCoinLogInfo;
import com.game.entity.info.RoomCardCoinInfo;
import com.game.entity.info.RoomInfo;
import com.game.object.BasePlayer;
import com.game.object.inf.IGamePlayer;
import com.game.pb.RoomMsgProto;
import com.game.type.CoinLogType;
import com.game.type.GameEventType;
import com.game.type.GameMode;
import com.game.type.PlayerClubCoinType;
import com.google.common.primitives.Ints;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

public class BriviTecPlayer extends BasePlayer{

    /**
     * One generator shared by every player instance; each call to nextInt(6)+1 gives a die face
     * from 1 to 6.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Signed result of the round; gameOver adds it to the player's coins, and addCoin counts it as
     * a win only when it is above zero.
     */
    private int bunko;
	/**
	 * Zero means no choice has been made yet; qiangZhuang(int) stores a value only while this is
	 * zero.
	 */
	private int qiangZhuang;
	private boolean isXiaZhu;
	private boolean isZhiTou;
	private int allWinTimes;
	private int zhiTouTimes;
	private boolean isPlay;


	

	public void setQiangZhuang(int qiangZhuang) {
        this.qiangZhuang = qiangZhuang;
    }
	
	
	 public int getBunko() {
		return bunko;
	}
	 
	public void setBunko(int bunko) {
		this.bunko = bunko;
	}
	/** 
	 * 检测是否已经掷骰
	 * @return
	 */
	public boolean getIsZhiTou() {
		return isZhiTou;
	}
	public void setIsZhiTou(boolean isZhiTou) {
		this.isZhiTou = isZhiTou;
	}
	/**
	 * 检测是否下注
	 * @return
	 */
	public boolean getIsXiaZhu() {
		return isXiaZhu;
	}
	public void setIsXiaZhu(boolean isXiaZhu) {
		this.isXiaZhu = isXiaZhu;
	}
	/**
	 * 检测是否已经弃牌
	 * @return
	 */
	public boolean getIsPlay() {
		return isPlay;
	}
	public void setIsPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}
	/**
	 * 获取发牌次数
	 * @return
	 */
	public int getZhiTouTimes() {
		return zhiTouTimes;
	}
	/**
	 * Post-increment returns the count from before the call: with 0 stored, it returns 0 and
	 * leaves 1.
	 */
	public int addZhiTouTimes() {
		return zhiTouTimes++;
	}
	/**
	 * 获取全赢次数
	 * @return
	 */
	public int getAllWinTimes() {
		return allWinTimes;
	}
	public void addAllWinTimes() {
		this.allWinTimes++;
	}
 
	/**
	 * 获取全输次数
	 * @return
	 */
	public int getAllLoseTimes() {
		return allLoseTimes;
	}
	public void addAllLoseTimes() {
		this.allLoseTimes++;
	}
	/**
	 * Declared below its accessors; Java field order does not affect their use.
	 */
	private int allLoseTimes ;
	
	/**
	 * Scratch buffer of three slots for one roll; drawCard replaces it after every draw.
	 */
	private int[] card;
	private CardInfo cardInfo;
	public CardInfo getCardInfo() {
		return cardInfo;
	}
	public void setCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	protected BriviTecGame briviTecGame;
	private int multiple;
	
	
	 public int getMultiple() {
		return multiple;
	}
	
	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}
	
	/**
	 * 获取当前点数字符串（逗号分隔）
	 * @return
	 */
    private String getCardString() {
        List<Integer> temps = cardInfo.getCurrentCards();
        // Index of the last die, so the loop can add a comma after every value but the last:
        // [2,4,6] becomes "2,4,6".
        int size = temps.size()-1;
        // With no dice the result is an empty string.
        if (size < 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(temps.get(i) + ",");
        }
        sb.append(temps.get(size));
        return sb.toString();
	}
    
    public BriviTecPlayer(int playersID, IGamePlayer gamePlayer, BaseGame game) {		
		super(playersID, gamePlayer, game);
		briviTecGame = (BriviTecGame)game;
		cardInfo = new CardInfo();
		card = new int[3];
		allWinTimes = 0;
		allLoseTimes = 0;
		zhiTouTimes = 0;
		isPlay = false;
		bunko = 0;
		multiple = 0;
		isXiaZhu = false;
		isZhiTou = false;
	}

	public int getQiangZhuang() {
		return qiangZhuang;
	}
	
	public void drawCard(int nextCard) {
		// Fills only the first nextCard slots, and a value above 3 overflows the array; slots left
		// unfilled stay 0 and sort to the front, so two rolls of 5 and 3 give [0,3,5].
		for(int i =0;i<nextCard;i++) {
			card[i] =  RANDOM.nextInt(6)+1;
		}
		Arrays.sort(card);
		// Ints.asList returns a list backed by the array, so the array is replaced below to keep
		// later rolls from changing the stored list.
		List<Integer> list = Ints.asList(card);
		cardInfo.setCurrentCards(list);
		cardInfo.setCardType(CheckCardType.checkCardType(list));
		card = new int[3];
		// Counts draws in the same way addZhiTouTimes does.
		zhiTouTimes++;
	}
	
	public RoomMsgProto.GameRecordInfoPB.Builder getGameRecordInfoPB() {
		RoomCardCoinInfo info = getRoomComponent().getPlayerRoomCardInfo(game.getRoom().getRoomInfo().getId(), gamePlayer.getPlayerInfo().getId());
		RoomMsgProto.GameRecordInfoPB.Builder gameRecordInfoPB = RoomMsgProto.GameRecordInfoPB.newBuilder();
		gameRecordInfoPB.setCoin(info.getIntegral().intValue());
		gameRecordInfoPB.setBunko(bunko);
		// The type is sent only when all three dice are present.
		if(cardInfo.getCurrentCards().size() == 3) {
			gameRecordInfoPB.setNiu(CheckCardType.checkCardType(cardInfo.getCurrentCards()).getValue());
		}
		gameRecordInfoPB.setQiangzhuang(getQiangZhuang());
		gameRecordInfoPB.setXiaZhu(getMultiple());
		gameRecordInfoPB.setNickName(getGamePlayer().getPlayerInfo().getNickName());
		gameRecordInfoPB.setHead(getGamePlayer().getPlayerInfo().getHead());
		// The player is marked as banker when its user id matches the game's banker player.
		gameRecordInfoPB.setIsZhuang(getUserId() == briviTecGame.getZhuangPlayer().getUserId());
		gameRecordInfoPB.addAllCards(cardInfo.getCurrentCards());
		gameRecordInfoPB.setMultiple(getMultiple());
		// 2 when isPlay is set, otherwise 1; getGameCoinLog stores the same value as huPai.
		gameRecordInfoPB.setQiPai(getIsPlay()?2:1);
		return gameRecordInfoPB;
	}
 
	public Object getGameCoinLog() {
	        GameCoinLogInfo info = new GameCoinLogInfo();
	        RoomInfo roomInfo = briviTecGame.getRoomInfo();
	        info.setBaseCoin(roomInfo.getBaseCoin());
	        // The bet is the chosen multiple and the result is bunko; realDeduction is its
	        // absolute value, so a bunko of -30 logs 30.
	        info.setBet(new BigDecimal(multiple));
	        info.setDeduction(new BigDecimal(0));
	        info.setId(game.getId());
	        info.setResult(new BigDecimal(bunko));
	        info.setRealDeduction(info.getResult().abs());
	        info.setUserId(gamePlayer.getPlayerInfo().getId());
	        info.setRoomType(roomInfo.getRoomType());
	        info.setOwnerId(briviTecGame.getRoomInfo().getClubId());
	        info.setCreateTime(TimeUtil.getCurrentDate());
	        info.setCards(getCardString());
	        info.setRoomId(roomInfo.getId());
	        info.setGameType(1);
	        // The room's count of finished games plus one gives this round's number.
	        info.setCurNum(roomInfo.getCurrentGames() + 1);
	        info.setGameMode(roomInfo.getGameMode());
	        info.setMaiMa(BigDecimal.ZERO);
	        info.setHuPai(getIsPlay()?2:1);
	        if(getCardInfo().getCurrentCards().size()==3) {
	        	info.setResultType(CheckCardType.checkCardType(getCardInfo().getCurrentCards()).getValue());
	        }
	        if(roomInfo.getIsSystem()){
	        	info.setRoomCategory(1);
	        }
	        // This check runs after the system check, so a room that is both system and private
	        // ends with category 2.
	        if(roomInfo.getIsPrivate()){
	        	info.setRoomCategory(2);
	        }
	        info.setPdkBet(multiple);
	        info.setFirstPlayerid(briviTecGame.getZhuangPlayer().getUserId());
	        info.setBombCount(0);
	        info.setTurn(0);
	        info.setPond("");
	        info.setTotalBet("");
	        // A null video id is logged as an empty string.
	        info.setParam1(game.getVideoId()==null?"":game.getVideoId());
	        return info;
		}
	
	public void gameOver() {
		addCoin(bunko);
	}
	
    /**
     * Synchronized so that settlements on one player run one at a time; a coin of zero is passed
     * to addGameTimes as not a win.
     */
    public synchronized void  addCoin(int coin) {

        int type = game.getRoom().getRoomInfo().getGameMode();
        gamePlayer.addGameTimes(coin>0);
        // COIN rooms change the wallet, CARD and CARD_COIN rooms change the room integral, and any
        // other mode is only logged.
        switch (GameMode.parse(type)) {
        case COIN:
            addCoinRoomCoin(coin);
            break;
        case CARD:
        case CARD_COIN:
            addCardRoomCoin(coin);
            break;
        default:
            LOGGER.error("Error Room Type" + type);
            break;
        }
	}
    
    public void addCardRoomCoin(int coin) {
        RoomCardCoinInfo info = getRoomComponent().getPlayerRoomCardInfo(game.getRoom().getRoomInfo().getId(), gamePlayer.getPlayerInfo().getId());
        // Nothing is recorded unless the player still has a record in this room.
        if (info != null && info.getIsExist()){
        	// Banker counters rise only for the banker; zhuangTimes rises whatever the game state
        	// is.
        	if(info.getUserId() == briviTecGame.getZhuangPlayer().getUserId()) {
        		int type = briviTecGame.getState();
        		// -1: 推注, 1: 抢庄
        		switch(type) {
        		case -1:
        			info.setTuiZhuTimes(info.getTuiZhuTimes()+1);
        			break;
        		case 1: 
        			info.setQiangZhuangTimes(info.getQiangZhuangTimes()+1);
        			break;
        		default:break;
        		}
        		info.setZhuangTimes(info.getZhuangTimes()+1);
        	}
        	info.setIntegral(info.getIntegral().add(new BigDecimal(coin)));
        	// Club-coin rooms also add the amount to the player's club coin, tagged as a game
        	// change.
        	if(game.getRoom().isClubCoinRoom()){
	        gamePlayer.addPlayerClubCoin(briviTecGame.getId(), coin, PlayerClubCoinType.GAME.getValue());
        	}
        	// Place state is refreshed after the integral changes, so the update sees the new
        	// total.
        	game.getRoom().updatePlaceState(gamePlayer);
        	LOGGER.error("跌老六"+" add coin, roomID: " + info.getRoomId() + ", userID: " + info.getUserId() + ", clubID: " + info.getClubId() +", curr integral: " + info.getIntegral() + ", add coin: " + coin);
           }
    }
    
    public void addCoinRoomCoin(int coin) {
        // Robots are logged under the ROBOT coin type and people under GAME; when addCoin returns
        // false, the balance that would have resulted is logged.
        if (gamePlayer.getPlayerInfo().getIsRobot()) {
            if (!getGamePlayer().addCoin(game.getId(), coin, CoinLogType.ROBOT.getValue())) {
                LOGGER.error("玩家ID" + gamePlayer.getPlayerInfo()
                .getId() + "改变金币时为负 :" + gamePlayer.getPlayerInfo().getCoin().add(new BigDecimal
                        (coin)));
            }
        } else {
            if (!getGamePlayer().addCoin(game.getId(), coin, CoinLogType.GAME.getValue())) {
                LOGGER.error("玩家ID" + gamePlayer.getPlayerInfo()
                .getId() + "改变金币时为负 :" + gamePlayer.getPlayerInfo().getCoin().add(new BigDecimal
                        (coin)));
            }
        }        
    }
    
    
    public GameMsgProto.CardInfoPB.Builder getCardInfoPB() {
 		// The type and dice are added only once three dice exist; before that the builder holds
 		// only the user id.
 		if (cardInfo != null) {
 			GameMsgProto.CardInfoPB.Builder cardBuilder = GameMsgProto.CardInfoPB.newBuilder();
 			cardBuilder.setUserID(getUserId());
            if(getCardInfo().getCurrentCards().size()==3) {
            	cardBuilder.addAllCurIndex(getCardInfo().getCurrentCards()); 
            	cardBuilder.setType(CheckCardType.checkCardType(getCardInfo().getCurrentCards()).getValue());
            }
 			return cardBuilder;
 		}
 		return null;
 	}
    
    /**
     * Only the first bet in a round is stored; later calls return false and leave the multiple
     * unchanged.
     */
    public boolean xiaZhu(int xiazhu) {
    	if(!isXiaZhu) {
    		setMultiple(xiazhu);
    		isXiaZhu = true;
    		return true;
    	}else {
    		return false;
    	}
    }
    
    public void zhiTou() {
    	this.isZhiTou = true;
    	LOGGER.info("收到消息掷骰，玩家ID "+getGamePlayer().getPlayerInfo().getId() +" 昵称:"+ getGamePlayer().getPlayerInfo().getNickName());
    	// The event carries this player as its source, so listeners can tell which player rolled.
    	EventArg arg = new EventArg(this,GameEventType.DLL_ZhuangZhiTou.getValue());
    	game.notifyListeners(arg);
    }
    public boolean qiangZhuang(int value) {
    	// A value of 0 leaves the choice open, and a later call can still set it.
    	if(qiangZhuang == 0) {
    		qiangZhuang = value;
    		return true;
    	}
    	return false;
    }
}
