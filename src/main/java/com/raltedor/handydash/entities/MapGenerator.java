/*
 * Builds and reuses the level around the player's Box2D body. The constructor creates one long
 * static floor body and 24 sensor cubes that exist only to be drawn. On each call, update may
 * spawn one of four wall bodies ahead of the player, moves the cube furthest behind to the front,
 * and shrinks the cubes and walls the player has passed. Each cube and wall keeps its draw size as
 * a Vector2 in its first fixture's user data. Each wall also keeps an Integer kind from 1 to 4 as
 * body user data, which render reads to pick the texture. gc destroys walls left far behind.
 */
package com.raltedor.handydash.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.raltedor.handydash.handlers.B2DVars;
import com.raltedor.handydash.main.Game;

import java.util.LinkedList;

public class MapGenerator {
	/**
	 * Half-extent in metres, so each cube is 0.6 m square and the floor is 0.6 m thick.
	 */
	public static float floorHeight = 0.3f;

	protected Player player;
	protected int counter = 0;

	/**
	 * Used as a ring of 24 bodies, indexed by nextIndex % 24.
	 */
	private LinkedList<Body> cubes;
	private LinkedList<Body> walls;
	private TextureRegion floorTex, blockObstacleTex, smallWallTex, bigWallTex, midWallTex;

	/**
	 * Counts the cube slots filled so far; slot i is centred at x = i * 0.6 + 0.3 m.
	 */
	private int nextIndex = 0;

	public MapGenerator(Player p) {
		player = p;
		cubes = new LinkedList<Body>();
		walls = new LinkedList<Body>();
		pGeneration();
		cubesGeneration();
	}
	
	private boolean spawnWalls = true;
	
	public MapGenerator(Player p, boolean spawnWalls) {
		player = p;
		cubes = new LinkedList<Body>();
		walls = new LinkedList<Body>();
		pGeneration();
		cubesGeneration();
		// Set after generation, so spawnWalls = false stops only wall spawning in update.
		this.spawnWalls = spawnWalls;
	}

	//генерация земли
	public void pGeneration() {
	
	floorTex = Game.obj_TA.findRegion("floor_segment");
	blockObstacleTex = Game.obj_TA.findRegion("block_obstacle");
	smallWallTex = Game.obj_TA.findRegion("small_wall");
	bigWallTex = Game.obj_TA.findRegion("big_wall");
	midWallTex = Game.obj_TA.findRegion("mid_wall");

	BodyDef bdef = new BodyDef();
	bdef.type = BodyDef.BodyType.StaticBody;
	// With a half-width of 65535, a centre at x = 65535 makes the floor run from x = 0 to 131070
	// m, vertically centred on the screen.
	bdef.position.set(new Vector2(65535f, (Game.h/2)/ B2DVars.PPM));
	PolygonShape shape = new PolygonShape();
	FixtureDef fdef = new FixtureDef();
	shape.setAsBox(65535f, floorHeight);
	fdef.shape = shape;
	fdef.friction = 0;
	fdef.restitution = 0;
	fdef.filter.categoryBits = B2DVars.BIT_FLOOR;
	Body body = player.getBody().getWorld().createBody(bdef);
	body.createFixture(fdef);
	shape.dispose();
}

    //генерация пола из кубиков
	public void cubesGeneration() {
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		PolygonShape shape = new PolygonShape();
		FixtureDef fdef = new FixtureDef();
		shape.setAsBox(floorHeight, floorHeight);
		fdef.shape = shape;
		fdef.friction = 0;
		fdef.restitution = 0;
		fdef.density = 0;
		// Zero category and mask bits, together with isSensor, keep the cubes out of every
		// collision, so they act only as drawn tiles.
		fdef.filter.categoryBits = 0x0000;
		fdef.filter.maskBits = 0x0000;
		fdef.isSensor = true;
		int n = nextIndex + 24;
		while (nextIndex < n) {
			// Example: nextIndex 3 gives x = 3 * 0.6 + 0.3 = 2.1 m, edge to edge with slots 2 and
			// 4.
			bdef.position.set(new Vector2(nextIndex * 2 * floorHeight + floorHeight, (Game.h/2)/ B2DVars.PPM));
			Body body = player.getBody().getWorld().createBody(bdef);
			body.createFixture(fdef).setUserData(new Vector2(floorHeight * 2, floorHeight * 2));
			body.setGravityScale(0f);
			cubes.add(body);
			nextIndex++;
		}
		shape.dispose();
	}

