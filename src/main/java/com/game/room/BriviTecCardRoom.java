/*
 * A card room that prices diamonds per player, sets the auto-start threshold by whether the
 * creator is seated, readies only auto-fighting online players on reset, and replies with game
 * records read from a Redis list. handStart passes the starter's ID to the game only after the
 * base class accepts the start. The countdown helpers give an end time seven seconds ahead.
 */
package com.game.room;

import com.bdsk.type.ICardRoom;
import com.bdsk.util.TimeUtil;
import com.game.BriviTecGame;
import com.game.entity.info.RoomInfo;
import com.game.object.inf.IGamePlayer;
import com.game.pb.CommonMsgProto;
import com.game.pb.RoomMsgProto;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

import redis.clients.util.SafeEncoder;

/**
 * <p>Title: BriviTecCardRoom</p>
 * <p>Description: 跌老六玩法的房间</p>
 */
@ICardRoom(type = 27,desc="跌老六房间 ",count=100)
public class BriviTecCardRoom extends CardRoom {

	public BriviTecCardRoom(int id) {
		super(id);
	}

	/**
	 * 是否记录游戏加金币房间
	 */
	public boolean isReturnGameChangeCoinRoom(){
		return true;
	}

	@Override
	public boolean handStart(IGamePlayer creator) {
		// The starter ID is stored only when the base start succeeds, so a rejected start leaves
		// the game untouched.
		if(super.handStart(creator)){
			((BriviTecGame)game).setHandStartID(creator.getPlayerInfo().getId());
			return true;
		}
		return false;
	}

	@Override
	protected void getOtherPay(IGamePlayer player,RoomInfo roomInfo) {
		if(player.getPlayerInfo().getId() == roomInfo.getCreatorId()){
			roomInfo.setPayDiamond(2);
		}else{
			roomInfo.setPayDiamond(1);
		}
	}

	@Override
	public boolean addPlayer(IGamePlayer player, int placeIndex,boolean showSiteDown) {
		//带支付方式的AA制
		if(roomInfo.getClubId() <=0){
			if(player.getPlayerInfo().getId() == roomInfo.getCreatorId()){
				roomInfo.setPayDiamond(2);
			}else{
				roomInfo.setPayDiamond(1);
			}
		}
		return super.addPlayer(player, placeIndex,showSiteDown);
	}
	@Override
	public int getAutoStartPlayerCount() {
		if(roomInfo.getClubId() <=0){
			// 房主在座时两人即可自动开始，否则不自动开始
			for(int i=0;i<MAX_PLAYER_COUNT;i++){
				if(places[i].getPlayer()!=null&&places[i].getPlayer().getPlayerInfo().getId()==roomInfo.getCreatorId()){
					return 2;
				}
			}
			return 100;
		}
		return 2;
	}
	@Override
	protected void resetPlace(PlaceInfo place) {
		IGamePlayer player = place.getPlayer();
		if(place.getState() == PlaceType.PLAYING){
			//陪跑状态的才直接准备
			if(player.getAutoFight()!=null && player.getAutoFight().getStatus() && player.isOnline()){
				changePlaceState(PlaceType.PREPARE, place, false);
			}else {
				changePlaceState(PlaceType.UNPREPARE, place, false);
			}
		}
	}
	
	@Override
	public void getGameRecord(IGamePlayer player) {
		// The whole list is read, since the range 0 to -1 runs to the end. A record that fails to
		// parse ends the loop, but the packet still goes out with the records parsed before it.
		List<byte[]> temps = getRedis().lrang(SafeEncoder.encode("CADR_ROOM_RECORD"+roomInfo.getId()), 0,-1);
		CommonMsgProto.CommonMsgPB.Builder msg = CommonMsgProto.CommonMsgPB.newBuilder();
		msg.setCode(16944);
		RoomMsgProto.RoomMsgSC.Builder ret = RoomMsgProto.RoomMsgSC.newBuilder();
		ret.setCmdType(RoomMsgProto.RoomCmdType.Cmd_GetGameRecord);
		if(temps!=null){
			try {
				for(byte[] i : temps){
					ret.addGameRecord(RoomMsgProto.CardGameRecordPB.parseFrom(i));
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
		msg.setBody(ret.build().toByteString());
		player.sendPacket(msg);
	}
	
	/**
	 * 返回倒计时结束时间
	 */
	protected long getCountDownDelay(){
		// For example, the current time plus 7 × 1000 ms gives an end time 7000 ms ahead.
		return TimeUtil.getCurrentDate().getTime() + getCountDownTime()*1000;
	}
	/**
	 * 下局准备的倒计时秒数
	 */
	protected int getCountDownTime(){
		return 7;
	}
}
