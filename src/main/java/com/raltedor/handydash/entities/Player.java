/*
 * Wraps a Box2D body as the runner: it builds the dynamic body with its solid and foot-sensor
 * fixtures, moves it with jump, jump2 and swap, and draws it with a fading trail. update must run
 * once per step. Each call it records the position every fourth time into an 8-slot ring buffer,
 * shrinks all trail sprites, counts down the jump and switch timeouts, and finishes a pending
 * swap. The counter field is shared state: -1 means idle, and jump, jump2 and swap all do nothing
 * while a swap is running. Play.sign and Play.gravity are read and flipped here as the game-wide
 * gravity direction.
 */
package com.raltedor.handydash.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.raltedor.handydash.handlers.B2DVars;
import com.raltedor.handydash.main.Game;
import com.raltedor.handydash.states.Play;

public class Player {

	/**
	 * Region name looked up in Game.chars_TA when a Player is constructed, so changing it only
	 * affects players built afterwards.
	 */
	public static String selectedChar = "white_char";
	private TextureRegion character; //Character
	private TextureRegion TRtrack; //Track
	protected float width;
	protected float height;
	
	private Vector2[] track_pos; //Position on track
	private Vector2[] track_size; //Size on track
	/**
	 * Pixel-space draw corners of the trail sprites; update recomputes them from track_pos,
	 * track_size and angle, so render and renderTrack only read them.
	 */
	private float[] tx;
	private float[] ty;
	private float[] angle;
	/**
	 * Ring-buffer slot that the next trail sample overwrites; it wraps from size back to 0.
	 */
	private int next = 0;
	private int size = 8;
	
	/**
	 * setAsBox takes half-extents, so after dividing by PPM the collision box is 0.7 m, or 70
	 * pixels, on each side.
	 */
	private static float w = 35; //Player width
	private static float h = 35; //Player height

	/**
	 * Horizontal velocity in metres per second, given to new bodies and restored by unknock.
	 */
	public static float SPEED = 7;
	public static final int ID_PLAYER = 822;
	public static final int ID_FOOT1 = 824;
	public static final int ID_FOOT2 = 825;
	
	
	protected Body body;
	
	/**
	 * Counts update calls; only every fourth value records a trail sample.
	 */
	private int j = 0;
	/**
	 * torque is static and shared by all players, but this flag is per instance, so each instance
	 * computes the value once and overwrites the shared one.
	 */
	private boolean torqueComputed = false;
	public static float DEGTORAD = 0.017453292f;
	private static float torque;
	
	/**
	 * Sets the mass to 1 and parks every trail slot at -1000 m, so unused slots draw far
	 * off-screen until real samples replace them. If fixtures with nonzero density are created
	 * after this, Box2D recomputes the mass from them.
	 */
	public Player(Body body) {
		
		this.body = body;

		character = new TextureRegion(Game.chars_TA.findRegion(selectedChar));
		
		TRtrack = new TextureRegion(Game.obj_TA.findRegion("char_effect"));
		
		width = (74);
		height = 74;
		
		MassData m = new MassData();
		m.mass=1f;
		body.setMassData(m);
		
		track_pos = new Vector2[size];
		track_size = new Vector2[size];
		tx = new float[size];
		ty = new float[size];
		angle = new float[size];
		
		for(int i = 0; i < track_pos.length; i++) {
			track_pos[i] = new Vector2(-1000,-1000);
			ty[i] = -1000;
			tx[i] = -1000;
		}
		for(int i = 0; i < track_pos.length; i++) {
			track_size[i] = new Vector2(60,60);
		}
	}
	
