/*
 * Streams a double track: two long static floors that are Game.h / 3 pixels apart. One ring of 24
 * cubes that never collide serves both floors, and a pool of 14 small kinematic circles supplies
 * the obstacles. update spawns obstacles on two random timers, one for each floor, and puts each
 * one at random just above or just below its floor; it also moves the rearmost cube ahead and
 * shrinks bodies left behind. render draws each cube twice, at its body and again Game.h / 3
 * pixels lower, and draws obstacles with one texture sized from their fixture user data. gc
 * returns obstacles that fall behind to the pool; pop throws on an empty stack, so gc has to keep
 * pace with spawning.
 */
package com.raltedor.handydash.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.raltedor.handydash.handlers.B2DVars;
import com.raltedor.handydash.main.Game;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Кубогенераторище.
 *
 */
public class MapGenerator3 {
	
	// KINDA STATIC
public static float floorHeight = .3f;

protected World world;
protected Player player;

private LinkedList<Body> cubes;
/**
 * Active obstacles as plain bodies; the drawn size of each is the Vector2 in its first fixture's
 * user data.
 */
private LinkedList<Body> walls;
private Stack<Body> obstacles;

protected int counter = 1;
protected int counter2 = 1;
protected int freq;
protected int freq2;
	
private int nextIndex = 0;
/**
 * At most 14 obstacles can be out at once before pop throws.
 */
private int stackSize = 14;
private boolean spawnWalls = true;

/**
 * Both regions are looked up while the object is being constructed, so Game.obj_TA must already be
 * loaded.
 */
private TextureRegion tex_obstacle = Game.obj_TA.findRegion("block_obstacle");
private TextureRegion tex_floor = Game.obj_TA.findRegion("floor_segment");

public MapGenerator3(World world, Player player) {
	this.world = world;
	this.player = player;
	cubes = new LinkedList<Body>();
	walls = new LinkedList<Body>();
	obstacles = new Stack<Body>();
	pGeneration();
	cubesGeneration();
	freq = (int) ((int) (Math.random() * 80 + 40) * Math.random());
	freq2 = (int) ((int) (Math.random() * 70 + 60) * Math.random());
}

/**
 * Генератор верхнего и нижнего пола и запаса препятствий.
 */
public void pGeneration() {
	BodyDef bdef = new BodyDef();
	bdef.type = BodyType.StaticBody;
	// The upper floor is centred at h/2 + h/6 pixels and the lower at h/2 - h/6, a gap of h/3 that
	// render relies on when it draws the cube copies.
	bdef.position.set(new Vector2(65535f, (Game.h / 2 + Game.h / 6) / B2DVars.PPM));

	PolygonShape shape = new PolygonShape();
	FixtureDef fdef = new FixtureDef();
	shape.setAsBox(65535f, floorHeight);
	fdef.shape = shape;
	fdef.friction = 0;
	fdef.restitution = 0;
	fdef.filter.categoryBits = B2DVars.BIT_FLOOR;
	
	Body body = world.createBody(bdef);
	body.createFixture(fdef);
	// Box2D copies the definitions at createBody and createFixture, so moving bdef now leaves the
	// first floor where it is.
	bdef.position.set(new Vector2(65535f, (Game.h / 2 - Game.h / 6) / B2DVars.PPM));
	body = world.createBody(bdef);
	body.createFixture(fdef);
	shape.dispose();
	genObstacles();
}

private void genObstacles() {
	// Diameter 0.6, so a radius of 0.3, equal to half the floor's 0.6 thickness.
	float width = .6f;
	float height = .6f;
	
	BodyDef bdef = new BodyDef();
	bdef.type = BodyType.KinematicBody;
	
	CircleShape shape = new CircleShape();
	
	FixtureDef fdef = new FixtureDef();
	
	shape.setRadius(width / 2f);

	fdef.shape = shape;
	fdef.friction = 0;
	fdef.restitution = 0;
	fdef.filter.categoryBits = B2DVars.BIT_BLOCK;
	// Obstacles collide only with the player, so the floors and the cubes (mask 0) never touch
	// them.
	fdef.filter.maskBits = B2DVars.BIT_PLAYER;
	
	for (int i = 0; i < stackSize; i++) {
		Body body = world.createBody(bdef);
		body.createFixture(fdef).setUserData(new Vector2(width, height));
		obstacles.push(body);
	}
	
	shape.dispose();
}

/**
 * Генератор кубиков пола.
 */
public void cubesGeneration() {
	BodyDef bdef = new BodyDef();
	// Gravity scale 0 keeps these dynamic bodies from falling; being sensors with zero category
	// and mask bits, they collide with nothing.
	bdef.type = BodyType.DynamicBody;

	PolygonShape shape = new PolygonShape();
	FixtureDef fdef = new FixtureDef();
	shape.setAsBox(floorHeight, floorHeight);
	fdef.shape = shape;
	fdef.friction = 0;
	fdef.restitution = 0;
	fdef.density = 0f;
	fdef.filter.categoryBits = 0;
	fdef.filter.maskBits = 0;
	fdef.isSensor = true;
	
	int n = nextIndex + 24;
	while (nextIndex < n) {
		// Only the upper floor's y is stored; render derives the lower copy.
		bdef.position.set(new Vector2(2 * nextIndex * floorHeight + floorHeight, (Game.h / 2 + Game.h / 6) / B2DVars.PPM));
		Body body = world.createBody(bdef);
		body.createFixture(fdef).setUserData(new Vector2(floorHeight * 2, floorHeight * 2));
		body.setGravityScale(0);
		cubes.add(body);
		nextIndex++;
	}
	shape.dispose();
}

public void update(float dt) {
	if (spawnWalls) {
		if (counter++ >= freq) {
			buildBlock();
			counter = 0;
			// After the first obstacle each floor waits 36 to 39 updates, much steadier than the
			// first delay of 0 to 118 for the upper floor or 0 to 128 for the lower.
			freq = (int) (Math.random() * 4 ) + 36;
		}
		
		if (counter2++ >= freq2) {
			buildBlock2();
			counter2 = 0;
			freq2 = (int) (Math.random() * 4 ) + 36;
		}
	}
	
	Vector2 playerPos = player.getBody().getPosition();
	// Same ring rule as above: slot nextIndex % 24 holds the rearmost cube, and it moves only once
	// it is 6.4 units behind.
	Body body = cubes.get(nextIndex % 24);
	if (body.getPosition().x < playerPos.x - 6.4f) {
		// Moves the cube to x = 0.6 * nextIndex + 0.3 on the upper floor line.
		body.setTransform(2 * nextIndex * floorHeight + floorHeight, (Game.h / 2 + Game.h / 6) / B2DVars.PPM, 0);
		Vector2 size = (Vector2) body.getFixtureList().get(0).getUserData();
		size.x = floorHeight * 2;
		size.y = floorHeight * 2;
		nextIndex++;
	}
	
	for (int i = 0; i < cubes.size(); i++) {
		if (playerPos.x > cubes.get(i).getPosition().x + floorHeight * 10) {
			Vector2 size = (Vector2) cubes.get(i).getFixtureList().get(0).getUserData();
			size.x /= 1.06f;
			size.y /= 1.06f;
		}
	}
	
	for (int i = 0; i < walls.size(); i++) {
		// Shrinks only the drawn size; the collision circle keeps radius 0.3.
		if (playerPos.x > walls.get(i).getPosition().x + floorHeight * 10) {
			Vector2 size = (Vector2) walls.get(i).getFixtureList().get(0).getUserData();
			size.x /= 1.06f;
			size.y /= 1.06f;
		}
	}
}

/**
 * Рендерер блоков. Размеры берутся из данных фикстуры.
 * @param sb - батч для отрисовки.
 */
public void render(SpriteBatch sb) {
	for (int i = 0; i < cubes.size(); i++) {
		Body body = cubes.get(i);
		Vector2 size = (Vector2) body.getFixtureList().get(0).getUserData();
		Vector2 pos = body.getPosition();
		sb.draw(tex_floor, 
				B2DVars.PPM * (pos.x - size.x / 2),
				B2DVars.PPM * (pos.y - size.y / 2),
				B2DVars.PPM * size.x,
				B2DVars.PPM * size.y);
		// Copy for the lower floor: Game.h / 3 pixels down equals (h/2 + h/6) - (h/2 - h/6), the
		// spacing of the floors.
		sb.draw(tex_floor, 
				B2DVars.PPM * (pos.x - size.x / 2),
				B2DVars.PPM * (pos.y - size.y / 2) - Game.h / 3,
				B2DVars.PPM * size.x,
				B2DVars.PPM * size.y);
	}
	
	for (int i = 0; i < walls.size(); i++) {
		Body body = walls.get(i);
		Vector2 size = (Vector2) body.getFixtureList().get(0).getUserData();
		Vector2 pos = body.getPosition();
		// Obstacles are drawn as squares of their size vector, so they shrink on screen once they
		// are behind the player.
		sb.draw(tex_obstacle, 
				B2DVars.PPM * (pos.x - size.x / 2),
				B2DVars.PPM * (pos.y - size.y / 2),
				B2DVars.PPM * size.x,
				B2DVars.PPM * size.y);
	}
}

// C L E A R
public void gc() {
	float x = player.getPosition().x;
	for (int i = 0; i < walls.size(); i++) {
		// 6.4 world units behind the player is far enough to return the body to the pool.
		if (walls.get(i).getPosition().x < x - 6.4f) {
			obstacles.push(walls.get(i));
			// The i-- keeps the element that slides into slot i from being skipped.
			walls.remove(i--);
		}
	}
}

/**
 * Генератор блоков у верхнего пола.
 */
public void buildBlock() {
	float width = .6f;
	float height = .6f;

	// Throws EmptyStackException once all 14 pooled bodies are in walls.
	Body body = obstacles.pop();
	float x = player.getBody().getPosition().x;
	float posX = Game.w / B2DVars.PPM + x;
	float posY = (Game.h / 2 + Game.h / 6) / B2DVars.PPM;
	body.setTransform(posX,
			(Math.random() > .5d ? height / 2f + floorHeight : -height / 2f - floorHeight) + posY, 0f);
	Vector2 size = (Vector2) body.getFixtureList().get(0).getUserData();
	size.x = width;
	size.y = height;
	body.getFixtureList().get(0).setUserData(size);

	walls.add(body);
}

/**
 * Метод для создания препятствий у нижнего пола.
 */
public void buildBlock2() {
	float width = .6f;
	float height = .6f;

	Body body = obstacles.pop();
	float x = player.getBody().getPosition().x;
	float posX = Game.w / B2DVars.PPM + x;
	// Same placement as buildBlock, but around the lower floor's centre line.
	float posY = (Game.h / 2 - Game.h / 6) / B2DVars.PPM;
	body.setTransform(posX, 
			(Math.random() > .5d ? (height / 2f + floorHeight) : (-height / 2f - floorHeight)) + posY,
			0f);
	Vector2 size = (Vector2) body.getFixtureList().get(0).getUserData();
	size.x = width;
	size.y = height;
	body.getFixtureList().get(0).setUserData(size);
	walls.add(body);
}

public void dispose() {}
}
