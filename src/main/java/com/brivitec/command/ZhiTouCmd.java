/*
 * Handles command code 11. Only during the ZHI_TOU state does it call the game's zhiTouTip for the
 * player; in any other state it logs an error with the player id and the current state code and
 * returns. The packet's contents are never read.
 */
package com.brivitec.command;

import com.bdsk.command.ICode;
import com.brivitec.pb.GameMsgProto;
import com.brivitec.player.BriviTecPlayer;
import com.game.BriviTecGame;
import com.game.command.AbstractGameCommand;
import com.game.type.GameState;

/**
 * <p> 提示抛骰子 11 </p>
 */
@ICode(code = 11, desc = "庄掷骰")
public class ZhiTouCmd  extends AbstractGameCommand<BriviTecGame, BriviTecPlayer, GameMsgProto.GameMsgCS> {
    @Override
    public void execute(BriviTecGame game, BriviTecPlayer player,
                        GameMsgProto.GameMsgCS packet) {
        // 判断是否能抛骰子
        if (game.getCurGameState() != GameState.ZHI_TOU) {
            LOGGER.error("Not xiazhu state userId:" + player.getPlayersID()
                    + ", current state :" + game.getCurGameState().getValue());
            return;
        }
        game.zhiTouTip(player);
    }
}
