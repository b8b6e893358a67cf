/*
 * Delays a state change. Building the action marks the game as in delay. When it runs, it sets the
 * stored state with sendDelay, queues a ZhiTouAction with the same sendDelay, then clears the
 * flag.
 */
package com.brivitec.game.action;

import com.game.BriviTecGame;
import com.game.action.BaseGameAction;
import com.game.type.GameState;

public class GameStateChangeAction	extends BaseGameAction<BriviTecGame> {
	
	private GameState gameState;
	private int sendDelay;
	public GameStateChangeAction(BriviTecGame module,GameState state, int delay,int sendDelay) {
		super(delay*1000, 0);
		this.gameState = state;
		this.sendDelay = sendDelay;
		module.setInDelay(true);
	}
	
	@Override
	public void executeImp(BriviTecGame module, long tick) {
		super.executeImp(module, tick);
		module.setCurState(gameState,sendDelay);
		module.addAction(new ZhiTouAction(module, sendDelay));
		module.setInDelay(false);
	}
}
