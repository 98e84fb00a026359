/*
 * Owns the Game's single active screen, starting with Logo. update and render go straight to that
 * screen. setState disposes the current screen, tells the music manager the new code, and then
 * builds the screen mapped to that code.
 */
package com.raltedor.handydash.handlers;

import com.raltedor.handydash.main.Game;
import com.raltedor.handydash.states.GameState;
import com.raltedor.handydash.states.GameTypeSelect;
import com.raltedor.handydash.states.LangSelect;
import com.raltedor.handydash.states.Logo;
import com.raltedor.handydash.states.Menu;
import com.raltedor.handydash.states.MirrorRun;
import com.raltedor.handydash.states.ParallelRun;
import com.raltedor.handydash.states.Play;

/**
 * Holds the current screen. States ask for the next one by its code through setState.
 */
public class GameStateManager {

	private Game game;
	private GameState state;

	public GameStateManager(Game game) {
		this.game = game;
		state = new Logo(this);
	}

	public Game game() {
		return game;
	}

	public void update(float dt) {
		state.update(dt);
	}

	public void render() {
		state.render();
	}

	public void setState(int code) {
		// The old screen is disposed before the new one is constructed, so anything the old
		// dispose resets is already reset when the new constructor runs.
		state.dispose();
		Game.music.update(code);
		state = getState(code);
	}

	private GameState getState(int code) {
		switch (code) {
		case 168109603: return new LangSelect(this);
		case 83774392: return new Menu(this);
		case 3880: return new GameTypeSelect(this);
		case 388031654: return new Play(this);
		case 388031655: return new MirrorRun(this);
		case 388031656: return new ParallelRun(this);
		}
		// A code missing from the switch leaves state null.
		return null;
	}

}
