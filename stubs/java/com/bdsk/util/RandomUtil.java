// Stand-in for the game server that loads this module: the random source a game draws from.
package com.bdsk.util;

import java.security.SecureRandom;
import java.util.List;

public class RandomUtil {
	private final SecureRandom random = new SecureRandom();

	/** A number in [0, n). */
	public int next(int n) {
		return random.nextInt(n);
	}

	public Object randomListElement(List<?> list) {
		return list.get(next(list.size()));
	}
}
