/*
 * Drives the single-player Play state one frame at a time through the harness and checks its
 * behaviour: jumping, switching sides, the score, the death path, the ad count, each pause-menu
 * button and starting with sound off. The mocked services handler, the stored prefs and
 * MusicManager.music are read after each step to see what the state did. Play.sign, Play.shake and
 * MusicManager.music are static, so a test sees them through the class rather than through the
 * Play it started.
 */
package com.raltedor.handydash.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raltedor.handydash.GameHarness;
import com.raltedor.handydash.entities.Player;
import com.raltedor.handydash.handlers.EContactListener;
import com.raltedor.handydash.handlers.EInputHandler;
import com.raltedor.handydash.handlers.GameButton;
import com.raltedor.handydash.handlers.MusicManager;
import com.raltedor.handydash.main.ActionResolver;
import com.raltedor.handydash.main.Game;

import org.junit.jupiter.api.Test;

class PlayTest extends GameHarness {

	private static final float PAUSE = 96; // the pause icon's width sets the pause menu's layout

	@Test
	void jumpAndSwitchWorkFromTheGround() {
		Play play = (Play) startIn(1, 388031654);
		Player player = field(play, "player", Player.class);
		// Ten frames run before the jump key so the jump is made from the ground.
		frames(10);
		EInputHandler.setKey(EInputHandler.SPACE, true);
		frames(1);
		assertTrue(player.getBody().getLinearVelocity().y > 0);
		// SPACE is set back to false so the later frames do not see it held.
		EInputHandler.setKey(EInputHandler.SPACE, false);
		frames(30);
		key(Keys.S);
		frames(12);
		assertEquals(-1f, Play.sign);
		// The cast applies to x before the division, so x 37.9 gives 37 and then a score of 18.
		assertEquals((int) player.getPosition().x / 2, field(play, "score", Integer.class));
	}

	@Test
	void deathKeepsTheBestSubmitsItAndRestarts() {
		when(handler.getSignedInGPGS()).thenReturn(true);
		// After the teleport below, x is at least 300, so the score is at least 150 and replaces
		// this stored 120.
		prefs("profile.prefs").putInteger("HighscoreMixRun", 120).flush();
		Play play = (Play) startIn(1, 388031654);
		Player player = field(play, "player", Player.class);
		player.getBody().setTransform(300, player.getPosition().y, 0);
		EContactListener cl = field(play, "cl", EContactListener.class);
		// The bound of 3000 frames keeps the test from hanging if no obstacle is ever hit.
		for (int i = 0; i < 3000 && !cl.PlayerLoose(); i++) frames(1);
		// One more frame runs before the checks, after the contact listener reports the loss.
		frames(1);
		int best = (int) player.getPosition().x / 2;
		assertEquals(best, prefs("profile.prefs").getInteger("HighscoreMixRun"));
		verify(handler).submitScoreGPGS(best, Game.MIX_RUN_ID);
		verify(handler).giftizMissionAccomplished();
		verify(handler).unlockAchievementGPGS(ActionResolver.MIX1);
		verify(handler, never()).unlockAchievementGPGS(ActionResolver.MIX2);
		// Eighteen more frames lead to a new Play in place of the old one, with the shake flag
		// cleared.
		frames(18);
		assertInstanceOf(Play.class, state());
		assertNotSame(play, state());
		assertFalse(Play.shake);
	}

	@Test
	void everySeventhStartAfterTheFirstShowsAnAd() {
		startIn(1, 388031654);
		// The call to startIn counts as the first start, so these six starts stay below the ad.
		for (int i = 0; i < 6; i++) setState(388031654);
		verify(handler, never()).showAd();
		// The seventh start after the first is the one that calls showAd.
		setState(388031654);
		verify(handler).showAd();
	}

	@Test
	void pauseMenuContinuesTogglesSoundSharesRestartsAndExits() {
		// The share button later sends this stored best of 40, not the score of the current run.
		prefs("profile.prefs").putInteger("HighscoreMixRun", 40).flush();
		Play play = (Play) startIn(1, 388031654);
		// The track is kept here because turning sound off disposes of it, and turning sound on
		// puts a new object in MusicManager.music.
		Music track = MusicManager.music;
		key(Keys.ESCAPE);
		assertTrue(play.pause);
		verify(track).pause();
		key(Keys.ESCAPE);
		assertFalse(play.pause);
		verify(track, times(2)).play(); // started with the run, then resumed

		tap(PAUSE / 2, Game.h / 2);
		assertTrue(play.pause);
		// With sound on, this button turns the Sound pref off, disposes of the track and shows the
		// muted icon. The icons are compared by their region's x in the atlas.
		tap(PAUSE * 5 / 2, Game.h / 2);
		assertFalse(prefs("prefs").getBoolean("Sound"));
		verify(track).dispose();
		TextureRegion icon = field(play, "soundButton", GameButton.class).reg;
		assertEquals(Game.btn_etc_TA.findRegion("pause_muted").getRegionX(), icon.getRegionX());
		key(Keys.ESCAPE);
		key(Keys.ESCAPE);
		verify(track, times(2)).pause(); // Esc with sound off touches no track
		// A second tap turns sound back on and builds a track that is a new object.
		tap(PAUSE * 5 / 2, Game.h / 2);
		assertTrue(prefs("prefs").getBoolean("Sound"));
		assertNotSame(track, MusicManager.music);
		// The share button sits near the top-right corner and sends the stored best with the
		// mode's title and type 1.
		tap(Game.w - Game.w / 16, Game.h - Game.w / 13);
		verify(handler).shareGame(40, "Mix Run", 1);
		// Continue unpauses and plays the new track.
		tap(PAUSE / 2, Game.h / 2);
		assertFalse(play.pause);
		verify(MusicManager.music).play();

		key(Keys.ESCAPE);
		// The button one icon above the middle restarts the run with a new Play, and the button
		// one icon below it leaves for the Menu.
		tap(PAUSE * 3 / 2, Game.h / 2 + PAUSE);
		assertInstanceOf(Play.class, state());
		assertNotSame(play, state());
		key(Keys.ESCAPE);
		tap(PAUSE * 3 / 2, Game.h / 2 - PAUSE);
		assertInstanceOf(Menu.class, state());
	}

	@Test
	void withSoundOffFromTheStartNothingPlaysUntilSoundIsTurnedOn() {
		prefs("prefs").putBoolean("Sound", false);
		Play play = (Play) startIn(1, 388031654);
		// With the Sound pref off when the run starts, no track is made at all.
		assertNull(MusicManager.music);
		key(Keys.ESCAPE);
		assertTrue(play.pause);
		key(Keys.ESCAPE);
		assertFalse(play.pause);
		frames(10);
		key(Keys.SPACE);
		verify(Game.music.getSound("button"), never()).play();
		verify(Game.music.getSound("char_jump"), never()).play();
		verify(Gdx.audio, never()).newMusic(any());

		key(Keys.ESCAPE);
		tap(PAUSE * 5 / 2, Game.h / 2);
		// Turning sound on while paused loads the mix run track, but the track does not play until
		// Continue is tapped.
		verify(Gdx.audio).newMusic(argThat(f -> f.path().equals("snd/mix_run_music.mp3")));
		verify(MusicManager.music, never()).play();
		tap(PAUSE / 2, Game.h / 2);
		verify(MusicManager.music).play();
	}
}
