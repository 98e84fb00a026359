/*
 * Drives the mode selection screen. Each tap on a mode must open that state, load its own track
 * from snd/ and play it. Then the test returns to selection by code, and finally the left lower
 * button leads back to the menu. A Russian run checks titles, score labels and the share call.
 */
package com.raltedor.handydash.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.raltedor.handydash.GameHarness;
import com.raltedor.handydash.handlers.MusicManager;
import com.raltedor.handydash.main.Game;

import org.junit.jupiter.api.Test;

class GameTypeSelectTest extends GameHarness {

	private void opens(float y, Class<?> run, String track) {
		tap(Game.w / 2, y);
		assertInstanceOf(run, state());
		// argThat matches on the file path, so each mode must request its own track name.
		verify(Gdx.audio).newMusic(argThat(f -> f.path().equals("snd/" + track)));
		verify(MusicManager.music).play();
		setState(3880);
	}

	@Test
	void eachModeOpensWithItsOwnMusicAndBackGoesToTheMenu() {
		assertEquals("SELECT GAME MODE", field(startIn(1, 3880), "title", String.class));
		// The three mode taps are spaced h/5 apart, all offset by h/100.
		opens(Game.h / 2 + Game.h / 10 - Game.h / 100, Play.class, "mix_run_music.mp3");
		opens(Game.h / 2 - Game.h / 10 - Game.h / 100, MirrorRun.class, "mirror_run_music.mp3");
		opens(Game.h / 2 - Game.h / 10 - Game.h / 5 - Game.h / 100, ParallelRun.class, "parallel_run_music.mp3");
		tap(147, Game.h / 4 - 66);
		assertInstanceOf(Menu.class, state());
	}

	@Test
	void russianTextsAndShareTitles() {
		// A stored mixed-run best of 40 must appear in the share call.
		prefs("profile.prefs").putInteger("HighscoreMixRun", 40).flush();
		assertEquals("ВЫБОР РЕЖИМА", field(startIn(2, 3880), "title", String.class));
		tap(Game.w / 2, Game.h / 2 + Game.h / 10 - Game.h / 100);
		assertEquals("Очки     : ", field(state(), "score1", String.class));
		// Esc pauses the run, so the share button is live for the next tap.
		key(Keys.ESCAPE);
		tap(Game.w - Game.w / 16, Game.h - Game.w / 13);
		verify(handler).shareGame(40, "Смешанный", 2);
		setState(388031655);
		assertEquals("Зеркальный", field(state(), "title", String.class));
		assertEquals("Очки     : ", field(state(), "score1", String.class));
	}
}