	public void update(float dt) {

		// Short-circuit: counter advances only while spawnWalls is true. Calls 0, 39, 78… spawn a
		// wall, with 22/22/22/34 % chances.
		if (spawnWalls && (counter++) % 39 == 0) {

			double num = Math.random();

			if (num < 0.22) {
				buildBlock();
			} else if (num < 0.44) {
				buildBlock2();
			} else if (num < 0.66) {
				buildBlock4();
			} else {
				buildBlock3();
			}
		}
		Vector2 pos = player.getBody().getPosition();
		// nextIndex % 24 is the cube placed 24 slots earlier, which is the oldest in the ring.
		Body body = cubes.get(nextIndex % 24);
		// A cube is moved once it is 640 pixels, in metres, behind the player, and at most one
		// cube moves per call.
		if (body.getPosition().x < pos.x - 640f / B2DVars.PPM) {
			body.setTransform(nextIndex * 2 * floorHeight + floorHeight, (Game.h/2)/ B2DVars.PPM, 0);
			Vector2 size = (Vector2) (body.getFixtureList().get(0).getUserData());
			// The size is reset because the shrink loop below may have reduced it.
			size.x = floorHeight * 2;
			size.y = floorHeight * 2;
			nextIndex++;
		}
		for (int i = 0; i < cubes.size(); i++) {
			// Anything more than 10 * floorHeight = 3 m behind the player shrinks by 1/1.06 on
			// each call, e.g. 0.6 becomes about 0.566. Only the drawn size changes; the fixture
			// keeps its shape.
			if (pos.x > cubes.get(i).getPosition().x + floorHeight * 10) {
				Vector2 size = (Vector2) (cubes.get(i).getFixtureList().get(0).getUserData());
				size.x /= 1.06f;
				size.y /= 1.06f;
			}
		}

		for (int i = 0; i < walls.size(); i++) {
			if (pos.x > walls.get(i).getPosition().x + floorHeight * 10) {
				Vector2 size = (Vector2) (walls.get(i).getFixtureList().get(0).getUserData());
				size.x /= 1.06f;
				size.y /= 1.06f;
			}
		}
		

	}

	//тут нужно рисовать текстуры
	public void render(SpriteBatch sb) {
        for (int i = 0; i < cubes.size(); i++) {
			Body b = cubes.get(i);
			Vector2 size = (Vector2) (b.getFixtureList().get(0).getUserData());
			Vector2 pos = b.getPosition();

			sb.draw(floorTex, (pos.x - size.x / 2) * B2DVars.PPM, (pos.y - size.y / 2) * B2DVars.PPM, size.x * B2DVars.PPM, size.y * B2DVars.PPM);
		}

		for (int i = 0; i < walls.size(); i++) {
			Body b = walls.get(i);
			Vector2 size = (Vector2) (b.getFixtureList().get(0).getUserData());
			Vector2 pos = b.getPosition();
			
			TextureRegion tex = null;
			
			// Every builder sets a kind from 1 to 4, so one of the cases always picks a texture.
			int f = (Integer) walls.get(i).getUserData();
			
			switch(f){
			case 1: tex = blockObstacleTex; break;
			case 2: tex = smallWallTex; break;
			case 3: tex = bigWallTex; break;
			case 4: tex = midWallTex; break;
		}

			sb.draw(tex, (pos.x - size.x / 2) * B2DVars.PPM, (pos.y - size.y / 2) * B2DVars.PPM, size.x * B2DVars.PPM, size.y * B2DVars.PPM);
		}

	}

	/**
	 * Walls more than 640 pixels, in metres, behind the player are destroyed in the world and
	 * removed from the list.
	 */
	public void gc() {
		Vector2 playerPos = player.getPosition();
		for (int i = 0; i < walls.size(); i++) {
			if (walls.get(i).getPosition().x < playerPos.x - 640f / B2DVars.PPM) {
				player.getBody().getWorld().destroyBody(walls.get(i));
				// The i-- makes the loop look again at the element that moved into slot i after
				// the removal.
				walls.remove(i--);
			}
		}
	}
	
	//Рандомно строим блоки с изменением местоположения по Y координате

