package com.raltedor.handydash;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.raltedor.handydash.handlers.EInputHandler;
import com.raltedor.handydash.handlers.EInputProcessor;
import com.raltedor.handydash.handlers.GameStateManager;
import com.raltedor.handydash.handlers.MusicManager;
import com.raltedor.handydash.main.ActionResolver;
import com.raltedor.handydash.main.Game;
import com.raltedor.handydash.states.GameState;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;

/**
 * Runs the Game as the launcher does, on the headless backend with a GL that compiles every
 * shader, a 1280x960 screen and audio whose sounds and tracks are mocks.
 */
public abstract class GameHarness {

	private static HeadlessApplication app;

	protected ActionResolver handler;
	protected Game game;

	@BeforeEach
	void boot() {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.preferencesDirectory = ".handydash-test/";
			app = new HeadlessApplication(new ApplicationAdapter() {}, config);
			GL20 gl = mock(GL20.class);
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
			doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
			Gdx.gl = Gdx.gl20 = gl;
		}
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(1280);
		when(graphics.getHeight()).thenReturn(960);
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		Gdx.graphics = graphics;
		Audio audio = mock(Audio.class);
		when(audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
		when(audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
		Gdx.audio = audio;
		prefs("prefs").clear();
		prefs("prefs").flush();
		prefs("profile.prefs").clear();
		prefs("profile.prefs").flush();
		MusicManager.music = null;
		Game.btn_TA = null;
		Game.firstTry = true;
		Game.chances_mix = Game.chances_mirror = Game.chances_parallel = 1;
		release();
		handler = mock(ActionResolver.class);
	}

	protected static Preferences prefs(String name) {
		return Gdx.app.getPreferences(name);
	}

	/** Starts the game as the launcher does. */
	protected Game start() {
		game = new Game(handler);
		game.create();
		return game;
	}

	/** Starts the game with a language saved and goes to the state with the code. */
	protected GameState startIn(int lang, int code) {
		prefs("prefs").putInteger("gamelang", lang).flush();
		start();
		frames(180);
		if (code != 83774392) setState(code);
		return state();
	}

	/** Asks the game's manager for the state with the code, as the states do. */
	protected void setState(int code) {
		field(game, "gsm", GameStateManager.class).setState(code);
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) game.render();
	}

	/** A touch pressed and lifted at x, y on the virtual screen; states act on a release a frame later. */
	protected void tap(float x, float y) {
		EInputProcessor input = new EInputProcessor();
		input.touchDown((int) x, (int) (Game.h - y), 0, 0);
		frames(1);
		input.touchUp((int) x, (int) (Game.h - y), 0, 0);
		frames(2);
		release();
	}

	/** A key, by its libGDX code, pressed for a frame. */
	protected void key(int keycode) {
		EInputProcessor input = new EInputProcessor();
		input.keyDown(keycode);
		frames(1);
		input.keyUp(keycode);
		frames(1);
	}

	private static void release() {
		Arrays.fill(EInputHandler.down, false);
		Arrays.fill(EInputHandler.pdown, false);
		Arrays.fill(EInputHandler.keys, false);
		Arrays.fill(EInputHandler.pkeys, false);
	}

	protected GameState state() {
		return field(field(game, "gsm", Object.class), "state", GameState.class);
	}

	/** A private field of o, looked up in its class and superclasses. */
	protected static <T> T field(Object o, String name, Class<T> type) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return type.cast(f.get(o));
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
