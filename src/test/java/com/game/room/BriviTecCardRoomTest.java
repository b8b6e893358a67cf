/*
 * Checks room behaviour of BriviTecCardRoom through Table. It covers diamond charging on seating,
 * when hands start by themselves and who may start one. It also covers robot and absent-banker
 * play, game records read back from Redis, and the ready state and countdown after a hand.
 */
package com.game.room;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.game.Table;
import com.game.entity.info.ClubInfo;
import com.game.pb.CommonMsgProto;
import com.game.pb.RoomMsgProto;
import com.game.type.GameMode;
import com.game.type.GameState;

import java.util.List;

import org.junit.jupiter.api.Test;

class BriviTecCardRoomTest {
	private static final int[] DICE = {5, 2, 2, 3, 3, 6, 1, 1, 2};

	@Test
	void theCreatorPaysTwoDiamondsAndOthersOne() {
		Table t = new Table(2, 1);
		// Each user starts with 10 diamonds; the creator is charged 2 and the others 1, in club
		// rooms as well.
		assertEquals(8, t.user(1).getPlayerInfo().getDiamonds());
		assertEquals(9, t.user(2).getPlayerInfo().getDiamonds());
		Table club = new Table(2, 1, GameMode.CARD, new ClubInfo(5, false));
		assertEquals(8, club.user(1).getPlayerInfo().getDiamonds());
		assertEquals(9, club.user(2).getPlayerInfo().getDiamonds());
	}

	@Test
	void handsStartAutomaticallyWithTwoOnlyWhenTheCreatorIsSeatedOrInAClub() {
		assertEquals(2, new Table(2, 1).room.getAutoStartPlayerCount());
		Table t = new Table(0, 1);
		t.room.addPlayer(t.user(2), 1, true);
		t.room.addPlayer(t.user(3), 2, true);
		// Without creator 1 seated, the auto-start count is 100, so two players no longer start a
		// hand.
		assertEquals(100, t.room.getAutoStartPlayerCount());
		Table club = new Table(0, 1, GameMode.CARD, new ClubInfo(5, false));
		club.room.addPlayer(club.user(2), 1, true);
		assertEquals(2, club.room.getAutoStartPlayerCount());
	}

	@Test
	void handStartAnswersWhetherAHandStartedAndRecordsTheStarter() {
		// A lone player cannot start a hand; among five, user 2 cannot either, but the creator
		// can.
		assertFalse(new Table(1, 3).room.handStart(new Table(1, 3).user(1)));
		Table t = new Table(5, 3);
		assertFalse(t.room.handStart(t.user(2)));
		assertTrue(t.room.handStart(t.user(1)));
		t.pass(100);
		assertEquals(1, t.game().getZhuangPlayerID());
	}

	@Test
	void aSeatedRobotPlaysTheHandLikeAnyPlayer() {
		Table t = new Table(3, 1);
		t.user(3).getPlayerInfo().setIsRobot(true);
		t.play(DICE, 20, 10);
		assertEquals(GameState.Stopped, t.state());
		// Robot 3 is settled like anyone else and loses 10 with DICE.
		assertEquals(-10, t.bunko(3));
	}

	@Test
	void aNewBankerIsDrawnWhenTheBankerHasLeftTheClubTable() {
		for (int rule : new int[] {1, 3}) {
			Table t = new Table(4, rule, GameMode.CARD, new ClubInfo(5, false)).start().bet(2, 10).bet(3, 10).bet(4, 10).finish();
			// Empties seat 0 to take banker 1 off the table; rule 3 needs 10 s more than rule 1
			// before a new banker from 2 to 4 is set.
			t.room.places[0].setPlayer(null);
			t.room.prepare(t.user(2));
			t.room.prepare(t.user(3));
			t.pass(rule == 1 ? 100 : 10100);
			int banker = t.game().getZhuangPlayerID();
			assertTrue(banker >= 2 && banker <= 4);
			assertEquals(GameState.XIA_ZHU, t.state());
		}
	}

	@Test
	void recordsComeFromRedisNewestFirst() throws Exception {
		Table t = new Table(3, 1).play(DICE, 20, 10).play(DICE, 20, 10);
		// Two played hands leave two records, and getGameRecord puts them in user 2's last packet.
		t.room.getGameRecord(t.user(2));
		List<CommonMsgProto.CommonMsgPB> packets = t.user(2).getPackets();
		CommonMsgProto.CommonMsgPB packet = packets.get(packets.size() - 1);
		assertEquals(16944, packet.getCode());
		RoomMsgProto.RoomMsgSC records = RoomMsgProto.RoomMsgSC.parseFrom(packet.getBody());
		assertEquals(2, records.getGameRecordCount());
		assertEquals(1, records.getGameRecord(0).getCurGames());
		assertEquals(20, records.getGameRecord(0).getGameRecordInfo(1).getBunko());
	}

	@Test
	void afterAHandAutoPlayersOnlineAreReadyAndTheNextCountdownIsSevenSeconds() {
		Table t = new Table(3, 1);
		// Auto-fight is on for 2 and 3, but 3 is offline, so after the hand only seat 1 (user 2)
		// is PREPARE.
		t.user(2).getAutoFight().setStatus(true);
		t.user(3).getAutoFight().setStatus(true);
		t.user(3).setOffline(true);
		t.play(DICE, 20, 10);
		assertEquals(GameState.Stopped, t.state());
		assertEquals(PlaceType.UNPREPARE, t.room.places[0].getState());
		assertEquals(PlaceType.PREPARE, t.room.places[1].getState());
		assertEquals(PlaceType.UNPREPARE, t.room.places[2].getState());
		// The next countdown is due 7000 ms from now on the wall clock, not game time, within 50
		// ms.
		assertEquals(7000, t.room.getCountDownDelay() - System.currentTimeMillis(), 50);
	}
}
