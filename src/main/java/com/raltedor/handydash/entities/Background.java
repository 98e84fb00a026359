/*
 * Draws a two-layer background that scrolls left and repeats. update moves the back layer 30
 * pixels per second and the front layer four times as fast, and it wraps each offset by Game.w.
 * Each render draws every layer twice, side by side, so the second copy fills the gap that the
 * first leaves as it slides off.
 */
package com.raltedor.handydash.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raltedor.handydash.main.Game;

public class Background {
	
	private TextureRegion back,front;
	private float front_dx, back_dx;

	public Background(){
		front_dx = back_dx = 0;
		back = Game.bg_TA.findRegion("back_layer");
		front = Game.bg_TA.findRegion("front_layer");
	}
	
	public void update(float dt){
		back_dx += dt*30;
		// Example: with Game.w = 800, an offset of 805 wraps to 5.
		if (back_dx > Game.w) back_dx -= Game.w;
		
		front_dx += dt*30*4;
		if (front_dx > Game.w) front_dx -= Game.w;
	}

	public void render(SpriteBatch sb) {
		// This overload opens and closes the batch itself.
		sb.begin();
		sb.draw(back, Math.round(-back_dx), 0, Game.w, Game.h);
		sb.draw(back, Math.round(Game.w-back_dx), 0, Game.w, Game.h);
		sb.draw(front, Math.round(-front_dx), 0, Game.w, Game.h);
		sb.draw(front, Math.round(Game.w-front_dx), 0, Game.w, Game.h);
		sb.end();
	}
	
	/**
	 * This overload expects the caller to have begun the batch, and it shifts every layer right by
	 * zero pixels.
	 */
	public void render(SpriteBatch sb, float zero) {
		sb.draw(back, zero + Math.round(-back_dx), 0, Game.w, Game.h);
		sb.draw(back, zero + Math.round(Game.w-back_dx), 0, Game.w, Game.h);
		sb.draw(front, zero + Math.round(-front_dx), 0, Game.w, Game.h);
		sb.draw(front, zero + Math.round(Game.w-front_dx), 0, Game.w, Game.h);
	}

}
