/*
 * Handles command code 10. A bet is forwarded to the game's xiazhu, with the packet's xiaZhu
 * operation value, only while the game is in the XIA_ZHU state; in any other state the request is
 * logged as an error and dropped.
 */
package com.brivitec.command;

import com.bdsk.command.ICode;
import com.brivitec.pb.GameMsgProto;
import com.brivitec.player.BriviTecPlayer;
import com.game.BriviTecGame;
import com.game.command.AbstractGameCommand;
import com.game.type.GameState;

/**
 * <p>10 下注 </p>
 */

@ICode(code = 10, desc = "下注")
public class XiaZhuCmd extends AbstractGameCommand<BriviTecGame, BriviTecPlayer, GameMsgProto.GameMsgCS> {
    @Override
    public void execute(BriviTecGame game, BriviTecPlayer player,
                        GameMsgProto.GameMsgCS packet) {
        // 判断是否能下注
        if (game.getCurGameState() != GameState.XIA_ZHU) {
            LOGGER.error("Not xiazhu state userId:" + player.getPlayersID()
                    + ", current state :" + game.getCurGameState().getValue());
            return;
        }
        game.xiazhu(player,packet.getOperation().getXiaZhu());
    }
}
