/*
 * Plays whole hands through Table with preset dice to check betting, rolling turns, settlement and
 * the messages players receive. Tests start a hand, send bets and rolls as users and advance game
 * time. They then read player results, room and club balances, Redis records, and the GAME_OVER,
 * CHANGE_STATE and RECONNECT messages each user got.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bdsk.util.RedisClient;
import com.brivitec.cardtype.CardType;
import com.brivitec.cardtype.CheckCardType;
import com.brivitec.pb.GameMsgProto;
import com.brivitec.pb.GameMsgProto.GameCmdType;
import com.game.entity.info.ClubInfo;
import com.game.entity.info.RoomCardCoinInfo;
import com.game.room.RoomComponent;
import com.game.type.GameMode;
import com.game.type.GameState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import redis.clients.util.SafeEncoder;

class HandTest {
	/** Banker 1 JIAWU; 2 JIALIU wins, 3 JIAER loses. */
	private static final int[] DICE = {5, 2, 2, 3, 3, 6, 1, 1, 2};

	@Test
	void betsStartRollingOnceEveryXianBet() {
		Table t = new Table(3, 1).start();
		assertEquals(GameState.XIA_ZHU, t.state());
		// A second bet by the same xian is ignored, so 2 keeps 20, not 30, and the state waits
		// until 3 bets.
		t.bet(2, 20).bet(2, 30);
		assertEquals(20, t.player(2).getMultiple());
		assertEquals(GameState.XIA_ZHU, t.state());
		t.bet(3, 10);
		assertEquals(GameState.ZHI_TOU, t.state());
	}

	@Test
	void xianWhoDidNotBetGetTheMinimum() {
		// After 10 s of XIA_ZHU, 3, who never bet, is given the minimum of 5.
		Table t = new Table(3, 1).start().bet(2, 20).pass(10000);
		assertEquals(GameState.ZHI_TOU, t.state());
		assertEquals(20, t.player(2).getMultiple());
		assertEquals(5, t.player(3).getMultiple());

		Table bomb = new Table(3, 1);
		// With bombBet set, a silent xian gets 10 instead of 5.
		bomb.room.getRoomInfo().setBombBet(1);
		bomb.start().pass(10200);
		assertEquals(10, bomb.player(2).getMultiple());
	}

	@Test
	void bankerRollsAgainOnZapaiThenXianRollInSeatOrderAndIdleRollsAreMadeForThem() {
		// Dice come three per roll from the preset: 1,3,5 gives ZAPAI and 5,2,2 JIAWU for the
		// banker, then 3,3,6 goes to 2 and 1,1,2 to 3.
		Table t = new Table(3, 1).start(1, 3, 5, 5, 2, 2, 3, 3, 6, 1, 1, 2).bet(2, 20).bet(3, 10);
		t.roll(1);
		assertEquals(CardType.ZAPAI, t.player(1).getCardInfo().getCardType());
		t.roll(1).pass(3000);
		// After ZAPAI the turn stays with banker 1, who rolls again.
		assertEquals(1, t.game().getCurrentPlayer().getUserId());
		t.roll(1).pass(3000);
		assertEquals(CardType.JIAWU, t.player(1).getCardInfo().getCardType());
		assertEquals(2, t.game().getCurrentPlayer().getUserId());
		// 2 never rolls, so after 15 s a roll is made for 2 from the next preset dice.
		t.pass(15000);
		assertEquals(CardType.JIALIU, t.player(2).getCardInfo().getCardType());
		t.pass(3000);
		assertEquals(3, t.game().getCurrentPlayer().getUserId());
		t.roll(3);
		assertEquals(GameState.DLL_LIANG_PAI, t.state());
	}

	@Test
	void eightZapaiRollsEndInADrawnHand() {
		// Eight preset rolls of 1,3,5, each of them ZAPAI.
		int[] dice = new int[24];
		for (int i = 0; i < dice.length; i += 3) {
			dice[i] = 1;
			dice[i + 1] = 3;
			dice[i + 2] = 5;
		}
		Table t = new Table(2, 1).start(dice).bet(2, 10);
		for (int i = 0; i < 7; i++) {
			t.roll(1).pass(3000);
			assertEquals(CardType.ZAPAI, t.player(1).getCardInfo().getCardType());
		}
		// The eighth banker roll must not be ZAPAI, so the dice shown differ from the preset 1,3,5
		// yet still match their type by checkCardType.
		t.roll(1);
		CardType drawn = t.player(1).getCardInfo().getCardType();
		assertNotEquals(CardType.ZAPAI, drawn);
		assertEquals(drawn, CheckCardType.checkCardType(t.player(1).getCardInfo().getCurrentCards()));
	}

	@Test
	void wholeHandSettlesEachPlayer() {
		Table t = new Table(3, 1).play(DICE, 20, 10);
		// Banker JIAWU loses 20 to 2's JIALIU and wins 10 from 3's JIAER: 10 - 20 = -10.
		assertEquals(-10, t.bunko(1));
		assertEquals(20, t.bunko(2));
		assertEquals(-10, t.bunko(3));
		GameMsgProto.GameMsgSC over = null;
		for (GameMsgProto.GameMsgSC msg : t.received(3)) {
			// Keeps the last GAME_OVER message 3 received; its second settle entry holds 20, user
			// 2's win.
			over = msg.getGameCmd() == GameCmdType.GAME_OVER ? msg : over;
		}
		assertEquals(20, over.getSettle(1).getBunko());
		assertEquals(GameState.Stopped, t.state());
	}

	@Test
	void bankerPaysAllOnJiayiAndTakesAllOnBaoziDoubledByFanBei() {
		Table pay = new Table(3, 1).play(new int[] {2, 2, 1}, 20, 10);
		// Banker JIAYI from 2,2,1 pays every bet: -(20 + 10) = -30.
		assertEquals(List.of(-30, 20, 10), List.of(pay.bunko(1), pay.bunko(2), pay.bunko(3)));
		assertEquals(2, pay.received(2).stream().filter(m -> m.getGameCmd() == GameCmdType.GAME_OVER).findFirst().get().getAllKillOrAllLose());

		Table kill = new Table(3, 1).play(new int[] {3, 3, 3}, 20, 10);
		// Banker BAOZI from 3,3,3 takes every bet, 20 + 10 = 30; with fanBei set, the same hand
		// doubles each amount.
		assertEquals(List.of(30, -20, -10), List.of(kill.bunko(1), kill.bunko(2), kill.bunko(3)));

		Table fanBei = new Table(3, 1);
		fanBei.room.getRoomInfo().setFanBei(1);
		fanBei.play(new int[] {3, 3, 3}, 20, 10);
		assertEquals(List.of(60, -40, -20), List.of(fanBei.bunko(1), fanBei.bunko(2), fanBei.bunko(3)));
	}

	@Test
	void sameTypeComparesBySumAndEqualSumsTie() {
		Table t = new Table(4, 1);
		t.room.getRoomInfo().setFanBei(1);
		// Banker 3,3,2 (JIAER, 8); 1,1,2 JIAER 4 loses; 3,3,2 ties; 4,4,4 BAOZI wins double.
		t.play(new int[] {3, 3, 2, 1, 1, 2, 3, 3, 2, 4, 4, 4}, 10, 10, 10);
		// The banker nets +10 from 2, 0 from 3 and -20 to 4, which is -10; fanBei doubles only the
		// BAOZI win, not the JIAER results.
		assertEquals(List.of(-10, -10, 0, 20), List.of(t.bunko(1), t.bunko(2), t.bunko(3), t.bunko(4)));
	}

	@Test
	void clubCoinCapSharesTheShortfallAmongWinners() {
		Table t = new Table(4, 1, GameMode.CARD_COIN, new ClubInfo(7, false));
		for (int id = 1; id <= 4; id++) {
			// User 4 holds only 20 club coin, and the others 100.
			t.user(id).getCurPlayerClubInfo().setCoin(id == 4 ? 20 : 100);
		}
		// 2 and 3 win 10 and 20; 4 loses 30 with 20 club coin: 10 short, shared 3 and 6 plus 1.
		t.play(new int[] {5, 2, 2, 3, 3, 6, 4, 4, 6, 1, 1, 2}, 10, 20, 30);
		assertEquals(-20, t.bunko(4));
		// The banker still nets 30 - 10 - 20 = 0, so the cut falls on 2 and 3, whose sum drops
		// from 30 to 20.
		assertEquals(0, t.bunko(1));
		assertEquals(20, t.bunko(2) + t.bunko(3));
		assertTrue(t.bunko(2) == 7 || t.bunko(2) == 6);
		assertEquals(0, t.user(4).getCurPlayerClubInfo().getCoin());
	}

	@Test
	void gameOverUpdatesIntegralClubCoinBankerCountsAndRecords() {
		Table t = new Table(3, 1, GameMode.CARD_COIN, new ClubInfo(7, false)).play(DICE, 20, 10);
		RoomCardCoinInfo banker = RoomComponent.getInstance().getPlayerRoomCardInfo(t.room.getRoomInfo().getId(), 1);
		assertEquals(new BigDecimal(-10), banker.getIntegral());
		assertEquals(1, banker.getZhuangTimes());
		// 2 started with 100 club coin and won 20.
		assertEquals(120, t.user(2).getCurPlayerClubInfo().getCoin());
		assertEquals(1, t.room.getRoomInfo().getCurrentGames());
		// One hand pushes one record onto the room's Redis list, whose key is CADR_ROOM_RECORD
		// followed by the room id.
		byte[] key = SafeEncoder.encode("CADR_ROOM_RECORD" + t.room.getRoomInfo().getId());
		assertEquals(1, RedisClient.getInstance().lrang(key, 0, -1).size());
		assertEquals(GameState.Stopped, t.state());
	}

	@Test
	void coinRoomChangesEachPlayersCoinByTheResult() {
		Table t = new Table(3, 1, GameMode.COIN, null).play(DICE, 20, 10);
		// COIN rooms move each user's starting 1000 coin: 1000 - 10, 1000 + 20 and 1000 - 10.
		assertEquals(new BigDecimal(990), t.user(1).getPlayerInfo().getCoin());
		assertEquals(new BigDecimal(1020), t.user(2).getPlayerInfo().getCoin());
		assertEquals(new BigDecimal(990), t.user(3).getPlayerInfo().getCoin());
	}

	@Test
	void reconnectSendsTheTableAndTakesAWatcherOffTheOfflineList() {
		Table t = new Table(3, 1).start(DICE).bet(2, 20).bet(3, 10).roll(1);
		// 2 reconnects in ZHI_TOU after only the banker has rolled. The reply carries the state,
		// the banker's dice as the first card info and 2's bet at operation index 1, with no
		// settlement yet.
		t.send(2, GameCmdType.RECONNECT, GameMsgProto.OperationMsg.newBuilder());
		GameMsgProto.GameMsgSC table = t.last(2);
		assertEquals(GameCmdType.RECONNECT, table.getGameCmd());
		assertEquals(GameState.ZHI_TOU.getValue(), table.getState());
		assertEquals(List.of(5, 2, 2), table.getCardInfo(0).getCurIndexList());
		assertEquals(20, table.getOperation(1).getXiaZhu());
		assertEquals(0, table.getSettleCount());

		// A watcher added mid-hand goes on offlineWatchers; its first command, here a bet, takes
		// it off and is answered with RECONNECT.
		t.room.addWatcher(t.user(9));
		assertTrue(t.game().offlineWatchers.contains(t.user(9)));
		t.bet(9, 10);
		assertFalse(t.game().offlineWatchers.contains(t.user(9)));
		assertEquals(GameCmdType.RECONNECT, t.last(9).getGameCmd());

		t.finish().send(3, GameCmdType.RECONNECT, GameMsgProto.OperationMsg.newBuilder());
		// After the hand, a reconnect reply includes settlement, where entry 2 is 3's -10.
		assertEquals(-10, t.last(3).getSettle(2).getBunko());
	}

	@Test
	void everyStateChangeIsBroadcastWithSettlementOnlyAfterTheReveal() {
		Table t = new Table(3, 1).play(DICE, 20, 10);
		List<Integer> states = new ArrayList<>();
		for (GameMsgProto.GameMsgSC msg : t.received(2)) {
			if (msg.getGameCmd() == GameCmdType.CHANGE_STATE) {
				states.add(msg.getState());
				// The banker id appears only after QiangZhuang, and settle entries, three for
				// three players, only from GameOver on.
				assertEquals(msg.getState() > GameState.QiangZhuang.getValue(), msg.hasZhuangID());
				assertEquals(msg.getState() >= GameState.GameOver.getValue() ? 3 : 0, msg.getSettleCount());
				if (msg.getState() == GameState.ZHI_TOU.getValue()) {
					assertTrue(msg.hasCurrentUserID());
				}
			}
		}
		// Rule 1 skips QiangZhuang (1) and the broadcasts never show DLL_JIE_SUAN (5): Inited,
		// XIA_ZHU, one ZHI_TOU per roller, reveal, GameOver, Stopped.
		assertEquals(List.of(0, 2, 3, 3, 3, 4, 6, 7), states);
	}

	@Test
	void commandsOutOfTheirStateAreDropped() {
		// A roll by 2 during XIA_ZHU deals no dice, and a grab outside QiangZhuang leaves 0.
		Table t = new Table(3, 1).start(DICE).roll(2).grab(2, 1);
		assertEquals(0, t.player(2).getCardInfo().getCardCount());
		assertEquals(0, t.player(2).getQiangZhuang());
		// Once both xian have bet, the state is ZHI_TOU, so the banker's bet is dropped and its
		// multiple stays 0.
		t.bet(2, 20).bet(3, 10).bet(1, 50);
		assertEquals(0, t.player(1).getMultiple());
	}
}
