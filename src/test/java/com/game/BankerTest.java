/*
 * Exercises the banker rules chosen by setFirstPlayerRule on a Table. Rule 1 fixes the banker.
 * Rule 2 draws among the players who grab, or among all of them after a timeout. Rule 3 offers the
 * bank to each seat after the banker in turn. Each test drives the game through Table helpers and
 * game-time steps, then checks the banker id and that play moved on to XIA_ZHU.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.game.entity.info.ClubInfo;
import com.game.type.GameMode;
import com.game.type.GameState;

import org.junit.jupiter.api.Test;

class BankerTest {
	@Test
	void ruleOneMakesTheCreatorOrInAClubTheHandStarterBanker() {
		Table t = new Table(3, 1);
		t.room.prepare(t.user(3));
		t.room.prepare(t.user(2));
		// After users 3 and 2 prepare, 100 ms of game time starts the hand with creator 1 as
		// banker and skips QiangZhuang.
		t.pass(100);
		assertEquals(1, t.game().getZhuangPlayerID());
		assertEquals(GameState.XIA_ZHU, t.state());

		Table club = new Table(3, 1, GameMode.CARD, new ClubInfo(5, false));
		club.room.getRoomInfo().setCreatorId(2);
		assertTrue(club.room.handStart(club.user(2)));
		club.pass(100);
		assertEquals(2, club.game().getZhuangPlayerID());
	}

	@Test
	void ruleTwoDrawsTheBankerAmongGrabbersOnceAllAnswered() {
		Table t = new Table(3, 2).start();
		assertEquals(GameState.QiangZhuang, t.state());
		t.grab(1, 0).grab(2, 1);
		assertEquals(GameState.QiangZhuang, t.state());
		t.grab(3, 0);
		assertEquals(GameState.XIA_ZHU, t.state());
		assertEquals(2, t.game().getZhuangPlayerID());
	}

	@Test
	void ruleTwoDrawsAmongAllAfterFiveSecondsWithoutGrabbers() {
		// start already passes 100 ms, so 4800 ms more stays under five seconds and 300 ms more
		// crosses it.
		Table t = new Table(3, 2).start().pass(4800);
		assertEquals(GameState.QiangZhuang, t.state());
		t.pass(300);
		assertEquals(GameState.XIA_ZHU, t.state());
		int banker = t.game().getZhuangPlayerID();
		assertTrue(banker >= 1 && banker <= 3);
		// A player who never answered the grab is recorded with -1.
		assertEquals(-1, t.player(2).getQiangZhuang());
	}

	@Test
	void ruleThreeOffersTheBankSeatBySeatAfterTheBanker() {
		Table t = new Table(3, 3).start();
		assertEquals(1, t.game().getZhuangPlayerID());
		// The first rule 3 hand makes creator 1 banker; bets and finish play it out, so the second
		// start runs the seat-by-seat offer.
		t.bet(2, 10).bet(3, 10).finish().start();
		assertEquals(GameState.QiangZhuang, t.state());
		assertEquals(2, t.game().getCurrentPlayer().getUserId());
		// Declining hands the offer to the next seat, and 3 accepting ends the offer at once.
		t.grab(2, 0);
		assertEquals(3, t.game().getCurrentPlayer().getUserId());
		t.grab(3, 1);
		assertEquals(3, t.game().getZhuangPlayerID());
		assertEquals(GameState.XIA_ZHU, t.state());
	}

	@Test
	void ruleThreeKeepsTheBankerWhenEveryoneDeclines() {
		// Each unanswered offer times out after 5000 ms, moving it from 2 to 3; once 3 also times
		// out, old banker 1 stays.
		Table t = new Table(3, 3).start().bet(2, 10).bet(3, 10).finish().start().pass(5000);
		assertEquals(3, t.game().getCurrentPlayer().getUserId());
		t.pass(5000);
		assertEquals(1, t.game().getZhuangPlayerID());
		assertEquals(GameState.XIA_ZHU, t.state());
	}
}
