/*
 * Language picker shown when no language has been saved. Its two buttons come from the shared etc
 * atlas, because the language atlas is not loaded yet. Choosing one sets Game.lang, saves it,
 * loads the matching button atlas and moves to the menu.
 */
package com.raltedor.handydash.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raltedor.handydash.entities.Background;
import com.raltedor.handydash.handlers.EInputHandler;
import com.raltedor.handydash.handlers.GameButton;
import com.raltedor.handydash.handlers.GameStateManager;
import com.raltedor.handydash.handlers.MusicManager;
import com.raltedor.handydash.main.Game;

public class LangSelect extends GameState {

	private Background background;

	private GameButton enButton, ruButton;

	public LangSelect(GameStateManager gsm) {
		super(gsm);


		Gdx.gl.glClearColor(0.4862745f, 0.039215688f, 0, 1f); //red

		background = new Background();
		// Placed at a quarter and three quarters of the width: 320 and 960 on a 1280-wide screen.
		enButton = new GameButton(new TextureRegion(
				Game.btn_etc_TA.findRegion("en_lang_btn")), Game.w / 4, Game.h / 2, hudCam);
		ruButton = new GameButton(new TextureRegion(
				Game.btn_etc_TA.findRegion("ru_lang_btn")), Game.w * 3 / 4, Game.h / 2, hudCam);

		enButton.setAnimOnClick();
		ruButton.setAnimOnClick();


	}

	@Override
	public void handleInput() {

		if (enButton.isReleased()) {
			if (Game.sound) Game.music.getSound(MusicManager.BTN).play();
			Game.lang = 1;
			// Saving and loading come before setState, so the next screen finds Game.btn_TA ready
			// and the choice is kept for later launches.
			game.saveLang();
			game.load("en");
			gsm.setState(83774392); // menu
		}

		if (ruButton.isReleased()) {
			if (Game.sound) Game.music.getSound(MusicManager.BTN).play();
			Game.lang = 2;
			game.saveLang();
			game.load("ru");
			gsm.setState(83774392); // menu
		}

	}

	@Override
	public void update(float dt) {

		handleInput();
		background.update(dt);

		enButton.update(dt);
		ruButton.update(dt);

	}

	@Override
	public void render() {
		EInputHandler.update();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		sb.setProjectionMatrix(hudCam.combined);

		background.render(sb);


		sb.begin();

		enButton.render(sb);
		ruButton.render(sb);

		sb.end();

	}

	@Override
	public void dispose() {

	}

}
