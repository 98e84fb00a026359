/*
 * Checks clamping with a 1280x960 view in 0..2000 by 0..960 bounds. x must stay within 640..1360
 * and y is pinned at 480, so 100 becomes 640, 1900 becomes 1360 and 700 stays.
 */
package com.raltedor.handydash.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BoundedCameraTest {

	@Test
	void theViewStaysInsideTheBounds() {
		BoundedCamera cam = new BoundedCamera();
		cam.viewportWidth = 1280;
		cam.viewportHeight = 960;
		cam.setBounds(0, 2000, 0, 960);
		cam.setPosition(100, 900);
		assertEquals(640, cam.position.x);
		assertEquals(480, cam.position.y);
		cam.setPosition(1900, 0);
		assertEquals(1360, cam.position.x);
		assertEquals(480, cam.position.y);
		cam.setPosition(700, 480);
		assertEquals(700, cam.position.x);
	}
}
