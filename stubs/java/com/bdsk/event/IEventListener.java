// Stand-in for the game server that loads this module: a listener of one event type.
package com.bdsk.event;

public interface IEventListener {
	void onEvent(EventArg arg);
}
