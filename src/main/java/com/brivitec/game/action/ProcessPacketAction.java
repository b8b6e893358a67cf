/*
 * Sends one client message to its command handler. The message's command number picks a command
 * from the BriviTecCommand component, which then runs with the game, the player and the message. A
 * failed lookup or run is logged with the player's user id, and the base executeImp runs in
 * finally either way.
 */
package com.brivitec.game.action;

import com.bdsk.command.AbstractCommandComponent;
import com.bdsk.component.ComponentManager;
import com.brivitec.pb.GameMsgProto;
import com.brivitec.player.BriviTecPlayer;
import com.game.BriviTecGame;
import com.game.action.BaseGameAction;
import com.game.command.AbstractGameCommand;
import com.game.component.BriviTecCommand;

public class ProcessPacketAction extends BaseGameAction<BriviTecGame> {
	private GameMsgProto.GameMsgCS gameRecvMsg = null;
	private BriviTecPlayer player = null;

	public ProcessPacketAction(BriviTecPlayer player, GameMsgProto.GameMsgCS gameRecvMsg) {
		this.player = player;
		this.gameRecvMsg = gameRecvMsg;
	}

	public ProcessPacketAction(BriviTecPlayer player, GameMsgProto.GameMsgCS gameRecvMsg,int delay) {
		super(delay);
		this.player = player;
		this.gameRecvMsg = gameRecvMsg;
	}

	@Override
	public void executeImp(BriviTecGame game, long tick) {
		try {
			// cmdId is read in the outer try so the inner catch can log it in hex with the player
			// id.
			int cmdId = this.gameRecvMsg.getGameCmd().getNumber();
			try {
				AbstractCommandComponent<?> cmdComponent = (AbstractCommandComponent<?>) ComponentManager.getInstance()
						.getComponent(BriviTecCommand.NAME);
				@SuppressWarnings("unchecked")
				AbstractGameCommand<BriviTecGame, BriviTecPlayer, GameMsgProto.GameMsgCS> command = (AbstractGameCommand<BriviTecGame, BriviTecPlayer, GameMsgProto.GameMsgCS>) cmdComponent.getCommand((short) cmdId);
				
				if (command != null) {
					command.execute(game, player, gameRecvMsg);
				} else {
					logger.error(String.format("user Id: %d", this.player.getUserId()));
				}
			} 
			catch (Exception e) {
				logger.error(String.format("player Id: %d  cmd:0x%x", this.player.getUserId(), cmdId), e);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("processData error!", ex);
		}
		finally{
			super.executeImp(game, tick);
		}
	}
}
