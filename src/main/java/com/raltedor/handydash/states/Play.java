/*
 * Runs the playing round as a game state. A Box2D world with gravity sign*gravity holds the
 * player, and an EContactListener reports loss and whether a jump or swap is allowed. update calls
 * handleInput first, then, while not paused, steps the world until loss, derives the score from
 * the player's x and tracks the highscore and achievement milestones. On the first update after
 * loss it saves and submits the highscore once. After that, a countdown gated by the static shake
 * flag switches to the restart state. The static gravity, sign and shake are shared across
 * instances and reset in dispose.
 */
package com.raltedor.handydash.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.raltedor.handydash.entities.Background;
import com.raltedor.handydash.entities.MapGenerator;
import com.raltedor.handydash.entities.Player;
import com.raltedor.handydash.entities.Records;
import com.raltedor.handydash.handlers.B2DVars;
import com.raltedor.handydash.handlers.EContactListener;
import com.raltedor.handydash.handlers.EInputHandler;
import com.raltedor.handydash.handlers.GameButton;
import com.raltedor.handydash.handlers.GameStateManager;
import com.raltedor.handydash.handlers.MusicManager;
import com.raltedor.handydash.main.ActionResolver;
import com.raltedor.handydash.main.Game;

public class Play extends GameState {

	/**
	 * Read when the World is built, so changes take effect on the next Play. dispose restores the
	 * defaults because statics outlive each instance.
	 */
	public static float gravity = -39.24f;
	public static float sign = 1f;
	
	/**
	 * When true, render jitters the camera and update counts down to the restart after game over.
	 */
	public static boolean shake = false;
	
	public float h;
	
	private Player player;
	
	private int score;
	public float w;
	/**
	 * Start position in metres: pixel coordinates divided by PPM, with x at a third of the screen
	 * width.
	 */
	public Vector2 startPos = new Vector2(((Game.w/3 ) / B2DVars.PPM) , ((Game.h/2 + MapGenerator.floorHeight * 2 * B2DVars.PPM) / B2DVars.PPM));
	
	
	public boolean pause = false;
	/**
	 * Set after the game-over save and submit so they run once per round. It also gates the
	 * restart countdown.
	 */
	private boolean gameOverHandled = false;
	
	/**
	 * Number of updates with shake on between game over and restart; its parity also picks the
	 * shake offset in render.
	 */
	private int counter = 18;
	
	public float angle = 0f;
	public float inc = 12f;
	
	private float fontSize = 40f;
	private String fps = "FPS: ";
	/**
	 * Reused for every HUD string and emptied with setLength(0) after each draw.
	 */
	private StringBuilder str_builder = new StringBuilder();
	
	//box2d
	private World world;
	private EContactListener cl;
	
	//map
	private MapGenerator generator;
	
	//buttons
	private GameButton pauseButton;
	private GameButton continueButton;
	private GameButton exitButton;
	private GameButton soundButton;
	private GameButton restartButton;
	private GameButton shareButton;
	
	private GameButton jumpButton;
	private GameButton switchButton;
	
	private BitmapFont font;
	
	//highscore
	private Records records;
	private int highscore;
	
	//background
	private Background background;
	
	//achievements 
	private boolean milestone500Reached;
	/**
	 * Each flag is set when its achievement is unlocked, so each unlock is requested at most once
	 * per round.
	 */
	private boolean milestone400Reached;
	private boolean milestone300Reached;
	private boolean milestone200Reached;
	private boolean milestone100Reached;
	
	/**
	 * Only languages 1 and 2 assign these labels in the constructor.
	 */
	private String score1;
	private String score2;
	
