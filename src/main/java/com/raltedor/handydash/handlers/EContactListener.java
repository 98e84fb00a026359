/*
 * Box2D contact callbacks that keep two foot-sensor contact counts, one per fixture tag. They also
 * catch the first contact with a fixture whose user data is a Vector2, which sets a one-way lose
 * flag and Play.shake. Callers query playerCanJump, player2CanJump and PlayerLoose between steps.
 */
package com.raltedor.handydash.handlers;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.raltedor.handydash.entities.Player;
import com.raltedor.handydash.main.Game;
import com.raltedor.handydash.states.Play;

public class EContactListener implements ContactListener{

	private boolean isLoose = false;
	/**
	 * Net number of fixtures touching the ID_FOOT1 and ID_FOOT2 sensors; each increment in
	 * beginContact is undone by the matching endContact.
	 */
	private int numFootContacts = 0;
	private int numFootContacts2 = 0;
	
	@Override
	public void beginContact(Contact contact) {
		Fixture fa = contact.getFixtureA();
		Fixture fb = contact.getFixtureB();
		
		if(fa == null || fb == null) return;
		
		// User data was set from int constants, so it is an Integer and equals compares by value.
		// Both sides are checked because the sensor can be fixture A or fixture B.
		if(fa.getUserData() != null && fa.getUserData().equals(Player.ID_FOOT1))
			numFootContacts++;
		
		if(fb.getUserData() != null && fb.getUserData().equals(Player.ID_FOOT1))
			numFootContacts++;
		
		if(fa.getUserData() != null && fa.getUserData().equals(Player.ID_FOOT2))
			numFootContacts2++;
		
		if(fb.getUserData() != null && fb.getUserData().equals(Player.ID_FOOT2))
			numFootContacts2++;
		
		// Exact class match, so subclasses of Vector2 do not count. The sound and the shake fire
		// only on the first such contact, because isLoose is never reset.
		if(fa.getUserData() != null && fa.getUserData().getClass().equals(Vector2.class))  {
				
			if(Game.sound && !isLoose)
				Game.music.getSound("player_death").play();
			
			if(!isLoose){
				isLoose = true;
				Play.shake = true;
			}
		}
		
		if(fb.getUserData() != null && fb.getUserData().getClass().equals(Vector2.class))  {
			
			if(Game.sound && !isLoose)
				Game.music.getSound("player_death").play();
			
			if(!isLoose){
				isLoose = true;
				Play.shake = true;
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
		Fixture fa = contact.getFixtureA();
		Fixture fb = contact.getFixtureB();
		
		if(fa == null || fb == null) return;
		
		if(fa.getUserData() != null && fa.getUserData().equals(Player.ID_FOOT1))
			numFootContacts--;
		
		if(fb.getUserData() != null && fb.getUserData().equals(Player.ID_FOOT1))
			numFootContacts--;
		
		if(fa.getUserData() != null && fa.getUserData().equals(Player.ID_FOOT2))
			numFootContacts2--;
		
		if(fb.getUserData() != null && fb.getUserData().equals(Player.ID_FOOT2))
			numFootContacts2--;
	}
	
	/**
	 * True while at least one contact is open on the matching sensor.
	 */
	public boolean playerCanJump(){ return numFootContacts != 0; }
	public boolean player2CanJump(){ return numFootContacts2 != 0; }
	
	@Override	
	public void preSolve(Contact c, Manifold m){ }

	@Override
	public void postSolve(Contact c, ContactImpulse contactImpulse){ }
	
	public boolean PlayerLoose() { return isLoose; }
}
