// Stand-in for the game server that loads this module: a user's standing in the current club.
package com.game.entity.info;

public class PlayerClubInfo {
	private int coin;

	public int getCoin() { return coin; }

	public void setCoin(int coin) { this.coin = coin; }
}