	public Play(GameStateManager gsm) {
		super(gsm);
		
		Gdx.gl.glClearColor(0.4862745f, 0.039215688f, 0, 1);
		
		//world init
		world = new World(new Vector2(0, sign * gravity), true);
		
		//init player
		createPlayer();
		
		//contact listener
    	cl = new EContactListener();
    	world.setContactListener(cl);
		
    	//generator
		generator = new MapGenerator(player );
		
    	//hud 
    	cam.setBounds(0, 1024 * 1024 * 1024, 0, Game.h);
    	
    	// The pause icon's width is the layout unit for the pause menu. With a width of 100,
    	// continue sits at (50, h/2), exit at (150, h/2−100), restart at (150, h/2+100) and sound
    	// at (250, h/2). The local w shadows the field.
    	TextureRegion pause = Game.btn_etc_TA.findRegion("pause");
    	float w = pause.getRegionWidth();
    	
    	pauseButton = new GameButton(pause, w/2 , Game.h/2, hudCam);
    	continueButton = new GameButton(new TextureRegion(Game.btn_etc_TA.findRegion("pause_continue")), w/2, Game.h/2, hudCam);
    	exitButton = new GameButton(new TextureRegion(Game.btn_etc_TA.findRegion("pause_exit")),  w*3/2, Game.h/2 - w, hudCam);
    	// The icon reflects the current Game.sound setting; handleInput swaps it on each toggle.
    	soundButton = new GameButton(
    			new TextureRegion(Game.sound ? Game.btn_etc_TA.findRegion("pause_mute") : Game.btn_etc_TA.findRegion("pause_muted")),
    			w*5/2, Game.h/2, hudCam);
    	restartButton = new GameButton(new TextureRegion(Game.btn_etc_TA.findRegion("pause_restart")), w*3/2, Game.h/2 + w, hudCam);
    	
    	shareButton = new GameButton(new TextureRegion(Game.shareTexture), Game.w - Game.w/16, Game.h - Game.w/13, hudCam);
    	
    	// Jump and switch sit 142 px from the right and left edges, 66 px below a quarter of the
    	// screen height.
    	jumpButton = new GameButton(new TextureRegion(Game.btn_TA.findRegion("jump_btn")), Game.w - 142, Game.h/4 - 66, hudCam);
    	jumpButton.setAnimOnClick();
    	switchButton = new GameButton(new TextureRegion(Game.btn_TA.findRegion("switch_btn")),  142, Game.h/4 - 66, hudCam);
    	switchButton.setAnimOnClick();
    	
    	FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fnt/imagine_font.ttf"));
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = (int)fontSize;
        // Limits the glyphs to Game.RUSENG_CHARS, which the labels for both languages must come
        // from.
        parameter.characters = Game.RUSENG_CHARS;
        font = generator.generateFont(parameter);
        font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        generator.dispose();
						
        //highscore
		records = new Records();
		// The stored best is loaded once. update raises it live and writes it back at game over.
		highscore = records.readHighscores(Records.HS_KEY_MXM);
    	
		//background
		background = new Background();

		//pull up ad
		if (!Game.firstTry){
            // Except on the first Play after the menu, the ad counter is post-incremented and an
            // ad shows when its old value is a multiple of 7. From 0, that is the 1st, 8th and
            // 15th such start.
            if (Game.chances_mix++ % 7 == 0){
                if (Game.handler != null){
                    Game.handler.showAd();
                }
    		}
        } else {
            Game.firstTry = false;
        }

		//achievements
		milestone500Reached = false;
		milestone400Reached = false;
		milestone300Reached = false;
		milestone200Reached = false;
		milestone100Reached = false;

		if (Game.lang == 1){
			score1 = "SCORE       : ";
			score2 = "\n\nMAX SCORE : ";
		}
		if (Game.lang == 2){
			score1 = "Очки     : ";
			score2 = "\n\nЛучшее : ";
		}
	}

	private void createPlayer() {
		player = new Player(
				Player.createPlayerBody(world, startPos.x, startPos.y)
		);
		player.createPlayerFixtures(world);
		// Stores the Player as the body's user data, so code holding the body can reach it.
		player.getBody().setUserData(player);
	}

