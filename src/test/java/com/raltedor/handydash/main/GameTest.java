/*
 * Boots the game through the harness and checks the logo's 180 frames, the first-run language
 * choice and its saved preference, and how resize turns a real screen size into the virtual size
 * and both cameras.
 */
package com.raltedor.handydash.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.raltedor.handydash.GameHarness;
import com.raltedor.handydash.handlers.MusicManager;
import com.raltedor.handydash.states.LangSelect;
import com.raltedor.handydash.states.Logo;
import com.raltedor.handydash.states.Menu;

import org.junit.jupiter.api.Test;

class GameTest extends GameHarness {

	@Test
	void firstStartShowsTheLogoFor180FramesThenTheLanguageChoice() {
		start();
		assertInstanceOf(Logo.class, state());
		assertEquals(1280, Game.w);
		assertEquals(960, Game.h);
		// The harness clears btn_TA, and it stays null until a language is chosen.
		assertNull(Game.btn_TA);
		frames(179);
		assertInstanceOf(Logo.class, state());
		frames(1);
		assertInstanceOf(LangSelect.class, state());
	}

	@Test
	void russianChoiceIsSavedAndTheNextStartGoesFromTheLogoToTheMenu() {
		start();
		frames(180);
		// A tap in the right half chooses Russian: lang 2 is saved and the Russian button atlas is
		// loaded.
		tap(Game.w * 3 / 4, Game.h / 2);
		assertInstanceOf(Menu.class, state());
		assertEquals(2, prefs("prefs").getInteger("gamelang"));
		assertEquals("rubuttons.png",
				((FileTextureData) Game.btn_TA.getTextures().first().getTextureData()).getFileHandle().name());
		assertNotNull(MusicManager.music);

		// With the language now in preferences, the logo leads straight to the menu.
		start();
		frames(180);
		assertInstanceOf(Menu.class, state());
		assertEquals(2, Game.lang);
	}

	@Test
	void resizeKeepsTheVirtualWidthAndResetsBothCameras() {
		start();
		// The width stays 1280 and the height scales by 1280 / 1920, so 1080 becomes 720 and the
		// HUD camera is centred at 360.
		game.resize(1920, 1080);
		assertEquals(1280, Game.w);
		assertEquals(720, Game.h);
		assertEquals(720, game.getCamera().viewportHeight);
		assertEquals(1280, game.getHUDCamera().viewportWidth);
		assertEquals(360, game.getHUDCamera().position.y);
	}
}
