// Stand-in for the game server that loads this module: its clock.
package com.bdsk.util;

import java.util.Date;

public class TimeUtil {
	public static Date getCurrentDate() {
		return new Date();
	}
}
