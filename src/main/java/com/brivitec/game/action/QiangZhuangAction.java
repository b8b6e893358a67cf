/*
 * Counts QIANGZHUANG events down from the player count. When the count hits zero, or when the
 * action itself runs, it removes the listener, calls finish(0L) and calls qiangZhuangOver.
 */
package com.brivitec.game.action;

import com.bdsk.event.EventArg;
import com.bdsk.event.IEventListener;
import com.game.BriviTecGame;
import com.game.action.BaseGameAction;
import com.game.type.GameEventType;

public class QiangZhuangAction extends BaseGameAction<BriviTecGame> {
	
	private BriviTecGame game;
	
	private IEventListener qiangZhuangListener;
	
	private int count = 0;
	
	public QiangZhuangAction(BriviTecGame module, int delay) {
		super(delay*1000, 0);
		this.game = module;
		this.qiangZhuangListener = new QiangZhuangListener();
		// The count is fixed when the action is built. With 4 players, the fourth event brings it
		// to 0 and ends the wait. Events are not matched to players, so one player's repeats also
		// count down.
		this.count = game.getPlayerCount();
		initEvent();
	}
	
	private class QiangZhuangListener implements IEventListener{
		@Override
		public void onEvent(EventArg args) {
			count--;
			if(count>0){
				return;
			}
			removeEvent();
			finish(0L);
			game.qiangZhuangOver();
		}
	}
	
	private void initEvent(){
		game.addListener(GameEventType.QIANGZHUANG.getValue(), qiangZhuangListener);
	}
	
	private void removeEvent(){
		game.removeListener(GameEventType.QIANGZHUANG.getValue(), qiangZhuangListener);
	}
	
	@Override
	public void executeImp(BriviTecGame module, long tick) {
		super.executeImp(module, tick);
		removeEvent();
		finish(0L);
		module.qiangZhuangOver();
	}
}
