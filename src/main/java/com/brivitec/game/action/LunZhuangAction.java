/*
 * Ends the LunZhuang wait on the first QIANGZHUANG event or on the action's own run, whichever
 * comes first. Either way it removes the listener, calls finish(0L), and then calls lunZhuangOver
 * on the game.
 */
package com.brivitec.game.action;

import com.bdsk.event.EventArg;
import com.bdsk.event.IEventListener;
import com.game.BriviTecGame;
import com.game.action.BaseGameAction;
import com.game.type.GameEventType;

public class LunZhuangAction extends BaseGameAction<BriviTecGame> {
	
	private BriviTecGame game;
	
	private IEventListener lunZhuangListener;
	
	public LunZhuangAction(BriviTecGame module, int delay) {
		// The delay is scaled by 1000 before it goes to the base action, so a delay of 5 becomes
		// 5000.
		super(delay*1000, 0);
		this.game = module;
		this.lunZhuangListener = new LunZhuangListener();
		// The listener is registered when the action is built, not on its first run.
		initEvent();
	}
	
	private class LunZhuangListener implements IEventListener{
		@Override
		public void onEvent(EventArg args) {
			removeEvent();
			finish(0L);
			game.lunZhuangOver();
		}
	}
	
	private void initEvent(){
		game.addListener(GameEventType.QIANGZHUANG.getValue(), lunZhuangListener);
	}
	
	private void removeEvent(){
		game.removeListener(GameEventType.QIANGZHUANG.getValue(), lunZhuangListener);
	}
	
	@Override
	public void executeImp(BriviTecGame module, long tick) {
		super.executeImp(module, tick);
		removeEvent();
		finish(0L);
		module.lunZhuangOver();
	}
}
