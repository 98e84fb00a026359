package com.raltedor.handydash.states;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.raltedor.handydash.GameHarness;
import com.raltedor.handydash.entities.MapGenerator;
import com.raltedor.handydash.entities.Player;
import com.raltedor.handydash.handlers.MusicManager;
import com.raltedor.handydash.main.Game;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.mockito.InOrder;

/**
 * Exercises the menu through taps at its button positions. The checks cover the running backdrop,
 * the move to mode selection and back with the same music instance, the quit button, cycling the
 * characters, and the service buttons with their calls to the handler.
 */
class MenuTest extends GameHarness {

	@Test
	void backdropRunsWithoutWallsAndPlayOpensTheModeSelectWithTheMenuMusicOn() {
		Menu menu = (Menu) startIn(1, 83774392);
		Music menuMusic = MusicManager.music;
		Player player = field(menu, "player", Player.class);
		float x = player.getPosition().x;
		// After 400 frames the backdrop player must be more than 40 world units further on, with
		// no walls generated.
		frames(400);
		assertTrue(player.getPosition().x > x + 40);
		assertTrue(field(field(menu, "generator", MapGenerator.class), "walls", List.class).isEmpty());

		tap(Game.w - 147, Game.h / 4 - 66);
		assertInstanceOf(GameTypeSelect.class, state());
		// The menu music instance carries into mode selection unchanged and is never stopped.
		assertSame(menuMusic, MusicManager.music);
		verify(menuMusic, times(0)).stop();
		tap(147, Game.h / 4 - 66);
		assertInstanceOf(Menu.class, state());
		assertSame(menuMusic, MusicManager.music);
	}

	@Test
	void quitClosesTheGame() {
		Application app = Gdx.app;
		// exit is stubbed on a spy so the headless application keeps running. The finally block
		// puts the real app back for later tests.
		Gdx.app = spy(app);
		try {
			doNothing().when(Gdx.app).exit();
			startIn(1, 83774392);
			tap(147, Game.h / 4 - 66);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	void characterButtonCyclesTheSevenCharactersAndSavesTheChoice() {
		startIn(1, 83774392);
		Set<String> seen = new HashSet<String>();
		// Seven taps must give seven distinct characters, each saved at once, and end back on
		// char_white.
		for (int i = 0; i < 7; i++) {
			tap(Game.w / 2 - Game.w / 16, Game.h / 2 + 67);
			seen.add(Player.selectedChar);
			assertEquals(Player.selectedChar, prefs("prefs").getString("charSelected"));
		}
		assertEquals(7, seen.size());
		assertEquals("char_white", Player.selectedChar);
	}

	@Test
	void servicesSignInFirstAndRateAndNewGameActOnce() {
		prefs("prefs").putBoolean("Sound", false);
		startIn(1, 83774392);
		// The sign-in answers false, then true. The first service tap must therefore lead to
		// loginGPGS before the leaderboard and achievements calls, which are verified in that
		// order.
		when(handler.getSignedInGPGS()).thenReturn(false, true, true);
		tap(Game.w / 2, Game.h / 2 - Game.h / 8);
		tap(Game.w / 2, Game.h / 2 - Game.h * 2 / 8);
		InOrder order = inOrder(handler);
		order.verify(handler).loginGPGS();
		order.verify(handler).getLeaderboardGPGS();
		order.verify(handler).getAchievementsGPGS();
		tap(Game.w / 2, Game.h / 2 - Game.h * 3 / 8);
		verify(handler).moreGames();
		tap(Game.w / 20, Game.h - Game.w / 20);
		verify(handler).giftizButtonClicked();

		// Each button is tapped twice, but rate and new game must call the handler once each and
		// save their flags.
		for (int i = 0; i < 2; i++) {
			tap(Game.w - Game.w / 5, Game.h - Game.h / 12);
			tap(Game.w - Game.new_game.getWidth() / 2, Game.h / 2 + Game.h / 5);
		}
		verify(handler, times(1)).rateGame();
		verify(handler, times(1)).tryNewGame();
		assertTrue(prefs("prefs").getBoolean("Rated"));
		assertTrue(prefs("prefs").getBoolean("NewGameChecked"));
	}
}
