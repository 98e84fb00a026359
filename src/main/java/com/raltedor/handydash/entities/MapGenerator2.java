/*
 * Builds and streams an endless floor for the player. One long static floor box handles
 * collisions, while a ring of 24 cubes that never collide is drawn on top of it and moved ahead as
 * the player passes. Kinematic circle obstacles come from a fixed pool of 8 bodies: update places
 * one above or below the floor on two separate random timers, and gc returns those left far
 * behind. Each cube's and obstacle's drawn size is a Vector2 kept as its fixture's user data,
 * which update shrinks behind the player and render reads back. The pool is refilled only by gc,
 * so gc must keep pace with spawning, because Stack.pop throws EmptyStackException when the pool
 * is empty.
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
public class MapGenerator2 {
	
	// KINDA STATIC
	public static float floorHeight = .3f;
	
	/**
	 * Floor texture set in pGeneration; the constructor calls pGeneration before cubesGeneration
	 * because each cube stores this region as its body user data, and render draws it from there.
	 */
	private TextureRegion cube;
	
	protected World world;
	protected Player player;
	
	/**
	 * Ring of 24 floor cubes; the cube at index nextIndex % 24 always holds course index nextIndex
	 * - 24, the rearmost one and the next to be moved ahead.
	 */
	private LinkedList<Body> cubes;
	/**
	 * Obstacles currently on the field, in spawn order.
	 */
	private LinkedList<CircleObstacle> walls;
	/**
	 * Idle obstacle bodies, filled once by genObstacles and refilled only by gc.
	 */
	private Stack<Body> obstacles;

	/**
	 * Updates since the last obstacle above (counter) and below (counter2) the floor, compared
	 * with freq and freq2.
	 */
	protected int counter = 1;
	protected int counter2 = 1;
	protected int freq;
	protected int freq2;
	
	/**
	 * Course index for the next cube placement; index i sits at x = 0.6i + 0.3, so index 24 lands
	 * at 14.7.
	 */
	private int nextIndex = 0;
	
	private boolean spawnWalls = true;
	
	private int stackSize = 8;
	
	public MapGenerator2(World world, Player player) {
		this.world = world;
		this.player = player;
		cubes = new LinkedList<Body>();
		walls = new LinkedList<CircleObstacle>();
		obstacles = new Stack<Body>();
		pGeneration();
		cubesGeneration();
		// The first delays are a random range times another random factor, e.g. (int)(100 * 0.25)
		// = 25, so the first upper obstacle comes after 0 to 118 updates and the lower one after 0
		// to 128; later delays use 40 to 119.
		freq = (int) ((int) (Math.random() * 80 + 40) * Math.random());
		freq2 = (int) ((int) (Math.random() * 70 + 60) * Math.random());
	}
	
	/**
	 * Генератор пола и запаса препятствий.
	 */
	public void pGeneration() {
		this.cube = Game.obj_TA.findRegion("floor_segment");
		BodyDef bdef = new BodyDef();
		bdef.type = BodyType.StaticBody;
		// A centre at x = 65535 with half-width 65535 makes the floor span x = 0 to 131070; y is
		// the screen's vertical middle in pixels, converted to world units by PPM.
		bdef.position.set(new Vector2(65535f, Game.h / 2 / B2DVars.PPM));

		PolygonShape shape = new PolygonShape();
		FixtureDef fdef = new FixtureDef();
		shape.setAsBox(65535f, floorHeight);
		fdef.shape = shape;
		fdef.friction = 0;
		fdef.restitution = 0;
		fdef.filter.categoryBits = B2DVars.BIT_FLOOR;
		
		Body body = world.createBody(bdef);
		body.setUserData("null");
		body.createFixture(fdef);
		shape.dispose();
		genObstacles();
	}
	
	private void genObstacles() {
		// These are the drawn size; collision uses only width, as a circle of radius 0.505.
		float width = 1.01f;
		float height = 1.01f;
		
		BodyDef bdef = new BodyDef();
		bdef.type = BodyType.KinematicBody;
		
		CircleShape shape = new CircleShape();
		
		FixtureDef fdef = new FixtureDef();
		
		shape.setRadius(width / 2f);

		fdef.shape = shape;
		fdef.friction = 0;
		fdef.restitution = 0;
		fdef.filter.categoryBits = B2DVars.BIT_BLOCK;
		// Obstacles collide only with the player, so the floor and the cubes (mask 0) never touch
		// them.
		fdef.filter.maskBits = B2DVars.BIT_PLAYER;
		
		for (int i = 0; i < stackSize; i++) {
			Body body = world.createBody(bdef);
			// Each body gets its own size vector, which update shrinks and buildBlock resets when
			// the body is reused.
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
		bdef.type = BodyType.StaticBody;

		PolygonShape shape = new PolygonShape();
		FixtureDef fdef = new FixtureDef();
		shape.setAsBox(floorHeight, floorHeight);
		fdef.shape = shape;
		fdef.friction = 0;
		fdef.restitution = 0;
		// With zero density and zero category and mask bits, plus isSensor, the cubes take part in
		// no collision; they only carry a position and a drawn size.
		fdef.density = 0f;
		fdef.filter.categoryBits = 0;
		fdef.filter.maskBits = 0;
		fdef.isSensor = true;
		
		// Adds 24 cubes from nextIndex; from the constructor that means indices 0 to 23, at x from
		// 0.3 to 14.1, each 0.6 wide so their edges meet.
		int n = nextIndex + 24;
		while (nextIndex < n) {
			bdef.position.set(new Vector2(2 * nextIndex * floorHeight + floorHeight, Game.h / 2 / B2DVars.PPM));
			Body body = world.createBody(bdef);
			body.setUserData(cube);
			body.createFixture(fdef).setUserData(new Vector2(floorHeight * 2, floorHeight * 2));
			body.setGravityScale(0);
			cubes.add(body);
			nextIndex++;
		}
		shape.dispose();
	}
	
	public void generator() {
		
	}
	
	public void update(float dt) {
		if (spawnWalls) {
			// The post-increment compares the old count, so after a reset to 0 with freq 40 the
			// block is built on the 41st update.
			if (counter++ >= freq) {
				buildBlock();
				counter = 0;
				// (int)(random * 80) + 40 gives 40 to 119 updates between obstacles.
				freq = (int) (Math.random() * 80 ) + 40;
			}
			
			if (counter2++ >= freq2) {
				buildBlock2();
				counter2 = 0;
				freq2 = (int) (Math.random() * 80 ) + 40;
			}
		}
		
		Vector2 playerPos = player.getBody().getPosition();
		// Only the rearmost cube can move each update; it jumps to the slot just past the current
		// far end.
		Body body = cubes.get(nextIndex % 24);
		if (body.getPosition().x < playerPos.x - 6.4f) {
			body.setTransform(new Vector2(2 * nextIndex * floorHeight + floorHeight, 
					Game.h / 2 / B2DVars.PPM), 0);
			// Restores the full size, because the shrink loop below has reduced it while the cube
			// was behind the player.
			Vector2 size = (Vector2) body.getFixtureList().get(0).getUserData();
			size.x = floorHeight * 2;
			size.y = floorHeight * 2;
			nextIndex++;
		}
		
		for (int i = 0; i < cubes.size(); i++) {
			// Anything more than floorHeight * 10 = 3 units behind is divided by 1.06 each update,
			// so 0.6 becomes about 0.34 after 10 updates.
			if (playerPos.x > cubes.get(i).getPosition().x + floorHeight * 10) {
				Vector2 size = (Vector2) cubes.get(i).getFixtureList().get(0).getUserData();
				size.x /= 1.06f;
				size.y /= 1.06f;
			}
		}
		
		for (int i = 0; i < walls.size(); i++) {
			if (playerPos.x > walls.get(i).getBody().getPosition().x + floorHeight * 10) {
				// Only the size vector shrinks; the circle fixture keeps its radius of 0.505.
				Vector2 size = (Vector2) walls.get(i).getBody().getFixtureList().get(0).getUserData();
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
			// Draws from the body centre minus half the size, so a shrinking cube stays centred;
			// every value goes from world units to pixels through PPM.
			sb.draw((TextureRegion) cubes.get(i).getUserData(), 
					B2DVars.PPM * (pos.x - size.x / 2),
					B2DVars.PPM * (pos.y - size.y / 2),
					B2DVars.PPM * size.x,
					B2DVars.PPM * size.y);
		}
		
		for (int i = 0; i < walls.size(); i++) {
			walls.get(i).render(sb);
		}
	}
	
	// C L E A R
	public void gc() {
		float x = player.getPosition().x;
		for (int i = 0; i < walls.size(); i++) {
			if (walls.get(i).getBody().getPosition().x < x - 6.4f) {
				obstacles.push(walls.get(i).getBody());
				// The i-- keeps the element that slides into slot i from being skipped.
				walls.remove(i--);
			}
		}
	}
	
	/**
	 * Генератор блоков над полом.
	 */
	public void buildBlock() {
		float width = 1.01f;
		float height = 1.01f;

		// Throws EmptyStackException if all 8 pooled bodies are already in walls.
		Body body = obstacles.pop();
		// One screen width ahead of the player, resting on the floor: centre y = floor middle +
		// 0.505 + 0.3, so the circle touches the floor's top.
		body.setTransform(player.getBody().getPosition().x + Game.w / B2DVars.PPM,
				Game.h / 2 / B2DVars.PPM + height / 2f + floorHeight, 0f);
		Vector2 size = (Vector2) body.getFixtureList().get(0).getUserData();
		size.x = width;
		size.y = height;
		body.getFixtureList().get(0).setUserData(size);
		
		walls.add(new CircleObstacle(body, 1));
	}
	
	/**
	 * Метод для создания препятствий под самым полом.
	 */
	public void buildBlock2() {
		float width = 1.01f;
		float height = 1.01f;

		Body body = obstacles.pop();
		// Mirrors buildBlock below the floor: centre y = floor middle - 0.505 - 0.3, so the circle
		// touches the floor's underside.
		body.setTransform(player.getBody().getPosition().x + Game.w / B2DVars.PPM,
				Game.h / 2 / B2DVars.PPM - height / 2f - floorHeight, 0f);
		Vector2 size = (Vector2) body.getFixtureList().get(0).getUserData();
		size.x = width;
		size.y = height;
		body.getFixtureList().get(0).setUserData(size);

		walls.add(new CircleObstacle(body, -1));
	}
	
	public void dispose() {}
}
