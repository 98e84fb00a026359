/*
 * libGDX application entry point that sets up shared resources and hands every frame to a
 * GameStateManager. create reads saved preferences first, then builds the MusicManager, the
 * texture atlases, the language button atlas, the virtual screen size, the cameras and the batch.
 * It creates the state manager last, so screens built by it can read these statics. render passes
 * the frame delta to the manager's update and then its render. Screens read and write the public
 * statics, and the save methods persist their changes to preferences.
 */
package com.raltedor.handydash.main;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.raltedor.handydash.entities.Player;
import com.raltedor.handydash.handlers.BoundedCamera;
import com.raltedor.handydash.handlers.EInputProcessor;
import com.raltedor.handydash.handlers.GameStateManager;
import com.raltedor.handydash.handlers.MusicManager;

public class Game extends ApplicationAdapter {

	// dimensions
	public static int w;
	public static int h;
	public double scaleX = 1;

	/**
	 * Virtual width: the screen is scaled so that its width maps to this many units.
	 */
	public final static int V_WIDTH = 1280;
	public final static int V_HEIGHT = 960;
	/**
	 * Glyph set passed to FreeType font generation, so text in either language can be drawn.
	 */
	public static final String RUSENG_CHARS= "абвгдежзийклмнопрстуфхцчшщъыьэюяabcdefghijklmnopqrstuvwxyzАБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ" +
			"ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;:,{}\"´`'<>";

	//google play services
	public final static String MIX_RUN_ID = "CgkI47yFttEKEAIQBQ";
	public final static String MIRROR_RUN_ID = "CgkI47yFttEKEAIQBg";
	public final static String PARALLEL_RUN_ID = "CgkI47yFttEKEAIQDg";

	/**
	 * One sixtieth of a second.
	 */
	public final static float STEP = 1 / 60f; // 1 / FPS

	public static final String TITLE = "";

	// preferences
	private Preferences prefs;

	public static TextureAtlas bg_TA;
	public static TextureAtlas btn_TA;
	public static TextureAtlas btn_etc_TA;
	public static TextureAtlas obj_TA;
	public static TextureAtlas chars_TA;
	public static Texture shareTexture;
	public static Texture giftiz;
	public static Texture new_game;

	/**
	 * 0 until a language is picked, 1 for English and 2 for Russian, matching load and LangSelect.
	 */
	public static int lang;
	public static MusicManager music;
	public static ActionResolver handler;

	public static float speed = 1;
	public static boolean sound = true;
	public static boolean isRated = false;
	public static boolean isNewGame = false;
	public static int chances_mix = 1;
	public static int chances_mirror = 1;
	public static int chances_parallel = 1;
	public static boolean firstTry = true;

	private BoundedCamera cam;
	private OrthographicCamera hudCam;

	private SpriteBatch sb;

	private GameStateManager gsm;

	/**
	 * Assigns the static handler through the instance, so the last Game constructed sets it for
	 * all code.
	 */
	public Game(ActionResolver handler) {
		this.handler = handler;
	}

	public Game() {
		this.handler = null;
	}

