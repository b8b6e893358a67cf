// Stand-in for the game server that loads this module: a user's auto-play setting.
package com.game.entity.info;

public class AutoFightInfo {
	private boolean status;

	public boolean getStatus() { return status; }

	public void setStatus(boolean status) { this.status = status; }
}
