/*
 * Runs the state step for the game's current state once the game's wait time is earlier than the
 * tick. Each listed state calls its own game method, and other states do nothing.
 */
package com.brivitec.game.action;

import com.game.BriviTecGame;
import com.game.action.BaseGameAction;

public class CheckBriviTecGameStateAction extends BaseGameAction<BriviTecGame> {
	public CheckBriviTecGameStateAction(int period) {
		super(period);
	}
	
	@Override
	public void executeImp(BriviTecGame module, long tick) {
		// Until the tick passes the wait time, neither the state step nor the base executeImp
		// runs.
		if(module.getWaitTime()<tick){
			switch(module.getCurGameState()){
			case Inited:
				module.getZhuangState();
				break;
			case GameOver:
				module.stop();
				break;
			case QiangZhuang:
				module.qiangZhuangState();
				break;
			case ZHI_TOU:
				module.zhiTouState();
				break;
			case XIA_ZHU:
				module.xiaZhuState();
				break;
			case DLL_LIANG_PAI:
				module.sendGameOver();
				break;
			case DLL_JIE_SUAN:
				module.gameOver();
				break;	
			default:
				break;
			}
			super.executeImp(module, tick);
		}
	}
}
