/*
 * Handles command code 2 by passing the player straight to the game's reconnect. There is no state
 * check, so the command is accepted in any game state.
 */
package com.brivitec.command;

import com.bdsk.command.ICode;
import com.brivitec.pb.GameMsgProto;
import com.brivitec.player.BriviTecPlayer;
import com.game.BriviTecGame;
import com.game.command.AbstractGameCommand;

/**
 * <p>2 断线重连</p>
 */

@ICode(code = 2, desc = "断线重连")
public class ReconnectCmd  extends AbstractGameCommand<BriviTecGame, BriviTecPlayer, GameMsgProto.GameMsgCS> {
    @Override
    public void execute(BriviTecGame game, BriviTecPlayer player,
                        GameMsgProto.GameMsgCS packet) {
        game.reconnect(player);
    }
}