	@Override
	public void create() {

		Gdx.input.setInputProcessor(new EInputProcessor());
		Gdx.input.setCatchBackKey(true);
		
		Gdx.app.setLogLevel(Application.LOG_NONE);

		// Runs before load so that lang holds the saved choice; with lang 0 no language atlas is
		// loaded, and btn_TA stays null until LangSelect calls load.
		gamePreferences();

		music = new MusicManager();

		bg_TA = new TextureAtlas(Gdx.files.internal("gfx/hd_bg/gfx.atlas"));
		btn_etc_TA = new TextureAtlas(Gdx.files.internal("gfx/btn/etc/etcbuttons.atlas"));
		obj_TA = new TextureAtlas(Gdx.files.internal("gfx/obj/obj.atlas"));
		chars_TA = new TextureAtlas(Gdx.files.internal("gfx/obj/chars.pack"));
		
		shareTexture = new Texture(Gdx.files.internal("gfx/btn/share_button.png"));
		shareTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		giftiz = new Texture(Gdx.files.internal("gfx/btn/giftiz_btn.png"));
		giftiz.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		new_game = new Texture(Gdx.files.internal("gfx/btn/new_game_link.png"));
		new_game.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		if (lang == 1) load("en");
		if (lang == 2) load("ru");

		w=Gdx.graphics.getWidth();
		h=Gdx.graphics.getHeight();
		// Both sides are scaled by one factor, so the width becomes about V_WIDTH and the aspect
		// ratio is kept: a 1920x1080 screen gives scaleX ≈ 0.667, w ≈ 1280 and h ≈ 720. The
		// compound assignments truncate back to int.
		scaleX = (double)(V_WIDTH)/(double)w;

		w *= scaleX;
		h *= scaleX;

		cam = new BoundedCamera();
		cam.setToOrtho(false, w, h);
		hudCam = new OrthographicCamera();
		hudCam.setToOrtho(false, w, h);
		sb = new SpriteBatch();
		gsm = new GameStateManager(this);
		
	}

	public void gamePreferences() {
		prefs = Gdx.app.getPreferences("prefs");
		// Each key read here is the one its save method below writes; the defaults apply on first
		// launch.
		lang = prefs.getInteger("gamelang", 0);
		isRated = prefs.getBoolean("Rated", false);
		isNewGame = prefs.getBoolean("NewGameChecked", false);
		sound = prefs.getBoolean("Sound", true);
		Player.selectedChar = prefs.getString("charSelected", "char_white");
	}

	public void load(String lang) {
		// Builds the path from the code, so "en" loads gfx/btn/enbuttons.atlas.
		btn_TA = new TextureAtlas(Gdx.files.internal("gfx/btn/"+ lang + "buttons.atlas"));
	}

	public void render() {
		
		Gdx.graphics.setTitle(TITLE + "FPS: "
				+ Gdx.graphics.getFramesPerSecond());
		gsm.update(Gdx.graphics.getDeltaTime());
		gsm.render();
		
	}

	public void saveLang(){
		// Each save method writes one key and flushes at once, so the value reaches storage right
		// away.
		prefs.putInteger("gamelang", lang);
		prefs.flush();
	}
	
	public void rated(){
		prefs.putBoolean("Rated", true);
		prefs.flush();
	}
	
	public void newGameChecked(){
		prefs.putBoolean("NewGameChecked", true);
		prefs.flush();
	}

	public void saveSoundSettings() {
		prefs.putBoolean("Sound", sound);
		prefs.flush();
	}

	public void saveSelectedChar(){
		prefs.putString("charSelected", Player.selectedChar);
		prefs.flush();
	}

	@Override
	public void dispose() {
		sb.dispose();
		bg_TA.dispose();
		btn_etc_TA.dispose();
		obj_TA.dispose();
		chars_TA.dispose();
		// The null check is needed because btn_TA is only loaded once a language is set.
		if (btn_TA != null) btn_TA.dispose();
		shareTexture.dispose();
		giftiz.dispose();
		new_game.dispose();
		music.dispose();
	}
	
	public void resize(int w, int h){
		// Same scaling as in create, computed in float with an explicit int cast.
		scaleX = (float)(V_WIDTH)/w;
		this.w = (int) (w*scaleX);
		this.h = (int) (h*scaleX);
		cam.setToOrtho(false, this.w, this.h);
		hudCam.setToOrtho(false, this.w, this.h);
	}
	
	@Override
	public void pause() {
	
	}

	@Override
	public void resume() {
	
	}

	public SpriteBatch getSpriteBatch() {
		return sb;
	}

	public BoundedCamera getCamera() {
		return cam;
	}

	public OrthographicCamera getHUDCamera() {
		return hudCam;
	}
	
}
