/*
 * Reads and writes integer high scores in the libGDX preferences file profile.prefs, keyed per
 * game mode by the HS_KEY constants. highscore is shared state: writeHighscore stores whatever
 * readHighscores or setHighscore last put there, then flushes.
 */
package com.raltedor.handydash.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Records {

	public final static String HS_KEY_MRM = "HighscoreMirrorMode";
	public final static String HS_KEY_PM  = "HighscoreParallelMode";
	public final static String HS_KEY_MXM  = "HighscoreMixRun";


	private int highscore = 0; 
	private static final String PROFILE_DATA_FILE = "profile.prefs";

	private  Preferences prefs = Gdx.app.getPreferences(PROFILE_DATA_FILE);

	public int readHighscores(String key){

		highscore=prefs.getInteger(key, 0);  // Valor por defecto es 0
		return highscore;

	}

	public void writeHighscore(String key){

		prefs.putInteger(key, highscore);
		prefs.flush();
	}

	public void setHighscore(int hs){
		highscore=hs;
	}
}