	@Override
	public void handleInput() {
		
		// While paused, each handled button returns at once, so at most one pause action runs per
		// frame. Share does not return, so Esc is still checked after it.
		if (pause){
			if (continueButton.isClicked()){
				pause = false;
				if (Game.sound){
					Game.music.getSound(MusicManager.BTN).play();
					MusicManager.music.play();
				}
				return;
			}
			
			if (exitButton.isClicked()){
				if (Game.sound){
					Game.music.getSound(MusicManager.BTN).play();
				}
				gsm.setState(83774392);
				return;
			}
			// Turning sound on reloads the music and turning it off disposes it. The setting is
			// saved and the icon region is rebuilt.
			if (soundButton.isClicked()){
				Game.sound = !Game.sound;
				if (Game.sound)
					Game.music.reload();
				else
					Game.music.dispose();
				
				game.saveSoundSettings();
				soundButton.reg = new TextureRegion(
		    			Game.sound ? Game.btn_etc_TA.findRegion("pause_mute") : Game.btn_etc_TA.findRegion("pause_muted")
		    			);
				return;
			}
			if (restartButton.isClicked()){
				if (Game.sound){
					Game.music.getSound(MusicManager.BTN).play();
					MusicManager.music.play();
				}
				// Same state id as the automatic restart in update.
				gsm.setState(388031654);
				return;
			}
			if (shareButton.isClicked()){
				if (Game.sound){
					Game.music.getSound(MusicManager.BTN).play();
				}
				if (Game.handler != null){
					
					if (Game.lang == 1){
						Game.handler.shareGame(highscore,"Mix Run", Game.lang);
					}
					else{
						Game.handler.shareGame(highscore,"Смешанный", Game.lang);
					}
					
				}
			}
		} else {
			if (pauseButton.isClicked()){
				if (Game.sound){
					Game.music.getSound(MusicManager.BTN).play();
					MusicManager.music.pause();
				}
				pause = true;
				return;
			}
			// Movement input works only until the player loses. Jump and swap also need
			// cl.playerCanJump(), and holding a key or button repeats them each frame while
			// allowed.
			if (!cl.PlayerLoose()){
				if (EInputHandler.isKeyDown(EInputHandler.SPACE) && cl.playerCanJump()) {player.jump(); }
	        	if (EInputHandler.isKeyDown(EInputHandler.S) && cl.playerCanJump()) {player.swap(); }
	        	
	        	if (jumpButton.isDown() && cl.playerCanJump()) {player.jump();}
	        	if (switchButton.isDown() && cl.playerCanJump()) {player.swap();} 
			}
		}
		
		// Esc toggles pause from either state, pausing the music when entering pause and
		// resuming it when leaving, if sound is on; with sound off nothing plays.
		if (EInputHandler.isKeyPressed(EInputHandler.ESC)){
			if (Game.sound){
				if (pause)
				{
					Game.music.getSound(MusicManager.BTN).play();
					MusicManager.music.play();
				}
				else
				{
					Game.music.getSound(MusicManager.BTN).play();
					MusicManager.music.pause();
				}
			}
			pause = !pause;
		}
        
	}

	@Override
	public void update(float dt) {
		handleInput();
 		
		if (!pause){
			//dont update world if player is dead
			if (!cl.PlayerLoose()){
				world.step(Game.STEP, 1, 1);
				background.update(dt);
			}
			
			pauseButton.update(dt);
			jumpButton.update(dt);
         	switchButton.update(dt);
         	
         	generator.gc();
			generator.update(dt);
			
            player.update(dt);
			// The cast applies to x before the division, so x = 10.9 m gives 10 and a score of 5.
			score = (int) player.getPosition().x/2;
			if (highscore < score) //real time highscore update
			{	
				highscore = score;
			}
			
			//achievements
            if (Game.handler != null && Game.handler.getSignedInGPGS()){
                
                // The thresholds are checked against the highscore, which is at least the current
                // score. If the player signs in mid-round, earlier milestones unlock on the next
                // update.
                if (highscore >= ActionResolver.mix1 && !milestone100Reached){
                    Game.handler.unlockAchievementGPGS(ActionResolver.MIX1);
                    milestone100Reached = true;
                }
                if (highscore >= ActionResolver.mix2 && !milestone200Reached){
                    Game.handler.unlockAchievementGPGS(ActionResolver.MIX2);
                    milestone200Reached = true;
                }
                if (highscore >= ActionResolver.mix3 && !milestone300Reached){
                    Game.handler.unlockAchievementGPGS(ActionResolver.MIX3);
                    milestone300Reached = true;
                }
                if (highscore >= ActionResolver.mix4 && !milestone400Reached){
                    Game.handler.unlockAchievementGPGS(ActionResolver.MIX4);
                    milestone400Reached = true;
                }
                if (highscore >= ActionResolver.mix5 && !milestone500Reached){
                    Game.handler.unlockAchievementGPGS(ActionResolver.MIX5);
                    milestone500Reached = true;
                }

            }
            
            // Runs on the first update after loss: the completion call needs a score of 30 or
            // more, the highscore is saved, and it is submitted if signed in.
            if (cl.PlayerLoose() && !gameOverHandled){
            	//Giftiz
            	if (score >= 30 && Game.handler != null)
            		Game.handler.giftizMissionAccomplished();
            	
            	//handle gameover
            	records.setHighscore(highscore);
                records.writeHighscore(Records.HS_KEY_MXM);

                //submit score to google
                if (Game.handler != null && Game.handler.getSignedInGPGS()){
                    Game.handler.submitScoreGPGS(highscore, Game.MIX_RUN_ID);
                }

                //dont allow to handle restart screen before game will be finished
                gameOverHandled = true;
            }
			
		} else {
			//play input
			continueButton.update(dt);
	    	// While paused, only the pause-menu buttons receive updates.
	    	exitButton.update(dt);
	    	restartButton.update(dt);
	    	soundButton.update(dt);
	    	
	    	shareButton.update(dt);
		}
		
		 // restart screen
		 if (cl.PlayerLoose() && gameOverHandled){
		 	// Runs whether paused or not. Counter falls only while shake is true, so from 18 the
		 	// restart comes on the 18th such update; if shake stays false it never comes.
		 	if (shake)
		 		counter--;
		 	if (counter == 0){
		 		gsm.setState(388031654);	
		 	}
		 }
	}