	/**
	 * Same setup as the other constructor, except that the character region is flipped vertically.
	 */
	public Player(Body body, int p) {
		
		this.body = body;

		character = new TextureRegion(Game.chars_TA.findRegion(selectedChar));
		character.flip(false, true);
		TRtrack = new TextureRegion(Game.obj_TA.findRegion("char_effect"));
		
		width = (74);
		height = 74;
		
		MassData m = new MassData();
		m.mass=1f;
		body.setMassData(m);
		
		track_pos = new Vector2[size];
		track_size = new Vector2[size];
		tx = new float[size];
		ty = new float[size];
		angle = new float[size];
		
		for(int i = 0; i < track_pos.length; i++) {
			track_pos[i] = new Vector2(-1000,-1000);
			ty[i] = -1000;
			tx[i] = -1000;
		}
		for(int i = 0; i < track_pos.length; i++) {
			track_size[i] = new Vector2(60,60);
		}
	}
	
	/**
	 * Starts the body moving at SPEED along x; sleep is disabled so Box2D keeps simulating it even
	 * when it comes to rest.
	 */
	public static Body createPlayerBody(World world, float x, float y) {
		
    	// create player
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        bdef.position.set(x, y);
        bdef.linearVelocity.set(SPEED,0);
        bdef.allowSleep=false;
        return world.createBody(bdef);

	}
	
	/**
	 * Keeps the current horizontal speed and forces a vertical speed of -2 m/s.
	 */
	public void knock(){
		body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, -2));
	}
	
	/**
	 * Resets velocity to (SPEED, 0), dropping any vertical motion.
	 */
	public void unknock() {
		body.setLinearVelocity(SPEED, 0);
	}
	
	/**
	 * Creates the solid box first and then a same-sized sensor tagged ID_FOOT1, which
	 * EContactListener counts for playerCanJump. update and swap reach the solid fixture as
	 * getFixtureList().get(0), so this order matters. The sensor reuses the filter, so it also
	 * only meets blocks and floor.
	 */
	public void createPlayerFixtures(World world) {

		
		PolygonShape shape = new PolygonShape();
    	shape.setAsBox(w / B2DVars.PPM, h / B2DVars.PPM);
    	FixtureDef fdef = new FixtureDef();
    	fdef.shape = shape;
    	fdef.restitution = 0;
    	fdef.density=1;
    	fdef.filter.categoryBits = B2DVars.BIT_PLAYER;
    	fdef.filter.maskBits = B2DVars.BIT_BLOCK | B2DVars.BIT_FLOOR;
    	
    	body.createFixture(fdef).setUserData(ID_PLAYER);
    	
    	// The small density keeps the sensor from adding much mass beside the solid fixture.
    	fdef.isSensor=true;
    	// 824 == GROUND
    	fdef.density=0.001f;
    	body.createFixture(fdef).setUserData(ID_FOOT1);
    	
    	// Box2D copies the shape into each fixture, so it can be disposed once both fixtures
    	// exist.
    	shape.dispose();
    	
	}
	
/**
 * Identical to createPlayerFixtures, except the sensor is tagged ID_FOOT2, which feeds
 * player2CanJump instead.
 */
