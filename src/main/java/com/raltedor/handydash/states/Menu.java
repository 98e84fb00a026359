/*
 * Runs the main menu as a game state and drives a live backdrop scene behind it. The constructor
 * builds a Box2D world with zero gravity, a Player, a MapGenerator, a title font and GameButtons
 * on the HUD camera. It also builds a character picker from the regions of Game.chars_TA. Each
 * update calls handleInput first, which reacts to released buttons by changing state, exiting,
 * calling Game.handler or cycling the character. While the menu stays active, update then animates
 * the scene and buttons. render draws the map under a world camera that follows the player, and
 * the title and buttons under hudCam.
 */
package com.raltedor.handydash.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.raltedor.handydash.entities.Background;
import com.raltedor.handydash.entities.MapGenerator;
import com.raltedor.handydash.entities.Player;
import com.raltedor.handydash.handlers.B2DVars;
import com.raltedor.handydash.handlers.EInputHandler;
import com.raltedor.handydash.handlers.GameButton;
import com.raltedor.handydash.handlers.GameStateManager;
import com.raltedor.handydash.handlers.MusicManager;
import com.raltedor.handydash.main.Game;

public class Menu extends GameState {
	/**
	 * Cleared when play is pressed, so update stops advancing the scene and buttons once the state
	 * change has been requested.
	 */
	private boolean active = true;
	
	//movement member variables
	float distance = 7;
	/**
	 * The tap-me arrow sways around its start x by distance pixels, moving inc pixels per update;
	 * inc flips sign at each bound.
	 */
	float inc = 1;
	
	//menu member variables
	private int titleSize = 120;
	
	/**
	 * Frame counter for the knock cycle in update, which resets it to 0 every 330 updates.
	 */
	private int counter = 0;
	/**
	 * Index into charArray_TR of the shown character; the constructor overwrites the default 5
	 * when an atlas region name matches Player.selectedChar.
	 */
	private int selected = 5;
	/**
	 * Upper bound used when cycling selected, so the picker steps through indexes 0 to 6 whatever
	 * the atlas size is.
	 */
	private int maxCharIndex = 6;
	
	private World world;
	
	private Background background;
	private Player player;
	private MapGenerator generator;
	
	private GameButton playButton;
	private GameButton quitButton;
	
	private BitmapFont title_fnt;
	
	private Array<TextureAtlas.AtlasRegion> charArray_Atlas;
	/**
	 * Holds TextureRegion copies at the same indexes as charArray_Atlas, so one index selects both
	 * the picture and the saved name.
	 */
	private TextureRegion[] charArray_TR;
	private Texture TapMe;
	
	/**
	 * x and y give the draw position of TapMe; min and max are the sway bounds set in the
	 * constructor.
	 */
	float x, y, min, max;
	