	@Override
	public void render() {
        EInputHandler.update();
        //clear the screen
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        //camera follow the player
        if (!shake){
        	// The camera leads the player by Game.w/10 px. During shake it alternates −2 px on
        	// even and +2 px on odd counter values, so 18 gives −2 and 17 gives +2.
        	this.cam.setPosition((player.getPosition().x * B2DVars.PPM) + Game.w / 10, player.getPosition().y * B2DVars.PPM);
        } else {
            if (counter % 2 == 0){
            	this.cam.setPosition((player.getPosition().x * B2DVars.PPM) + Game.w / 10 - 2, player.getPosition().y * B2DVars.PPM);
            } else {
            	this.cam.setPosition((player.getPosition().x * B2DVars.PPM) + Game.w / 10 + 2, player.getPosition().y * B2DVars.PPM);
            }
        }
        cam.update();
        
        //render hud
        sb.setProjectionMatrix(hudCam.combined);
        
        background.render(sb);

        sb.setProjectionMatrix(cam.combined);
        
        //render player and generator
        sb.begin();
		   	player.render(sb);
			generator.render(sb);
		sb.end();
		
		//render hudStats and entities
		sb.setProjectionMatrix(hudCam.combined);
    	sb.begin();
	    	// Score and best are drawn at the left. The builder is then cleared so the FPS line
	    	// starts from empty.
	    	font.draw(sb, str_builder.append(score1).append(score).append(score2).append(highscore), 10,
	    			Game.h - (Game.h/4 - 100), w, Align.left, false);
	    	str_builder.setLength(0);
        	
	    	// The FPS text is right-aligned near the top, measured from the floor height.
	    	font.draw(sb, str_builder.append(fps).append(Gdx.graphics.getFramesPerSecond()), 0,
	    			Game.h - MapGenerator.floorHeight * B2DVars.PPM / 4.0f - fontSize / 2, Game.w - 10, Align.right, false);
        	str_builder.setLength(0);
        	
        	pauseButton.render(sb);
        	
        	jumpButton.render(sb);
        	switchButton.render(sb);
        	
        	// The pause menu is drawn over the HUD only while paused, matching the buttons that
        	// update updates.
        	if (pause){
        		continueButton.render(sb);
            	restartButton.render(sb);
            	exitButton.render(sb);
            	
            	soundButton.render(sb);
            	
            	shareButton.render(sb);
        	}
    	sb.end();
	}

	@Override
	public void dispose() {
		// Resets the shared statics so the next Play starts with default gravity, sign and no
		// shake.
		shake = false;
		gravity = -39.24f;
		sign = 1f;
		
		generator.dispose();
		world.dispose();
		font.dispose();
	}

}
