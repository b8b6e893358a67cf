// Stand-in for the game server that loads this module: a command run for one client packet.
package com.game.command;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractGameCommand<G, P, M> {
	protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractGameCommand.class);

	public abstract void execute(G game, P player, M packet);
}