public void createPlayerFixtures2(World world) {
		
		PolygonShape shape = new PolygonShape();
    	shape.setAsBox(w / B2DVars.PPM, h / B2DVars.PPM);
    	FixtureDef fdef = new FixtureDef();
    	fdef.shape = shape;
    	fdef.restitution = 0;
    	fdef.density=1;
    	fdef.filter.categoryBits = B2DVars.BIT_PLAYER;
    	fdef.filter.maskBits = B2DVars.BIT_BLOCK | B2DVars.BIT_FLOOR;
    	
    	body.createFixture(fdef).setUserData(ID_PLAYER);
    	
    	fdef.isSensor=true;
    	// 825 == GROUND2
    	fdef.density=0.001f;
    	body.createFixture(fdef).setUserData(ID_FOOT2);
    	
    	shape.dispose();
    	
	}
	
	/**
	 * Gravity scale applied when a swap completes; it alternates between 1 and -1.
	 */
	private int sign = 1;
	private int jumpTimeout = 0;
	private int switchTimeout = 0;
	/**
	 * -1 means idle. swap sets it to 10, and update counts it down and then completes the swap.
	 */
	private long counter = -1;
	
	public void update(float dt) {
		
		// Samples at j = 0, 4, 8 and so on; with 8 slots the trail spans the last 32 updates. The
		// position is copied because libGDX's Body.getPosition returns a vector that later calls
		// overwrite.
		if(j++ % 4 == 0){
			track_pos[next] = new Vector2(getPosition());
			// New samples start at 57 px, but the shrink loop below runs in the same call, so they
			// are first drawn at about 50.9 px.
			track_size[next].x = 57;
			track_size[next].y = 57;
			angle[next++] = body.getAngle();
			if(next == size) {
				next = 0;
			}
		}
		
		if(counter > 0) {
			counter--;
		}
		else if(counter == 0){
			Play.sign = -Play.sign;
			body.getWorld().setGravity(new Vector2(0,Play.gravity)); //Toggle gravity dir
			sign*=-1;
			body.setGravityScale(sign);
			
			Filter f = body.getFixtureList().get(0).getFilterData();
			// Widens the mask that swap narrowed to blocks only, and now also includes cubes.
			f.maskBits = B2DVars.BIT_BLOCK | B2DVars.BIT_CUBES | B2DVars.BIT_FLOOR;
			body.getFixtureList().get(0).setFilterData(f);
			
			body.setLinearVelocity(body.getLinearVelocity().x, Play.sign*0);
			counter = -1;
		}
		
		if(jumpTimeout > 0) {
			jumpTimeout--;
		}
		
		if(switchTimeout > 0) {
			switchTimeout--;
		}
		
		
		
		// Divides every slot by 1.12 each update: 57 px becomes about 36.2 px after four updates
		// and about 1.5 px after 32, just before the slot is reused.
		for(int i = 0; i < track_size.length; i++) {
			track_size[i].x /= 1.12;
			track_size[i].y /= 1.12;
		}
		
		// Converts each sample to pixels and adds the (-size/2, -size/2) corner rotated by the
		// sample angle. draw rotates around the corner at origin (0, 0), so this keeps the sprite
		// centred on the sample. At angle 0 and size 50 the offset is (-25, -25).
		for(int i = 0; i < track_pos.length; i++) {
			tx[i] = track_pos[i].x*B2DVars.PPM;
			ty[i] = track_pos[i].y*B2DVars.PPM;
		    double s = Math.sin(angle[i]);
		    double c = Math.cos(angle[i]);
		    double x = (-track_size[i].x / 2) * c - (-track_size[i].x / 2) * s;
		    double y = (-track_size[i].y / 2) * s + (-track_size[i].y / 2) * c;
		    tx[i] += x;
		    ty[i] += y;
		}
	}
	
	/**
	 * Draws the trail first so the character lands on top. The same rotated-corner offset centres
	 * the 74 px sprite on the body, and angles are rounded to whole degrees for SpriteBatch.draw.
	 */
	public void render(SpriteBatch sb) {
		
	    double bodyAngle = body.getAngle();
	    double rtd = 180/Math.PI;
		
	    double s = Math.sin(bodyAngle);
	    double c = Math.cos(bodyAngle);
	    double x = (-width / 2) * c - (-width / 2) * s;
	    double y = (-height / 2) * s + (-height / 2) * c;
	    x += body.getPosition().x*B2DVars.PPM;
	    y += body.getPosition().y*B2DVars.PPM;
		
		for(int i = 0; i < track_pos.length; i++) {
			sb.draw(TRtrack, tx[i], ty[i], 0, 0, track_size[i].x, track_size[i].y, 1, 1, Math.round(angle[i] * rtd));
		}
		sb.draw(character, (float)x, (float)y, 0, 0, width, height, 1, 1, Math.round(bodyAngle * rtd));
		
	}
	
	/**
	 * Draws only the trail, using the corners from the latest update.
	 */
	public void renderTrack(SpriteBatch sb) {
		double rtd = 180/Math.PI;
		for(int i = 0; i < track_pos.length; i++) {
			sb.draw(TRtrack, tx[i], ty[i], 0, 0, track_size[i].x, track_size[i].y, 1, 1, Math.round(angle[i] * rtd));
		}
	}
	
	/**
	 * Ignored during a swap and for 15 updates after a jump. It clears vertical and angular
	 * velocity so each jump starts from the same state, then pushes with an impulse of 5 along
	 * Play.sign and spins with the shared torque.
	 */
	public void jump() {
		if(counter == -1 && jumpTimeout == 0) {
			body.setLinearVelocity(body.getLinearVelocity().x, 0);
			body.setAngularVelocity(0);
			body.applyLinearImpulse(new Vector2(0, Play.sign*5),
				body.getWorldCenter(), false);
			
			if(!torqueComputed) {
				// Angular velocity was just set to 0, so l equals the current angle. At angle 0, r
				// = 2π × 57 ≈ 358.1, so torque = -358.1 × inertia.
				float x=body.getAngle(),l=(x+body.getAngularVelocity()/57);
				float k = MathUtils.PI2 - l;
				float r = k * 57;
				torque = body.getInertia() * r;
				torque = -torque;
				torqueComputed = true;
			}
			jumpTimeout = 15;

			body.applyTorque(Play.sign * torque, true);
			
			if(Game.sound)
				Game.music.getSound("char_jump").play();
		}
	}
	
	/**
	 * Mirror of jump: the impulse and the torque use -Play.sign, so the push and spin go the
	 * opposite way.
	 */
	public void jump2() {
		if(counter == -1 && jumpTimeout == 0) {
			body.setLinearVelocity(body.getLinearVelocity().x, 0);
			body.setAngularVelocity(0);
			body.applyLinearImpulse(new Vector2(0, -Play.sign*5),
				body.getWorldCenter(), false);
			
			if(!torqueComputed) {
				float x=body.getAngle(),l=(x+body.getAngularVelocity()/57);
				float k = MathUtils.PI2 - l;
				float r = k * 57;
				torque = body.getInertia() * r;
				torque = -torque;
				torqueComputed = true;
			}
			jumpTimeout = 15;
			body.applyTorque(-Play.sign * torque, true);
			
			if(Game.sound)
				Game.music.getSound("char_jump").play();
		}
	}
	
	/**
	 * Starts a gravity switch. It is blocked during another switch, during a jump timeout and for
	 * 18 updates after the last swap. It narrows the solid fixture's mask to blocks, turns gravity
	 * off and moves vertically at sign × -7.2 m/s until update completes the switch 11 updates
	 * later.
	 */
	public void swap() {
		if(counter == -1 && jumpTimeout == 0 && switchTimeout == 0) {
			body.setLinearVelocity(body.getLinearVelocity().x, 0);
			body.setAngularVelocity(0);
			
			Filter f = body.getFixtureList().get(0).getFilterData();
			f.maskBits = B2DVars.BIT_BLOCK;
			body.getFixtureList().get(0).setFilterData(f);
			
			body.setGravityScale(0);
			body.setLinearVelocity(body.getLinearVelocity().x, sign*-2*3.6f);
			counter = 10;
			
			if(!torqueComputed) {
				float x=body.getAngle(),l=(x+body.getAngularVelocity()/57);
				float k = MathUtils.PI2 - l;
				float r = k * 57;
				torque = body.getInertia() * r;
				torque = -torque;
				torqueComputed = true;
			}
			
			switchTimeout = 18;
			
			if(Game.sound)
				Game.music.getSound("char_switch").play();
		}
	}
	
	public Body getBody() {
		return body;
	}
	
	public Vector2 getPosition() {
		return body.getPosition();
	}

}
