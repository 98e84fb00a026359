/*
 * Mode selection screen shown over the moving background. The constructor builds a title font and
 * four buttons from the language button atlas, places them relative to the virtual screen size,
 * and picks the title text from Game.lang. Each update runs handleInput before advancing the
 * background and buttons. A released button plays the click sound when sound is on and switches
 * the state manager to the menu or to one of three run modes by code.
 */
package com.raltedor.handydash.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.raltedor.handydash.entities.Background;
import com.raltedor.handydash.handlers.EInputHandler;
import com.raltedor.handydash.handlers.GameButton;
import com.raltedor.handydash.handlers.GameStateManager;
import com.raltedor.handydash.handlers.MusicManager;
import com.raltedor.handydash.main.Game;

public class GameTypeSelect extends GameState {

	private Background background;

	private String title;
	private BitmapFont font;
	/**
	 * Font pixel size, also used to raise the title's y by half a line.
	 */
	private int header = 90;
	
	private GameButton mixrunButton, mirrorrunButton, parallelrunButton, backButton;

	public GameTypeSelect(GameStateManager gsm) {
		super(gsm);

		Gdx.gl.glClearColor(0.4862745f, 0.039215688f, 0, 1f); //red
		
		background = new Background();
		
		// The generator is disposed right after building the font; the font keeps its own texture,
		// which dispose frees.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fnt/imagine_font.ttf"));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = header;
		parameter.characters = Game.RUSENG_CHARS;
		font = generator.generateFont(parameter);
		generator.dispose();
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); //apply interpolation
		
		// Game.btn_TA must already be loaded, which happens once a language is set.
		backButton = new GameButton(new TextureRegion(Game.btn_TA
				.findRegion("back_btn")), 147, Game.h / 4 - 66, hudCam);

		// Vertical layout with Game.h = 720 and integer division: mix at 425, mirror at 281 and
		// parallel at 137, each 144 (h/5) apart; back sits at 114.
		mirrorrunButton = new GameButton(new TextureRegion(Game.btn_TA
				.findRegion("mirror_run_btn")), Game.w / 2, Game.h / 2
				- Game.h / 10 - Game.h / 100, hudCam);

		mixrunButton = new GameButton(new TextureRegion(Game.btn_TA
				.findRegion("mix_run_btn")), Game.w / 2, Game.h / 2 + Game.h
				/ 10 - Game.h / 100, hudCam);
		
		parallelrunButton = new GameButton(new TextureRegion(Game.btn_TA
				.findRegion("parallel_run_btn")), Game.w / 2, Game.h / 2 - Game.h
				/ 10 - Game.h / 5 - Game.h / 100, hudCam);
		
		backButton.setAnimOnClick();
		mirrorrunButton.setAnimOnClick();
		mixrunButton.setAnimOnClick();
		parallelrunButton.setAnimOnClick();
		
		
		// Only languages 1 and 2 set a title.
		if(Game.lang == 1) title = "SELECT GAME MODE";
		if(Game.lang == 2) title = "ВЫБОР РЕЖИМА";
		
	}
	

	@Override
	public void handleInput() {

		if (backButton.isReleased()) {
			if (Game.sound) Game.music.getSound(MusicManager.BTN).play();
			gsm.setState(83774392); // menu
		}
		
		if (mirrorrunButton.isReleased()) {
			if (Game.sound) Game.music.getSound(MusicManager.BTN).play();
			gsm.setState(388031655); // mirror run
		}

		if (mixrunButton.isReleased()) {
			if (Game.sound) Game.music.getSound(MusicManager.BTN).play();
			gsm.setState(388031654); // mix run
		}

		if (parallelrunButton.isReleased()) {
			if(Game.sound) Game.music.getSound(MusicManager.BTN).play();
			gsm.setState(388031656); // parallel run
		}

	}

	@Override
	public void update(float dt) {

		handleInput();
		
		background.update(dt);

		backButton.update(dt);
		mixrunButton.update(dt);
		mirrorrunButton.update(dt);
		parallelrunButton.update(dt);

	}

	@Override
	public void render() {
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		EInputHandler.update();

		sb.setProjectionMatrix(hudCam.combined);

		// The background is drawn before begin; the title and buttons share one begin/end pass.
		background.render(sb);

		//draw font
		sb.begin();
		
		// With Game.h = 720 the title is drawn at y = 360 + 180 + 7 + 45 = 592, centered over the
		// full width.
		font.draw(sb, title, 0, Game.h / 2 + (Game.h / 4) + Game.h / 100 + header/2, Game.w, Align.center, false);

		backButton.render(sb);
		mixrunButton.render(sb);
		mirrorrunButton.render(sb);
		parallelrunButton.render(sb);

		sb.end();

	}

	@Override
	public void dispose() {
		font.dispose();
	}

}
