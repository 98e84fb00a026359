/*
 * Owns the game's audio: one shared looping music track chosen by state code, and a map of short
 * sound effects keyed by file name. update swaps the track only when the state code changes,
 * disposing the previous track before creating the next. reload rebuilds a run track without
 * starting it. Sound effects are loaded in the constructor and fetched by key, as the screens do
 * with BTN for button clicks.
 */
package com.raltedor.handydash.handlers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.raltedor.handydash.main.Game;

import java.util.HashMap;

public class MusicManager {
	/**
	 * Static, so one track is shared by every instance; dispose frees it but leaves this reference
	 * set.
	 */
	public static Music music = null;

	/**
	 * Last state code passed to update, also read by reload; starting at 0 makes any nonzero first
	 * code count as a change.
	 */
	private int currentState;
	private HashMap<String,Sound> sounds;
	
	/**
	 * Key of snd/button.mp3 as derived by loadSound(String).
	 */
	public static final String BTN = "button";

	public MusicManager() {
		currentState = 0;
		sounds = new HashMap<String, Sound>();
		
		loadSound("snd/char_jump.mp3");
		loadSound("snd/char_switch.mp3");
		loadSound("snd/button.mp3");
		loadSound("snd/player_death.mp3");
	}

	public void update(int type) {
		// Passing the same code on every frame does nothing, so a track is only rebuilt on a real
		// change.
		if (currentState != type) {
			
			// With sound off, only the state is recorded: no track is created, and any loaded
			// music is left as it is.
			if(!Game.sound){				
				currentState = type;
				return;
			}
			
			switch (type) {
			
			case 83774392: // menu
				// The menu track is rebuilt only when the previous code was not 3880.
				if(currentState != 3880){
					if (music != null) {							
						currentState = type;
						music.dispose();
					}					
					music = Gdx.audio.newMusic(Gdx.files
							.internal("snd/main_menu_music.mp3"));
					music.play();
					music.setLooping(true);
				}
				break;
			
			case 388031654: // mix run
				// Frees the previous track before the new one replaces the reference.
				dispose();
				music = Gdx.audio.newMusic(Gdx.files
						.internal("snd/mix_run_music.mp3"));
				music.play();
				music.setLooping(true);
				break;
				
			case 388031655: // mirror run
				dispose();
				music = Gdx.audio.newMusic(Gdx.files
						.internal("snd/mirror_run_music.mp3"));
				music.play();
				music.setLooping(true);
				break;
				
			case 388031656: // parallel run
				dispose();
				music = Gdx.audio.newMusic(Gdx.files
						.internal("snd/parallel_run_music.mp3"));
				music.play();
				music.setLooping(true);
				break;
								
			}

			currentState = type;
		}
	}
	
	/**
	 * Rebuilds the current run track stopped and looping, without starting it. Any other state
	 * leaves music as it is. music is still null here when sound was off from the start.
	 */
	public void reload(){
		switch (currentState) {
			
		case 388031654: // mix run
			if (music != null) { music.stop(); music.dispose(); }
			music = Gdx.audio.newMusic(Gdx.files
					.internal("snd/mix_run_music.mp3"));
			music.setLooping(true);
			break;
			
		case 388031655: // mirror run
			if (music != null) { music.stop(); music.dispose(); }
			music = Gdx.audio.newMusic(Gdx.files
					.internal("snd/mirror_run_music.mp3"));
			music.setLooping(true);
			break;
			
		case 388031656: // parallel run
			if (music != null) { music.stop(); music.dispose(); }
			music = Gdx.audio.newMusic(Gdx.files
					.internal("snd/parallel_run_music.mp3"));
			music.setLooping(true);
			break;
		}
	}

	public void dispose() {
		if (music != null) music.dispose();
	}
	

	public void loadSound(String path) {
		// The key is the file name without folder or extension, so snd/char_jump.mp3 gives
		// char_jump and button.mp3 gives button. A path with no dot makes lastIndexOf return -1
		// and substring throw.
		int slashindex = path.lastIndexOf('/');
		String key;
		if (slashindex == -1) {
			key = path.substring(0, path.lastIndexOf('.'));
		} else {
			key = path.substring(slashindex + 1, path.lastIndexOf('.'));
		}
		loadSound(path, key);
	}
	
	public void loadSound(String path, String key) {
		Sound sound = Gdx.audio.newSound(Gdx.files.internal(path));
		// A repeated key replaces the earlier entry in the map.
		sounds.put(key, sound);
	}
	
	public Sound getSound(String key) {
		// Null for a key that was never loaded or has been removed.
		return sounds.get(key);
	}
	
	public void removeSound(String key) {
		Sound sound = sounds.get(key);
		if (sound != null) {
			sounds.remove(key);
			sound.dispose();
		}
	}
}
