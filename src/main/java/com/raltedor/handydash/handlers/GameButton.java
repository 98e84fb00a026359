/*
 * Touch button drawn centred at (x, y) and sized from its region. Each update unprojects every
 * pointer position through the camera and tests it against the current bounds. A press inside sets
 * clicked and down for one update, a release inside sets released for one update, and with
 * animOnClick the button shrinks by 3% while held.
 */
package com.raltedor.handydash.handlers;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class GameButton {
	
	public TextureRegion reg;
	
	private float x, y; 
	private float width, height; // Size of the button
	private boolean clicked;
	private OrthographicCamera cam;
	
	Vector3 vec;
	private float w, h;
	private boolean animOnClick = false;
	private boolean down = false;
	private boolean released = false;
	
	public GameButton(TextureRegion region, float x, float y, OrthographicCamera c) {
		reg = region;
		this.x = x;
		this.y = y;
		cam = c;
		width = reg.getRegionWidth();
		height = reg.getRegionHeight();
		vec = new Vector3();
	}
	
	public void setAnimOnClick(){
		animOnClick=true;
	}
	
	public boolean isClicked(){
		return clicked;
	}
	
	public boolean isDown(){
		return down;
		}
	
	public void update(float dt){
		// Aqui se comprueba si las coordenadas
		// del toque se encuentran en el area del
		// boton y si se hace click sobre el
		for(int i = 0; i < EInputHandler.NUM_TOUCHES; i++){
			
			// Turns screen coordinates into camera coordinates. The bounds use strict comparisons,
			// so a touch exactly on an edge misses.
			vec.set(EInputHandler.x[i], EInputHandler.y[i], 0);
			cam.unproject(vec);
			if(EInputHandler.isPressed(i) &&
					vec.x > x - width / 2  &&
					vec.x < x + width / 2 &&
					vec.y > y - height / 2 &&
					vec.y < y + height / 2) {
				clicked = true;
				down = true;
				if(animOnClick){
				// Saves the full size before shrinking, so that a later update can restore it.
				w = width;
				h = height;
				width = w - w*0.03f;
				height = h - h*0.03f;
				down = true;
				}
				break;
			}
			else if(animOnClick && (down || clicked)) {
					width = w;
					height = h;
				}
				// These resets run for every pointer that misses, so clicked and down last only
				// until the next update.
				clicked = false;
				down = false;
			
			if(EInputHandler.isDown(i) &&
				vec.x > x - width / 2  &&
					vec.x < x + width / 2 &&
					vec.y > y - height / 2 &&
					vec.y < y + height / 2 && animOnClick){
					// clicked was just reset, so this always saves the size that was restored a
					// moment earlier; the button shrinks again and stays at 97% while held.
					if(!clicked){
						w = width;
						h = height;
						down = false;
					}
					width = w - w*0.03f;
					height = h - h*0.03f;
					down = true;
					break;
			
			}
			else if (EInputHandler.isReleased(i) &&
					vec.x > x - width / 2  &&
					vec.x < x + width / 2 &&
					vec.y > y - height / 2 &&
					vec.y < y + height / 2){
						released = true;
						break;
	
		}
			else{
				if(released){
				released = false;
				}
			}
		}
	}
	
	public void render(SpriteBatch sb) {
			sb.draw(reg, x - width/2, y - height/2, width, height); 

			}

	public Vector2 getSize(){
		return new Vector2(width, height);
	}
	
	public boolean isReleased() {
		return released;
	}
	
	public void setWidth(float w) {
		width = w;
	}
		
	public void setHeight(float h) {
		height = h;
	}
	
}
