// Stand-in for the game server that loads this module: the start program, a console table that
// seats players in a BriviTecCardRoom and turns each typed line into what the server would do.
package com.game;

import com.bdsk.component.ComponentManager;
import com.brivitec.pb.GameMsgProto;
import com.game.component.BriviTecCommand;
import com.game.entity.info.ClubInfo;
import com.game.object.GamePlayer;
import com.game.pb.CommonMsgProto;
import com.game.pb.RoomMsgProto;
import com.game.room.BriviTecCardRoom;
import com.game.type.GameMode;
import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ConsoleTable {
	private static final TextFormat.Printer PRINTER = TextFormat.printer().emittingSingleLine(true).escapingNonAscii(false);
	private final Map<String, String> options = new HashMap<>();
	private final Map<Integer, GamePlayer> users = new HashMap<>();
	private final BriviTecCardRoom room = new BriviTecCardRoom((int) (System.currentTimeMillis() % 1_000_000_000));
	private byte[] dice;
	private long clock;

	public static void main(String[] args) throws IOException {
		System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
		System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
		System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
		System.setProperty("org.slf4j.simpleLogger.showShortLogName", "true");
		ConsoleTable table = new ConsoleTable();
		for (String arg : args) {
			String[] pair = arg.split("=", 2);
			table.options.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		table.play(new BufferedReader(new InputStreamReader(System.in)));
	}

	private int option(String name, int value) {
		return options.containsKey(name) ? Integer.parseInt(options.get(name)) : value;
	}

	private void play(BufferedReader in) throws IOException {
		ComponentManager.getInstance().addComponent(new BriviTecCommand());
		room.getRoomInfo().setCreatorId(1);
		room.getRoomInfo().setFirstPlayerRule(option("rule", 1));
		room.getRoomInfo().setGameMode(GameMode.valueOf(options.getOrDefault("mode", "CARD")).getValue());
		room.getRoomInfo().setTotalGames(option("games", 8));
		room.getRoomInfo().setFanBei(option("fanbei", 0));
		room.getRoomInfo().setBombBet(option("bomb", 0));
		if (option("club", 0) != 0) {
			room.setClubInfo(new ClubInfo(option("club", 0), option("optional", 0) == 1));
		}
		for (int i = 1; i <= option("players", 3); i++) {
			room.addPlayer(user(i), i - 1, true);
		}
		for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
			System.out.println("> " + line);
			try {
				if (!line.isBlank()) {
					run(line.trim().split("\\s+"));
				}
			} catch (RuntimeException e) {
				System.out.println("cannot read: " + line + " (" + e + ")");
			}
			step();
		}
	}

	private GamePlayer user(int id) {
		return users.computeIfAbsent(id, key -> {
			GamePlayer player = new GamePlayer(id, option("coin", 1000), option("diamonds", 10), option("clubcoin", 100));
			player.setPacketListener(packet -> System.out.println("user " + id + " <- " + packet.getCode() + " " + decode(packet)));
			return player;
		});
	}

	private static String decode(CommonMsgProto.CommonMsgPB packet) {
		try {
			Message body = packet.getCode() == 18180 ? GameMsgProto.GameMsgSC.parseFrom(packet.getBody())
					: RoomMsgProto.RoomMsgSC.parseFrom(packet.getBody());
			return PRINTER.printToString(body);
		} catch (IOException e) {
			return "undecodable body";
		}
	}

	private void run(String[] words) {
		GamePlayer player = words[0].equals("dice") || words[0].equals("wait") ? null : user(Integer.parseInt(words[1]));
		GameMsgProto.OperationMsg.Builder operation = GameMsgProto.OperationMsg.newBuilder();
		switch (words[0]) {
		case "start":
			System.out.println("handStart " + words[1] + ": " + room.handStart(player));
			break;
		case "ready":
			room.prepare(player);
			break;
		case "grab":
			send(player, GameMsgProto.GameCmdType.QIANG_ZHUANG, operation.setQiangZhuang(Integer.parseInt(words[2])));
			break;
		case "bet":
			send(player, GameMsgProto.GameCmdType.XIA_ZHU, operation.setXiaZhu(Integer.parseInt(words[2])));
			break;
		case "roll":
			send(player, GameMsgProto.GameCmdType.ZHI_TOU, operation);
			break;
		case "reconnect":
			send(player, GameMsgProto.GameCmdType.RECONNECT, operation);
			break;
		case "watch":
			room.addWatcher(player);
			break;
		case "auto":
			player.getAutoFight().setStatus(words[2].equals("on"));
			break;
		case "record":
			room.getGameRecord(player);
			break;
		case "dice":
			dice = new byte[words.length - 1];
			for (int i = 1; i < words.length; i++) {
				dice[i - 1] = Byte.parseByte(words[i]);
			}
			break;
		case "wait":
			for (int i = 1; i < Double.parseDouble(words[1]) * 10; i++) {
				step();
			}
			break;
		default:
			throw new IllegalArgumentException("unknown command");
		}
	}

	private void send(GamePlayer player, GameMsgProto.GameCmdType cmd, GameMsgProto.OperationMsg.Builder operation) {
		if (room.getGame() == null) {
			throw new IllegalStateException("no hand has started");
		}
		room.getGame().processData(GameMsgProto.GameMsgCS.newBuilder().setGameCmd(cmd).setOperation(operation).build(), player);
	}

	/** 100 ms of game time; preset dice go to the game once there is one. */
	private void step() {
		clock += 100;
		if (room.getGame() != null) {
			if (dice != null) {
				room.getGame().setAdminCard(dice);
				dice = null;
			}
			room.getGame().update(clock);
		}
	}
}
