// Stand-in for the game server that loads this module: an action in a game's queue, run by BaseGame.update when due.
package com.game.action;

import com.game.BaseGame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseGameAction<T extends BaseGame> {
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	private final int delay;
	private final int period;
	private long nextTime;
	private boolean finished;

	/** One-shot, due at once. */
	public BaseGameAction() {
		this(0, 0);
	}

	/** Periodic: due at once, then every period ms. */
	public BaseGameAction(int period) {
		this(0, period);
	}

	/** Due delay ms after it is queued; one-shot when period is 0, else due again every period ms. */
	public BaseGameAction(int delay, int period) {
		this.delay = delay;
		this.period = period;
	}

	/** Ends a one-shot action, schedules a periodic one's next run. */
	public void executeImp(T module, long tick) {
		if (period == 0) {
			finished = true;
		} else {
			nextTime = tick + period;
		}
	}

	/** Ends the action: it never runs again. */
	public void finish(long tick) {
		finished = true;
	}

	public void queued(long tick) {
		nextTime = tick + delay;
	}

	public boolean isDue(long tick) {
		return !finished && nextTime <= tick;
	}

	public boolean isFinished() {
		return finished;
	}

	/** A delayed one-shot action that has neither run nor been finished keeps its game waiting. */
	public boolean isPending() {
		return !finished && period == 0 && delay > 0;
	}
}