    //описание 1 стенки
	public void buildBlock() {
		float currentW = 0.6f;
		float h = 0.6f;

		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		float w = Game.w;
		float x = player.getBody().getPosition().x;
		// Walls appear one screen width, Game.w converted to metres, ahead of the player.
		float posW = w / B2DVars.PPM + x;
		float addY = (Game.h/2)/ B2DVars.PPM;
		float addH = h / 2 + floorHeight;
		// Above or below the floor, with even odds. Example: addH = 0.3 + 0.3 = 0.6 puts the 0.6 m
		// block's near edge at 0.3 m, exactly on the floor's surface.
		float delY = Math.random() > 0.5 ? addH : -addH;
		bdef.position.set(posW, delY + addY);
		PolygonShape shape = new PolygonShape();
		FixtureDef fdef = new FixtureDef();
		shape.setAsBox(currentW / 2, h / 2);
		fdef.shape = shape;
		fdef.friction = 0;
		fdef.restitution = 0;
		fdef.filter.categoryBits = B2DVars.BIT_BLOCK;
		// Walls collide only with the player.
		fdef.filter.maskBits = B2DVars.BIT_PLAYER;
		Body body = player.getBody().getWorld().createBody(bdef);
		body.createFixture(fdef).setUserData(new Vector2(currentW, h));
		body.setUserData(1);
		shape.dispose();
		walls.add(body);
	}

    //описание 2 стенки
	public void buildBlock2() {
		float currentW = 0.6f;
		float h = 5.1f;

		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		float w = Game.w;
		float x = player.getBody().getPosition().x;
		float posW = w / B2DVars.PPM + x;
		float addY = (Game.h/2)/ B2DVars.PPM;
		// Example: 2.55 + 0.3 = 2.85, so this 5.1 m wall also stands exactly on the floor's
		// surface.
		float addH = h / 2 + floorHeight;
		float delY = Math.random() > 0.5 ? addH : -addH;
		bdef.position.set(posW, delY + addY);
		PolygonShape shape = new PolygonShape();
		FixtureDef fdef = new FixtureDef();
		shape.setAsBox(currentW / 2, h / 2);
		fdef.shape = shape;
		fdef.friction = 0;
		fdef.restitution = 0;
		fdef.filter.categoryBits = B2DVars.BIT_BLOCK;
		fdef.filter.maskBits = B2DVars.BIT_PLAYER;
		Body body = player.getBody().getWorld().createBody(bdef);
		body.createFixture(fdef).setUserData(new Vector2(currentW, h));
		body.setUserData(2);
		shape.dispose();
		walls.add(body);
	}

    //описание 3 стенки
	public void buildBlock3() {
		float currentW = 0.6f;
		float h = 5.7f;

		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		float w = Game.w;
		float x = player.getBody().getPosition().x;
		float posW = w / B2DVars.PPM + x;
		float addY = (Game.h/2)/ B2DVars.PPM;
		// Example: 2.85 - 0.9 = 1.95, so the 5.7 m wall's near edge sits 0.9 m past the floor's
		// centre line and cuts through the floor.
		float addH = h / 2 - floorHeight * 3;
		float delY = Math.random() > 0.5 ? addH : -addH;
		bdef.position.set(posW, delY + addY);
		PolygonShape shape = new PolygonShape();
		FixtureDef fdef = new FixtureDef();
		shape.setAsBox(currentW / 2, h / 2);
		fdef.shape = shape;
		fdef.friction = 0;
		fdef.restitution = 0;
		fdef.filter.categoryBits = B2DVars.BIT_BLOCK;
		fdef.filter.maskBits = B2DVars.BIT_PLAYER;
		Body body = player.getBody().getWorld().createBody(bdef);
		body.createFixture(fdef).setUserData(new Vector2(currentW, h));
		body.setUserData(3);
		shape.dispose();
		walls.add(body);
	}

    //описание 4 стенки
	public void buildBlock4() {
		float currentW = 0.6f;
		float h = 1.8f;

		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		float w = Game.w;
		float x = player.getBody().getPosition().x;
		float posW = w / B2DVars.PPM + x;
		float addY = (Game.h/2)/ B2DVars.PPM;
		// 0.9 - 0.9 = 0, so this 1.8 m wall is centred on the floor's line whichever sign is
		// drawn.
		float addH = h / 2 - floorHeight * 3;
		float delY = Math.random() > 0.5 ? addH : -addH;
		bdef.position.set(posW, delY + addY);
		PolygonShape shape = new PolygonShape();
		FixtureDef fdef = new FixtureDef();
		shape.setAsBox(currentW / 2, h / 2);
		fdef.shape = shape;
		fdef.friction = 0;
		fdef.restitution = 0;
		fdef.filter.categoryBits = B2DVars.BIT_BLOCK;
		fdef.filter.maskBits = B2DVars.BIT_PLAYER;
		Body body = player.getBody().getWorld().createBody(bdef);
		body.createFixture(fdef).setUserData(new Vector2(currentW, h));
		body.setUserData(4);
		shape.dispose();
		walls.add(body);
	}

	public void dispose() {
		walls.clear();
		cubes.clear();
	}
}
