// Stand-in for the game server that loads this module: a club.
package com.game.entity.info;

public class ClubInfo {
	private final int id;
	/** Whether the club plays its optional rules. */
	private final boolean ruleOptional;

	public ClubInfo(int id, boolean ruleOptional) {
		this.id = id;
		this.ruleOptional = ruleOptional;
	}

	public int getId() { return id; }

	public boolean getRuleOptional() { return ruleOptional; }
}
