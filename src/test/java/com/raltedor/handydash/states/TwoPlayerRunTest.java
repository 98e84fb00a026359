/*
 * Runs the two two-player states, MirrorRun and ParallelRun, through the harness and checks the
 * height where each player rests, which key moves which player and the achievements unlocked at
 * the start. Both tests then go through one shared helper, which pushes both players ahead until
 * the run ends. It then checks the stored best, the leaderboard submission and the restart into a
 * new instance of the same class.
 */
package com.raltedor.handydash.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.raltedor.handydash.GameHarness;
import com.raltedor.handydash.entities.Player;
import com.raltedor.handydash.handlers.EContactListener;
import com.raltedor.handydash.handlers.EInputHandler;
import com.raltedor.handydash.main.ActionResolver;
import com.raltedor.handydash.main.Game;

import org.junit.jupiter.api.Test;

class TwoPlayerRunTest extends GameHarness {

	/** Runs on from x 300 without jumping until an obstacle ends the run, then checks the best and the restart. */
	private void deathKeepsTheBestAndRestarts(TwoPlayerRun run, String key, String leaderboard) {
		Player player = run.player;
		// Both players are moved to x 300 so that both run into obstacles. Starting at x 300 also
		// puts the score at 150 or more, above the stored 60.
		player.getBody().setTransform(300, player.getPosition().y, 0);
		run.player2.getBody().setTransform(300, run.player2.getPosition().y, 0);
		EContactListener cl = field(run, "cl", EContactListener.class);
		for (int i = 0; i < 5000 && !cl.PlayerLoose(); i++) frames(1);
		// The assert fails the test if 5000 frames pass with no loss reported.
		assertTrue(cl.PlayerLoose());
		frames(1);
		// The best comes from player one's x only. For example, x 312.4 gives 312, and then 156.
		int best = (int) player.getPosition().x / 2;
		assertEquals(best, prefs("profile.prefs").getInteger(key));
		verify(handler).submitScoreGPGS(best, leaderboard);
		frames(18);
		// The state after the restart has the same class as the run but is a new object.
		assertInstanceOf(run.getClass(), state());
		assertNotSame(run, state());
	}

	@Test
	void mirrorRunHoldsPlayerTwoUnderTheFloorAndEachJumpsOnItsOwnKey() {
		when(handler.getSignedInGPGS()).thenReturn(true);
		prefs("profile.prefs").putInteger("HighscoreMirrorMode", 60).flush();
		MirrorRun run = (MirrorRun) startIn(1, 388031655);
		Player one = run.player, two = run.player2;
		// Half the screen height is divided by 100 to give the floor in world units. For example,
		// h 480 puts the floor at 2.4, player one at 3.05 and player two at 1.75.
		float floor = (Game.h / 2) / 100f;
		frames(20);
		assertEquals(floor + 0.65f, one.getPosition().y, 0.05f);
		assertEquals(floor - 0.65f, two.getPosition().y, 0.05f);
		EInputHandler.setKey(EInputHandler.S, true);
		frames(1);
		// In the mirror run, S gives player two a downward velocity while player one stays still.
		assertTrue(two.getBody().getLinearVelocity().y < 0);
		assertEquals(0, one.getBody().getLinearVelocity().y, 0.01f);
		EInputHandler.setKey(EInputHandler.S, false);
		EInputHandler.setKey(EInputHandler.SPACE, true);
		frames(1);
		assertTrue(one.getBody().getLinearVelocity().y > 0);
		EInputHandler.setKey(EInputHandler.SPACE, false);
		// With a stored best of 60, the start unlocks MIR2 but not MIR3.
		verify(handler).unlockAchievementGPGS(ActionResolver.MIR2);
		verify(handler, never()).unlockAchievementGPGS(ActionResolver.MIR3);
		deathKeepsTheBestAndRestarts(run, "HighscoreMirrorMode", Game.MIRROR_RUN_ID);
	}

	@Test
	void parallelRunKeepsEachPlayerOnItsOwnFloor() {
		when(handler.getSignedInGPGS()).thenReturn(true);
		prefs("profile.prefs").putInteger("HighscoreParallelMode", 60).flush();
		ParallelRun run = (ParallelRun) startIn(1, 388031656);
		frames(20);
		// The floors sit h/6 above and below the middle. For example, h 480 gives 320 and 160
		// pixels, so the players rest at 3.85 and 2.25.
		assertEquals((Game.h / 2 + Game.h / 6) / 100f + 0.65f, run.player.getPosition().y, 0.05f);
		assertEquals((Game.h / 2 - Game.h / 6) / 100f + 0.65f, run.player2.getPosition().y, 0.05f);
		EInputHandler.setKey(EInputHandler.S, true);
		frames(1);
		// Unlike the mirror run, S gives player two an upward velocity here.
		assertTrue(run.player2.getBody().getLinearVelocity().y > 0);
		assertEquals(0, run.player.getBody().getLinearVelocity().y, 0.01f);
		EInputHandler.setKey(EInputHandler.S, false);
		verify(handler).unlockAchievementGPGS(ActionResolver.PAR2);
		verify(handler, never()).unlockAchievementGPGS(ActionResolver.PAR3);
		deathKeepsTheBestAndRestarts(run, "HighscoreParallelMode", Game.PARALLEL_RUN_ID);
	}
}
