/*
 * Parallel mode for TwoPlayerRun. Player one starts above the upper floor and player two above the
 * lower one; both jump normally and neither is flipped. A MapGenerator3 that follows player one
 * builds, clears and draws the map.
 */
package com.raltedor.handydash.states;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.raltedor.handydash.entities.MapGenerator3;
import com.raltedor.handydash.entities.Records;
import com.raltedor.handydash.handlers.B2DVars;
import com.raltedor.handydash.handlers.GameStateManager;
import com.raltedor.handydash.main.ActionResolver;
import com.raltedor.handydash.main.Game;

/**
 * Two players on two floors, h/3 apart: player one on the upper floor, player two on the lower.
 */
public class ParallelRun extends TwoPlayerRun {

	/**
	 * Set from createMap inside the superclass constructor. Giving it an initializer would wipe
	 * that value.
	 */
	private MapGenerator3 generator;

	public ParallelRun(GameStateManager gsm) {
		super(gsm, 388031656, Records.HS_KEY_PM, Game.PARALLEL_RUN_ID, new String[] {"Parallel Run", "Параллельный"},
				new String[] {ActionResolver.PAR1, ActionResolver.PAR2, ActionResolver.PAR3, ActionResolver.PAR4, ActionResolver.PAR5},
				new int[] {ActionResolver.par1, ActionResolver.par2, ActionResolver.par3, ActionResolver.par4, ActionResolver.par5});
	}

	@Override
	protected void createMap() {
		// Upper floor at h/2 + h/6. With h = 960 that is 480 + 160 = 640 px before conversion to
		// world units.
		player = createPlayer(startX(), (Game.h/2 + Game.h/6) / B2DVars.PPM + startHeight(), false, false);
		// Lower floor at h/2 - h/6, which is 320 px for h = 960, so the floors are h/3 apart.
		// Player two uses the second fixtures but is not flipped.
		player2 = createPlayer(startX(), (Game.h/2 - Game.h/6) / B2DVars.PPM + startHeight(), true, false);
		generator = new MapGenerator3(world, player);
	}

	@Override
	protected int nextChance() {
		// Returns the counter's current value, then advances it, for the ad check in the
		// constructor.
		return Game.chances_parallel++;
	}

	@Override
	protected void jumpPlayer2() {
		// Both players stand upright here, so player two uses the ordinary jump.
		player2.jump();
	}

	@Override
	protected void updateMap(float dt) {
		generator.gc();
		generator.update(dt);
	}

	@Override
	protected void renderMap(SpriteBatch sb) {
		generator.render(sb);
	}

	@Override
	protected void disposeMap() {
		generator.dispose();
	}

}
