/*
 * Base of every screen. The constructor pulls the Game from the manager and copies its batch and
 * both cameras into fields, so subclasses draw with them directly. Subclasses supply input,
 * update, render and dispose.
 */
package com.raltedor.handydash.states;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.raltedor.handydash.handlers.BoundedCamera;
import com.raltedor.handydash.handlers.GameStateManager;
import com.raltedor.handydash.main.Game;

/**
 * Base of every screen. The batch and both cameras are the Game's, shared by all states.
 */
public abstract class GameState {

	protected GameStateManager gsm;
	protected Game game;

	protected SpriteBatch sb;
	protected BoundedCamera cam;
	protected OrthographicCamera hudCam;

	/**
	 * The manager must already hold its Game, because game(), the batch and both cameras are read
	 * here.
	 */
	protected GameState(GameStateManager gsm) {
		this.gsm = gsm;
		game = gsm.game();
		sb = game.getSpriteBatch();
		cam = game.getCamera();
		hudCam = game.getHUDCamera();
	}

	public abstract void handleInput();

	public abstract void update(float dt);

	public abstract void render();

	public abstract void dispose();

}