	private GameButton charButton;
	private GameButton rankingsButton;
	private GameButton achievementsButton;
	private GameButton moregamesButton;
	private GameButton rateButton;
	private GameButton giftizButton;
	private GameButton newGameButton;
	
	
	public Menu(GameStateManager gsm) {
		super(gsm);
		
		// render clears each frame with this colour.
		Gdx.gl.glClearColor(0.4862745f, 0.039215688f, 0, 1);
		
		//world init
		world = new World(new Vector2(0,0), true);// no gravity
		
		//init background
		background = new Background();
		
		//init player
		player = new Player(
				Player.createPlayerBody(world, (Game.w/2 - Game.w/16)/ B2DVars.PPM , (Game.h/2 + MapGenerator.floorHeight * 2 * B2DVars.PPM)/ B2DVars.PPM)
		);
		// Fixtures are attached only after the body exists in this world.
		player.createPlayerFixtures(world);
		
		//generator
		generator = new MapGenerator(player, false);
		
		// Play and quit sit mirrored 147 px from the right and left edges, 66 px below a quarter
		// of the screen height.
		playButton = new GameButton(new TextureRegion(Game.btn_TA.findRegion("play_btn")), Game.w - 147, Game.h/4 - 66, hudCam);
		quitButton = new GameButton(new TextureRegion(Game.btn_TA.findRegion("quit_btn")), 147, Game.h/4 - 66, hudCam);
		
        // This local generator shadows the MapGenerator field. Disposing it after generateFont
        // leaves title_fnt usable, and title_fnt is freed in dispose.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fnt/imagine_font.ttf"));
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = titleSize;
        title_fnt = generator.generateFont(parameter);
        generator.dispose();
		title_fnt.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		
		charArray_Atlas = Game.chars_TA.getRegions();
		charArray_TR = new TextureRegion[charArray_Atlas.size];
		
		
		// If no region name matches the saved character, selected keeps its default of 5.
		for (int i = 0; i < charArray_Atlas.size; i++){
			charArray_TR[i] = new TextureRegion(charArray_Atlas.get(i));
			if (charArray_Atlas.get(i).name.equals(Player.selectedChar)) selected = i;
		}
		
		// Owned by this state and released in dispose.
		TapMe = new Texture(Gdx.files.internal("gfx/obj/tap_me.png")); //tap me :)    
		TapMe.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// Places the arrow 45 px right of charButton's x. For example, if x is 400 then min is 393
		// and max is 407.
		x = Game.w/2 - (Game.w/16) + 45;
        y = Game.h/2 + MapGenerator.floorHeight * B2DVars.PPM + 24;
        
        //tap me :)
		min = x - distance;
		max = x + distance;

		
		// The button shows the saved character, forced to 74×74 px.
		charButton = new GameButton(new TextureRegion(Game.chars_TA.findRegion(Player.selectedChar)), Game.w/2 - Game.w/16, Game.h/2 + MapGenerator.floorHeight * B2DVars.PPM +37, hudCam);
		charButton.setWidth(74);
		charButton.setHeight(74);
		
		//rankings button
		rankingsButton = new GameButton(new TextureRegion(Game.btn_TA.findRegion("ratings_btn")), Game.w/2, Game.h/2 - Game.h/8, hudCam);
		
		//achievements button
		achievementsButton = new GameButton(new TextureRegion(Game.btn_TA.findRegion("achievements_btn")), Game.w/2, Game.h/2 - Game.h*2/8, hudCam);
		
		//moregames button
		moregamesButton = new GameButton(new TextureRegion(Game.btn_TA.findRegion("more_games_btn")), Game.w/2, Game.h/2 - Game.h*3/8, hudCam);
		
		//rate button
		rateButton = new GameButton(new TextureRegion(Game.btn_TA.findRegion("rate_btn")), Game.w - Game.w/5, Game.h - Game.h/12, hudCam);
		//giftiz button
		giftizButton = new GameButton(new TextureRegion(Game.giftiz), Game.w/20, Game.h - Game.w/20, hudCam);
		//newGameButton
		newGameButton = new GameButton(new TextureRegion(Game.new_game), Game.w - Game.new_game.getWidth() / 2, Game.h/2 + Game.h/5, hudCam);
		
		// charButton and newGameButton are the only buttons left without the click animation.
		playButton.setAnimOnClick();
		quitButton.setAnimOnClick();
		rankingsButton.setAnimOnClick();
		achievementsButton.setAnimOnClick();
		moregamesButton.setAnimOnClick();
		rateButton.setAnimOnClick();
		giftizButton.setAnimOnClick();
		
    	// The horizontal upper bound is 1024³ = 1,073,741,824, which still fits in an int and lets
    	// the camera follow x with no practical limit; vertically it is held between 0 and Game.h.
    	cam.setBounds(0, 1024 * 1024 * 1024, 0, Game.h);
    	
    	// Play's constructor reads this flag, so the first Play after this menu skips the ad check
    	// and clears the flag.
    	Game.firstTry = true;
    	
		
	}

	@Override
	public void handleInput() {
		if (playButton.isReleased()){
			if (Game.sound){
				Game.music.getSound(MusicManager.BTN).play();
			}
			// The state id is passed on as it stands. active is cleared so the rest of this update
			// does nothing.
			gsm.setState(3880);
            active = false;
        }
		if (quitButton.isReleased()){
			if (Game.sound){
				Game.music.getSound(MusicManager.BTN).play();
				// Blocks the calling thread for 300 ms after starting the click sound and before
				// acting. An interrupt re-sets the thread's flag instead of dropping it.
				try {
				    Thread.sleep(300);                 //1000 milliseconds is one second.
				} catch(InterruptedException ex) {
				    Thread.currentThread().interrupt();
				}
			}
			Gdx.app.exit();
        }
		
		//leaderboard
		if (rankingsButton.isReleased()){
			if (Game.sound){
				Game.music.getSound(MusicManager.BTN).play();
				try {
				    Thread.sleep(300);                 //1000 milliseconds is one second.
				} catch(InterruptedException ex) {
				    Thread.currentThread().interrupt();
				}
			}
			// After loginGPGS the sign-in is checked again at once, so the leaderboard opens on
			// this tap only if the handler already reports signed-in.
			if (Game.handler.getSignedInGPGS()){
				Game.handler.getLeaderboardGPGS();
			}  else {
				Game.handler.loginGPGS();
				if (Game.handler.getSignedInGPGS()){
					Game.handler.getLeaderboardGPGS();
				}
			}

        }
		
		//achievements
		if (achievementsButton.isReleased()){
			if (Game.sound){
				Game.music.getSound(MusicManager.BTN).play();
				try {
				    Thread.sleep(300);                 //1000 milliseconds is one second.
				} catch(InterruptedException ex) {
				    Thread.currentThread().interrupt();
				}
			}
			// Follows the same pattern as the leaderboard: open if signed in, otherwise log in and
			// open only if the re-check passes.
			if (Game.handler.getSignedInGPGS()){
				Game.handler.getAchievementsGPGS();
			} else {
				Game.handler.loginGPGS();
				if (Game.handler.getSignedInGPGS()){
					Game.handler.getAchievementsGPGS();
				}
			}

        }
		
		//moregames
		if (moregamesButton.isReleased()){
			if (Game.sound){
				Game.music.getSound(MusicManager.BTN).play();
				try {
				    Thread.sleep(300);
				} catch(InterruptedException ex) {
				    Thread.currentThread().interrupt();
				}
			}
			if (Game.handler != null)
				Game.handler.moreGames();
        }
		
		//rateGame
		if (!Game.isRated && rateButton.isReleased()){
			if (Game.sound){
				Game.music.getSound(MusicManager.BTN).play();
				try {
				    Thread.sleep(300);                 //1000 milliseconds is one second.
				} catch(InterruptedException ex) {
				    Thread.currentThread().interrupt();
				}
			}
			if (Game.handler != null){
				Game.handler.rateGame();
				Game.isRated = true;
				game.rated();
			}
		}
		
		//charButton 
		if (charButton.isReleased()){
			// Cycles the character. For example, selected 6 becomes 7, which is over maxCharIndex,
			// so it wraps to 0. The new choice is stored in Player.selectedChar and saved.
			selected++;
			if (selected > maxCharIndex) selected = 0;

			charButton.reg = charArray_TR[selected];
			Player.selectedChar = charArray_Atlas.get(selected).name;
			game.saveSelectedChar();
		}
		
		if (giftizButton.isReleased()){
			if (Game.handler != null)
				Game.handler.giftizButtonClicked();
		}
		
		// Works once: isNewGame is set and saved even when there is no handler, which also hides
		// the button.
		if (!Game.isNewGame && newGameButton.isReleased()){
			if (Game.handler != null){
				Game.handler.tryNewGame();
			}
			Game.isNewGame = true;
			game.newGameChecked();
		}
	}

