/*
 * Receives libGDX input events and stores them in EInputHandler's static arrays: touches by
 * pointer index, keys in the SPACE, S and ESC slots.
 */
package com.raltedor.handydash.handlers;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

public class EInputProcessor extends InputAdapter {
	
	/**
	 * A drag keeps the pointer marked down and tracks its latest screen position; returning true
	 * reports the event as handled.
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		EInputHandler.x[pointer] = x;
		EInputHandler.y[pointer] = y;
		EInputHandler.down[pointer] = true;
		return true;
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		EInputHandler.x[pointer] = x;
		EInputHandler.y[pointer] = y;
		EInputHandler.down[pointer] = true;
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		EInputHandler.x[pointer] = x;
		EInputHandler.y[pointer] = y;
		EInputHandler.down[pointer] = false;
		return true;
	}
	
	@Override
	public boolean keyDown(int k) {
		if(k == Keys.SPACE) EInputHandler.setKey(EInputHandler.SPACE, true);
		if(k == Keys.S) EInputHandler.setKey(EInputHandler.S, true);
		
		// Escape and back both map to ESC
		if(k == Keys.ESCAPE) EInputHandler.setKey(EInputHandler.ESC, true);
		if(k == Keys.BACK) EInputHandler.setKey(EInputHandler.ESC, true);
		
		return true;
	}
	
	@Override
	public boolean keyUp(int k) {
		if(k == Keys.SPACE) EInputHandler.setKey(EInputHandler.SPACE, false);
		if(k == Keys.S) EInputHandler.setKey(EInputHandler.S, false);
		
		// Escape and back both map to ESC
		if(k == Keys.ESCAPE) EInputHandler.setKey(EInputHandler.ESC, false);
		if(k == Keys.BACK) EInputHandler.setKey(EInputHandler.ESC, false);
		return true;
	}
	
}
