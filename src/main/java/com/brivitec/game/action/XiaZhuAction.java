/*
 * Collects DLL_XiaZhu events and moves the game to ZHI_TOU once all players but one have sent one,
 * or when the action runs. Both paths pass the collected ids to setCurPlayerID and remove the
 * listener. Only the run path also calls sendQiPaiToAll.
 */
package com.brivitec.game.action;

import com.bdsk.event.EventArg;
import com.bdsk.event.IEventListener;
import com.brivitec.player.BriviTecPlayer;
import com.brivitec.type.GameVariable;
import com.game.BriviTecGame;
import com.game.action.BaseGameAction;
import com.game.type.GameEventType;
import com.game.type.GameState;

import java.util.ArrayList;
import java.util.List;

public class XiaZhuAction extends BaseGameAction<BriviTecGame> {
	
	private BriviTecGame game;
	
	private IEventListener xiaZhuListener;
	
	/**
	 * Holds the user ids whose DLL_XiaZhu event has arrived. The contains check stops a repeat
	 * from the same player from counting twice.
	 */
	private List<Integer> list;
	
	public XiaZhuAction(BriviTecGame module, int delay) {
		super(delay*1000, 0);
		this.game = module;
		this.xiaZhuListener = new XiaZhuListener();
		this.list = new ArrayList<Integer>();
		initEvent();
	}
	
	private class XiaZhuListener implements IEventListener{
		@Override
		public void onEvent(EventArg args) {
			BriviTecPlayer player = (BriviTecPlayer) args.getSource();
			if(!list.contains(player.getUserId())){
				list.add(player.getUserId());
			}
			// 除庄家外的玩家都已下注时才继续
			if(list.size()!=game.getPlayerCount()-1){
				return;
			}
			//设置当前操作玩家
			game.setCurPlayerID(list);
			//设置当前状态为庄家掷骰
			game.setCurState(GameState.ZHI_TOU,GameVariable.ZHITOU_TIME);
			removeEvent();
			finish(0L);
		}
	}
	
	private void initEvent(){
		game.addListener(GameEventType.DLL_XiaZhu.getValue(), xiaZhuListener);
	}
	
	private void removeEvent(){
		game.removeListener(GameEventType.DLL_XiaZhu.getValue(), xiaZhuListener);
	}
	
	@Override
	public void executeImp(BriviTecGame module, long tick) {
		removeEvent();
		//设置当前操作玩家
		module.setCurPlayerID(list);
		//发送玩家手牌给其他玩家
		module.sendQiPaiToAll();
		//设置当前状态为庄家掷骰
		module.setCurState(GameState.ZHI_TOU,GameVariable.ZHITOU_TIME);
		super.executeImp(module, tick);
	}
}