	@Override
	public void update(float dt) {
		// Input is handled before animating, so a play press in this frame already skips the block
		// below.
		handleInput();

		if (active)
		{
			//knocking char
			if (counter++ == 300){
				// Trace of the check above: the post-increment compares the old value, so the
				// knock fires on the 301st update after a reset and unknock follows when counter
				// reaches 330, 29 updates later.
				player.knock();
			}
			if (counter == 330){
				player.unknock(); 
				counter = 0;
			}
			
			//arrow moving
			
			x+= inc;
			// The arrow bounces between min and max. With inc 1 it takes 7 steps to reach max from
			// the start, then 14 steps back to min.
			if (x >= max || x <= min) 
			{
				inc = -inc;
			}
			
			// Advances the backdrop world by Game.STEP with one velocity and one position
			// iteration.
			world.step(Game.STEP, 1, 1);
			
			
			playButton.update(dt);
			quitButton.update(dt);
			rankingsButton.update(dt);
			achievementsButton.update(dt);
			moregamesButton.update(dt);
			charButton.update(dt);
			giftizButton.update(dt);
			
			// The rate and new-game buttons update only while they are shown, matching the
			// conditions in render.
			if (!Game.isRated)
				rateButton.update(dt);
			if (!Game.isNewGame)
				newGameButton.update(dt);
			
			// gc runs before update on each frame.
			generator.gc();
			generator.update(dt);
			background.update(dt);
            player.update(dt);
   		} 
	}

	@Override
	public void render() {
		// clear screen
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The static input handler is advanced at the start of every render.
        EInputHandler.update();
        
        sb.setProjectionMatrix(hudCam.combined);
        background.render(sb);
        
        //render map
       cam.setPosition((player.getPosition().x * B2DVars.PPM) + (Game.w/16), player.getPosition().y * B2DVars.PPM );
        // The camera was centred on the player's position converted from metres to pixels with PPM
        // and shifted Game.w/16 right, so the player sits left of centre.
        cam.update();
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        	player.renderTrack(sb);
            generator.render(sb);
		sb.end();
		
		//render hudStats and entities
		sb.setProjectionMatrix(hudCam.combined);
		sb.begin();
        	// The title is centred across the full width, a third of the screen height above the
        	// middle.
        	title_fnt.draw(sb, "Handy Dash", 0, Game.h/2 + Game.h/3, Game.w, Align.center, false);
		sb.end();
		sb.begin();
        	playButton.render(sb);
        	quitButton.render(sb);
        	rankingsButton.render(sb);
        	achievementsButton.render(sb);
        	moregamesButton.render(sb);
        	charButton.render(sb);
        	giftizButton.render(sb);
        	sb.draw(TapMe,x,y); // tap me :)
        	if (!Game.isRated){
        		rateButton.render(sb);
        	}
        	if (!Game.isNewGame)
        		newGameButton.render(sb);
		sb.end();
	}

	@Override
	public void dispose() {
		// Frees the resources this state created; the atlases and other shared Game textures are
		// not disposed here.
		title_fnt.dispose();
		TapMe.dispose();
		generator.dispose();
		world.dispose();	
	}

}
