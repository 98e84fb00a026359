/*
 * Mirror mode for TwoPlayerRun. It places the two players at equal distances above and below a
 * floor at mid-screen, makes player two jump with jump2, and hands map generation, cleanup and
 * drawing to a MapGenerator2 that follows player one.
 */
package com.raltedor.handydash.states;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.raltedor.handydash.entities.MapGenerator2;
import com.raltedor.handydash.entities.Records;
import com.raltedor.handydash.handlers.B2DVars;
import com.raltedor.handydash.handlers.GameStateManager;
import com.raltedor.handydash.main.ActionResolver;
import com.raltedor.handydash.main.Game;

/**
 * Two players mirrored about one floor: player one on top, player two upside down beneath it,
 * with obstacles above and below.
 */
public class MirrorRun extends TwoPlayerRun {

	/**
	 * No initializer on purpose. createMap runs during the superclass constructor, and a field
	 * initializer would run afterwards and overwrite the generator set there.
	 */
	private MapGenerator2 generator;

	public MirrorRun(GameStateManager gsm) {
		super(gsm, 388031655, Records.HS_KEY_MRM, Game.MIRROR_RUN_ID, new String[] {"Mirror Run", "Зеркальный"},
				new String[] {ActionResolver.MIR1, ActionResolver.MIR2, ActionResolver.MIR3, ActionResolver.MIR4, ActionResolver.MIR5},
				new int[] {ActionResolver.mir1, ActionResolver.mir2, ActionResolver.mir3, ActionResolver.mir4, ActionResolver.mir5});
	}

	@Override
	protected void createMap() {
		// The floor sits at half the screen height, turned into world units.
		float floor = (Game.h/2) / B2DVars.PPM;
		player = createPlayer(startX(), floor + startHeight(), false, false);
		// Created as the second, flipped player, startHeight below the floor, so the two starts
		// mirror each other about it.
		player2 = createPlayer(startX(), floor - startHeight(), true, true);
		// Held to the underside of the floor.
		player2.getBody().setGravityScale(-1);
		// The generator gets only player one, so the map follows player one's progress.
		generator = new MapGenerator2(world, player);
	}

	@Override
	protected int nextChance() {
		// Post-increment: the ad check sees the old value. A counter at 7 shows an ad and moves to
		// 8.
		return Game.chances_mirror++;
	}

	@Override
	protected void jumpPlayer2() {
		// The flipped, negatively scaled player uses jump2 rather than jump.
		player2.jump2();
	}

	@Override
	protected void updateMap(float dt) {
		// Old pieces are collected before the generator advances each frame.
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
