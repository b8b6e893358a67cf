// Stand-in for the game server that loads this module: the state of a seat.
package com.game.room;

public enum PlaceType {
	UNPREPARE,
	PREPARE,
	PLAYING
}
