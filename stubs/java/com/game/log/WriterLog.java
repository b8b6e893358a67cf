// Stand-in for the game server that loads this module: its log writer; an entry's fields go on one log line.
package com.game.log;

import java.lang.reflect.Field;
import java.util.StringJoiner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WriterLog {
	private static final Logger LOGGER = LoggerFactory.getLogger(WriterLog.class);

	public static void addLog(Object entry) {
		StringJoiner line = new StringJoiner(" ", entry.getClass().getSimpleName() + ": ", "");
		try {
			for (Field field : entry.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				line.add(field.getName() + "=" + field.get(entry));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		LOGGER.info(line.toString());
	}
}
