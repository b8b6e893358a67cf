/*
 * Test harness around one BriviTecCardRoom. It builds the room with seated users, drives the game
 * by sending protobuf commands as a user, advances a private game clock, and decodes the packets
 * each user got. Every command is followed by 100 ms of game time, so what it triggers can run
 * before the next helper call.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bdsk.component.ComponentManager;
import com.brivitec.pb.GameMsgProto;
import com.brivitec.player.BriviTecPlayer;
import com.game.component.BriviTecCommand;
import com.game.entity.info.ClubInfo;
import com.game.object.GamePlayer;
import com.game.pb.CommonMsgProto;
import com.game.room.BriviTecCardRoom;
import com.game.type.GameMode;
import com.game.type.GameState;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** A room on the stand-in server, its users 1..n seated in order (user 1 created it), and game time. */
public class Table {
	/**
	 * Seeded from the wall clock so ids differ between runs, since Redis record keys contain the
	 * room id.
	 */
	private static final AtomicInteger ROOM_IDS = new AtomicInteger((int) (System.currentTimeMillis() % 1_000_000_000));

	static {
		// Registers the command component once per JVM, before any room exists; addComponent runs
		// its init, which loads the annotated command classes.
		ComponentManager.getInstance().addComponent(new BriviTecCommand());
	}

	public final BriviTecCardRoom room = new BriviTecCardRoom(ROOM_IDS.incrementAndGet());
	private final Map<Integer, GamePlayer> users = new HashMap<>();
	/**
	 * Game time in ms, starting at 0 for each Table and advanced only by pass.
	 */
	private long clock;

	public Table(int players, int rule, GameMode mode, ClubInfo club) {
		room.getRoomInfo().setCreatorId(1);
		room.getRoomInfo().setFirstPlayerRule(rule);
		room.getRoomInfo().setGameMode(mode.getValue());
		room.getRoomInfo().setTotalGames(8);
		if (club != null) {
			room.setClubInfo(club);
		}
		for (int id = 1; id <= players; id++) {
			// User id n sits in seat n - 1, so seat 0 holds creator 1.
			room.addPlayer(user(id), id - 1, true);
		}
	}

	public Table(int players, int rule) {
		this(players, rule, GameMode.CARD, null);
	}

	public GamePlayer user(int id) {
		// Each user is created once and cached, so it keeps its packets and balances; tests read
		// back 1000 as coin and 10 as diamonds.
		return users.computeIfAbsent(id, key -> new GamePlayer(id, 1000, 10, 100));
	}

	public BriviTecGame game() {
		return (BriviTecGame) room.getGame();
	}

	public BriviTecPlayer player(int id) {
		return game().getPlayerByUserID(id);
	}

	public int bunko(int id) {
		return player(id).getBunko();
	}

	public GameState state() {
		return game().getCurGameState();
	}

	/** User 1 starts a hand with these preset dice. */
	public Table start(int... dice) {
		assertTrue(room.handStart(user(1)));
		// Dice become bytes for setAdminCard, used three per roll in order; with no dice the array
		// is empty.
		byte[] preset = new byte[dice.length];
		for (int i = 0; i < dice.length; i++) {
			preset[i] = (byte) dice[i];
		}
		game().setAdminCard(preset);
		return pass(100);
	}

	public Table send(int id, GameMsgProto.GameCmdType cmd, GameMsgProto.OperationMsg.Builder operation) {
		game().processData(GameMsgProto.GameMsgCS.newBuilder().setGameCmd(cmd).setOperation(operation).build(), user(id));
		return pass(100);
	}

	public Table grab(int id, int value) {
		return send(id, GameMsgProto.GameCmdType.QIANG_ZHUANG, GameMsgProto.OperationMsg.newBuilder().setQiangZhuang(value));
	}

	public Table bet(int id, int value) {
		return send(id, GameMsgProto.GameCmdType.XIA_ZHU, GameMsgProto.OperationMsg.newBuilder().setXiaZhu(value));
	}

	public Table roll(int id) {
		return send(id, GameMsgProto.GameCmdType.ZHI_TOU, GameMsgProto.OperationMsg.newBuilder());
	}

	/** Game time in 100 ms steps of update(tick). */
	public Table pass(long ms) {
		// Runs one update per 100 ms step, and an amount that is not a multiple of 100 rounds up:
		// pass(150) runs two ticks and moves the clock 200.
		for (long end = clock + ms; clock < end;) {
			clock += 100;
			room.getGame().update(clock);
		}
		return this;
	}

	/** Whoever's turn it is rolls, until the hand is revealed; then reveal and settlement run out. */
	public Table finish() {
		// Capped at 400 rounds of 500 ms so a stuck game cannot loop forever; nobody rolls while
		// the game is in delay.
		for (int i = 0; i < 400 && state() == GameState.ZHI_TOU; i++) {
			if (!game().getInDelay()) {
				roll(game().getCurrentPlayer().getUserId());
			}
			pass(500);
		}
		// 8 s more lets the reveal, settlement and stop run out, as the tests then expect Stopped.
		return pass(8000);
	}

	/** A hand of rule 1 (banker user 1): the xian 2, 3, ... bet these, everyone rolls the dice. */
	public Table play(int[] dice, int... bets) {
		start(dice);
		for (int i = 0; i < bets.length; i++) {
			bet(i + 2, bets[i]);
		}
		return finish();
	}

	public List<GameMsgProto.GameMsgSC> received(int id) {
		List<GameMsgProto.GameMsgSC> messages = new ArrayList<>();
		for (CommonMsgProto.CommonMsgPB packet : user(id).getPackets()) {
			try {
				// Only packets with this code carry a GameMsgSC; the others are skipped.
				if (packet.getCode() == 18180) {
					messages.add(GameMsgProto.GameMsgSC.parseFrom(packet.getBody()));
				}
			} catch (InvalidProtocolBufferException e) {
				// A body that fails to parse fails the test.
				throw new AssertionError(e);
			}
		}
		return messages;
	}

	public GameMsgProto.GameMsgSC last(int id) {
		List<GameMsgProto.GameMsgSC> messages = received(id);
		// Throws IndexOutOfBoundsException for a user with no game messages.
		return messages.get(messages.size() - 1);
	}
}
