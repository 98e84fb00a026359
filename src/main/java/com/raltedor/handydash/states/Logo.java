/*
 * Splash screen that draws two centered lines of text over the moving background and then moves on
 * by itself. It counts update calls rather than time. On the 180th call it switches to the
 * language picker if no language is saved, and otherwise to the menu.
 */
package com.raltedor.handydash.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.raltedor.handydash.entities.Background;
import com.raltedor.handydash.handlers.GameStateManager;
import com.raltedor.handydash.main.Game;

public class Logo extends GameState {
	
	private static final String ZOOM = "NORTHWIND STUDIO",
								MUSIC_BY = "MUSIC BY ALEX MORGAN";

	private Background background;
	
	private BitmapFont font, font_music;
	
	private float fontSize = 140,
				  music_fnt = 56;
	
	/**
	 * Counts update calls; because the check tests for equality, the state switch fires once.
	 */
	private int timer = 0;

	public Logo(GameStateManager gsm) {
		super(gsm);

		Gdx.gl.glClearColor(0.4862745f, 0.039215688f, 0f, 1f); //red

		background = new Background();
		
		// Both fonts come from one generator at two sizes, with no character list, so the default
		// glyph set is used.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fnt/imagine_font.ttf"));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = (int)fontSize;
		font = generator.generateFont(parameter);
		parameter.size = (int)music_fnt;
		font_music = generator.generateFont(parameter);
		
		generator.dispose(); // don't forget to dispose to avoid memory leaks!
		
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); //apply interpolation
		font_music.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

	}

	@Override
	public void handleInput() {

	}

	@Override
	public void update(float dt) {
		timer++;
		
		// after the logo delay go to language selection or straight to the menu
		if(timer == 180){
			if(Game.lang == 0) gsm.setState(168109603);
			else gsm.setState(83774392);
		}
		

		background.update(dt);

	}

	@Override
	public void render() {
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		sb.setProjectionMatrix(hudCam.combined);

		background.render(sb);
				
		// render stuff
		sb.begin();
		// The title is raised by half its font size; the second line sits h/15 below the middle,
		// at 312 when Game.h is 720.
		font.draw(sb, ZOOM, 0, Game.h / 2 + fontSize / 2, Game.w, Align.center, false);
		font_music.draw(sb, MUSIC_BY, 0, Game.h / 2 - Game.h / 15, Game.w, Align.center, false);
		sb.end();
		
		
	}

	@Override
	public void dispose() {
		font.dispose();
		font_music.dispose();
	}

	

}
