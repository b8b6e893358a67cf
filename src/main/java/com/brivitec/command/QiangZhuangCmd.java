/*
 * Handles the command bound to code 13. Unless the game is in the QiangZhuang state, it logs an
 * error with the player id and the state code and returns. Otherwise it passes the player and the
 * packet's qiangZhuang operation value to the game.
 */
package com.brivitec.command;

import com.bdsk.command.ICode;
import com.brivitec.pb.GameMsgProto;
import com.brivitec.player.BriviTecPlayer;
import com.game.BriviTecGame;
import com.game.command.AbstractGameCommand;
import com.game.type.GameState;

/**
 * <p> 抢庄操作 13 </p>
 */

@ICode(code = 13, desc = "抢庄")
public class QiangZhuangCmd extends AbstractGameCommand<BriviTecGame, BriviTecPlayer, GameMsgProto.GameMsgCS> {

    @Override
    public void execute(BriviTecGame game, BriviTecPlayer player,
                        GameMsgProto.GameMsgCS packet) {
        // 判断是否能抢
        if (game.getCurGameState() != GameState.QiangZhuang) {
            LOGGER.error("Not qiangzhuang state userId:" + player.getPlayersID()
                    + ", current state :" + game.getCurGameState().getValue());
            return;
        }
        game.qiangZhuang(player,packet.getOperation().getQiangZhuang());
    }
}
