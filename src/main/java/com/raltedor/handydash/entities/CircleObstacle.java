/*
 * Wraps a Box2D body that spins at 20 times direction radians per second and draws it with the
 * circle_obstacle texture. The drawn size comes from the Vector2 stored as the first fixture's
 * user data, in metres, and is scaled to pixels by B2DVars.PPM, like the body's position. update
 * does nothing, so the motion comes entirely from the physics world.
 */
package com.raltedor.handydash.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.raltedor.handydash.handlers.B2DVars;
import com.raltedor.handydash.main.Game;

public class CircleObstacle {

	private static final float ROTATION = 20f;

	private Body body;
	private TextureRegion tex;

	CircleObstacle(Body b, float direction) {
		body = b;
		tex = new TextureRegion(Game.obj_TA.findRegion("circle_obstacle"));
		body.setAngularVelocity(ROTATION * direction);
		
	}

	void update(float dt) {
		//ничего не делаем
	}

	void render(SpriteBatch sb) {
		// Fixture user data holds the size in metres, converted to pixels.
		float sizeX = ((Vector2) body.getFixtureList().get(0).getUserData()).x * B2DVars.PPM;
		float sizeY = ((Vector2) body.getFixtureList().get(0).getUserData()).y * B2DVars.PPM;
		double posX = body.getPosition().x * B2DVars.PPM;
		double posY = body.getPosition().y * B2DVars.PPM;
		double angle = body.getAngle();
		double deg = 180 / Math.PI;

		double sin = Math.sin(angle);
		double cos = Math.cos(angle);

		double originX = -sizeX / 2;
		double originY = -sizeY / 2;

		// Draws rotate around the region's lower-left corner (origin 0,0), so the position is
		// shifted by the half-size offset turned through the body's angle.
		double offsetX = originX * cos - originX * sin;
		double offsetY = originY * sin + originY * cos;

		posX += offsetX;
		posY += offsetY;

		// The angle is converted from radians to degrees and rounded to whole degrees.
		sb.draw(tex, (float) posX, (float) posY, 0, 0, sizeX, sizeY, 1, 1, Math.round(angle * deg));
	}

	Body getBody() {
		return body;
	}

}
