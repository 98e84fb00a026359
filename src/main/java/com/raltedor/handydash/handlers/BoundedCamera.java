/*
 * Keeps the camera's view inside a rectangle. setBounds stores the limits, and setPosition clamps
 * the centre so that half a viewport fits on each side.
 */
package com.raltedor.handydash.handlers;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Camera whose view stays inside the rectangle set by setBounds.
 */
public class BoundedCamera extends OrthographicCamera {

	private float xmin, xmax, ymin, ymax;

	public void setBounds(float xmin, float xmax, float ymin, float ymax) {
		this.xmin = xmin;
		this.xmax = xmax;
		this.ymin = ymin;
		this.ymax = ymax;
	}

	public void setPosition(float x, float y) {
		position.set(x, y, 0);
		fixBounds();
	}

	private void fixBounds() {
		// If the rectangle is narrower than the viewport, the upper limit wins, because min is
		// applied after max. Until setBounds is called, all four limits are 0.
		position.x = Math.min(Math.max(position.x, xmin + viewportWidth / 2), xmax - viewportWidth / 2);
		position.y = Math.min(Math.max(position.y, ymin + viewportHeight / 2), ymax - viewportHeight / 2);
	}

}
