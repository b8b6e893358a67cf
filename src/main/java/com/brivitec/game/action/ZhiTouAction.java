/*
 * Waits for a DLL_ZhuangZhiTou event, hands its source player to zhiTou, then removes the listener
 * and calls finish(0L). If the action runs first, it calls zhiTouTip for the current player after
 * the base executeImp.
 */
package com.brivitec.game.action;

import com.bdsk.event.EventArg;
import com.bdsk.event.IEventListener;
import com.brivitec.player.BriviTecPlayer;
import com.game.BriviTecGame;
import com.game.action.BaseGameAction;
import com.game.type.GameEventType;

public class ZhiTouAction extends BaseGameAction<BriviTecGame> {
	
	private BriviTecGame game;
	
	private IEventListener zhiTouListener;
	
	public ZhiTouAction(BriviTecGame module, int delay) {
		super(delay*1000, 0);
		this.game = module;
		this.zhiTouListener = new ZhiTouListener();
		// Registering here means that when GameStateChangeAction builds this action, the listener
		// is active before addAction queues it.
		this.initEvent();
	}
	
	private class ZhiTouListener implements IEventListener{
		@Override
		public void onEvent(EventArg args) {
			BriviTecPlayer player = (BriviTecPlayer) args.getSource();
			game.zhiTou(player);
			removeEvent();
			finish(0L);
		}
	}
	
	private void initEvent(){
		game.addListener(GameEventType.DLL_ZhuangZhiTou.getValue(), zhiTouListener);
	}
	
	private void removeEvent(){
		game.removeListener(GameEventType.DLL_ZhuangZhiTou.getValue(), zhiTouListener);
	}
	
	@Override
	public void executeImp(BriviTecGame module, long tick) {
		super.executeImp(module, tick);
		module.zhiTouTip(module.getCurrentPlayer());
	}
}
