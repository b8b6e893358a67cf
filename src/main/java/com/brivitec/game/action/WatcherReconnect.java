/*
 * Game action carrying one player from construction; executing it passes that player to the
 * BriviTecGame module's reconnect as well as the inherited step.
 */
package com.brivitec.game.action;

import com.game.BriviTecGame;
import com.game.action.BaseGameAction;
import com.game.object.inf.IGamePlayer;

public class WatcherReconnect extends BaseGameAction<BriviTecGame>{
	
	private IGamePlayer player = null;
	
	public WatcherReconnect(IGamePlayer player) {
		this.player = player;
	}
	
	@Override
	public void executeImp(BriviTecGame module, long tick) {
		// The reconnect happens before the base step runs.
		module.reconnect(player);
		super.executeImp(module, tick);
	}
}
