/*
 * Runs a two-player round. The constructor builds a Box2D world from Play's sign and gravity, has
 * the subclass place players and map, then builds buttons, font, records and background. Each
 * update reads input, steps the world until the contact listener reports a loss, advances map and
 * players, raises score and best, and unlocks achievements. On the first frame of a loss it saves
 * and submits the best score, then a shake countdown restarts the mode by its code. render follows
 * player one with the clamped camera and draws background, world and HUD in that order.
 */
package com.raltedor.handydash.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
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
import com.raltedor.handydash.main.Game;

/**
 * A run with two players, in Play's shape: the same pause menu, HUD, camera on player one, restart
 * on death, best score, ads and achievements. The right jump button or Space jumps player one, the
 * left one or S jumps player two. Neither player swaps, since swap flips the shared Play.sign.
 */
public abstract class TwoPlayerRun extends GameState {

	protected Player player, player2;

	protected World world;
	protected EContactListener cl;

	/**
	 * The manager's code for this mode, used by restart and by the countdown after a loss to
	 * rebuild the same subclass.
	 */
	private final int code;
	private final String recordKey, leaderboardId, title;
	private final String[] achievementIds;
	private final int[] achievementScores;
	/**
	 * One flag per achievement, sized for the five ids each subclass passes, so each unlock is
	 * sent at most once per state.
	 */
	private final boolean[] milestoneReached = new boolean[5];

	private int score;
	private int highscore;
	private Records records;
	public boolean pause = false;
	/**
	 * Keeps the save, submit and gift calls to the first frame that sees a loss.
	 */
	private boolean gameOverHandled = false;
	/**
	 * Counted down only while Play.shake is set after a handled loss. The restart happens on the
	 * 18th such frame.
	 */
	private int counter = 18;

	private float fontSize = 40f;
	private String fps = "FPS: ";
	/**
	 * One builder reused for both HUD texts; it is cleared after each draw.
	 */
	private StringBuilder str_builder = new StringBuilder();
	private String score1, score2;
	private BitmapFont font;
	private Background background;

	private GameButton pauseButton, continueButton, exitButton, soundButton, restartButton, shareButton;
	private GameButton jumpButton, jump2Button;

	/**
	 * title is the share title for lang 1 and 2; achievementIds unlock at achievementScores.
	 */
	protected TwoPlayerRun(GameStateManager gsm, int code, String recordKey, String leaderboardId,
			String[] title, String[] achievementIds, int[] achievementScores) {
		super(gsm);
		this.code = code;
		this.recordKey = recordKey;
		this.leaderboardId = leaderboardId;
		// A lang of 1 picks the first title; any other value picks the second.
		this.title = Game.lang == 1 ? title[0] : title[1];
		this.achievementIds = achievementIds;
		this.achievementScores = achievementScores;

		Gdx.gl.glClearColor(0.4862745f, 0.039215688f, 0, 1);

		// Play's shared sign and gravity. dispose restores them to 1 and -39.24, and the manager
		// disposes before it constructs, so a restart begins with the default downward pull.
		world = new World(new Vector2(0, Play.sign * Play.gravity), true);
		cl = new EContactListener();
		world.setContactListener(cl);
		// Called before any camera or button setup, because the subclass needs the world and its
		// listener, and render needs both players.
		createMap();

		// The upper x limit is 1024^3 = 1,073,741,824, which is effectively unbounded. y runs from
		// 0 to h, so with a viewport of height h the centre is pinned at h/2.
		cam.setBounds(0, 1024 * 1024 * 1024, 0, Game.h);

		// w is the pause icon's width. The pause menu sits at multiples of it: continue over pause
		// at w/2, exit and restart at 3w/2 one w below and above mid-height, and sound at 5w/2.
		TextureRegion pause = Game.btn_etc_TA.findRegion("pause");
		float w = pause.getRegionWidth();
		pauseButton = new GameButton(pause, w/2 , Game.h/2, hudCam);
		// Continue occupies the pause button's place. Only one of the two is checked or drawn at a
		// time, depending on pause.
		continueButton = new GameButton(new TextureRegion(Game.btn_etc_TA.findRegion("pause_continue")), w/2, Game.h/2, hudCam);
		exitButton = new GameButton(new TextureRegion(Game.btn_etc_TA.findRegion("pause_exit")),  w*3/2, Game.h/2 - w, hudCam);
		soundButton = new GameButton(
				new TextureRegion(Game.sound ? Game.btn_etc_TA.findRegion("pause_mute") : Game.btn_etc_TA.findRegion("pause_muted")),
				w*5/2, Game.h/2, hudCam);
		restartButton = new GameButton(new TextureRegion(Game.btn_etc_TA.findRegion("pause_restart")), w*3/2, Game.h/2 + w, hudCam);
		shareButton = new GameButton(new TextureRegion(Game.shareTexture), Game.w - Game.w/16, Game.h - Game.w/13, hudCam);

		// Right-hand button jumps player one; the left one below at x 142 jumps player two.
		jumpButton = new GameButton(new TextureRegion(Game.btn_TA.findRegion("jump_btn")), Game.w - 142, Game.h/4 - 66, hudCam);
		jumpButton.setAnimOnClick();
		jump2Button = new GameButton(new TextureRegion(Game.btn_TA.findRegion("jump_btn")), 142, Game.h/4 - 66, hudCam);
		jump2Button.setAnimOnClick();

		// The font is rasterised at 40 px with the Russian and English set. The generator is
		// disposed right after; the font itself is disposed in dispose.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fnt/imagine_font.ttf"));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = (int)fontSize;
		parameter.characters = Game.RUSENG_CHARS;
		font = generator.generateFont(parameter);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		generator.dispose();

		records = new Records();
		// The stored best for this mode seeds highscore, so it is both shown and compared against
		// achievements from the first frame.
		highscore = records.readHighscores(recordKey);
		background = new Background();

		// As in Play: an ad on every 7th start after the first since the menu.
		if (!Game.firstTry){
			// The handler is checked for null each time it is used, so the ad is skipped without a
			// handler.
			if (nextChance() % 7 == 0 && Game.handler != null){
				Game.handler.showAd();
			}
		} else {
			Game.firstTry = false;
		}

		// Any lang other than 1 or 2 leaves both labels unset.
		if (Game.lang == 1){
			score1 = "SCORE       : ";
			score2 = "\n\nMAX SCORE : ";
		}
		if (Game.lang == 2){
			score1 = "Очки     : ";
			score2 = "\n\nЛучшее : ";
		}
	}

	/** Creates player, player2 and the map generator in world. */
	protected abstract void createMap();

	/** Returns this mode's ad counter and advances it. */
	protected abstract int nextChance();

	/**
	 * Called only while no loss is reported, with S or the left button held and
	 * cl.player2CanJump() true.
	 */
	protected abstract void jumpPlayer2();

	/**
	 * Called every unpaused frame, before both players update.
	 */
	protected abstract void updateMap(float dt);

	/**
	 * Called inside the world-camera batch, after both players are drawn.
	 */
	protected abstract void renderMap(SpriteBatch sb);

	/**
	 * Called from dispose before world.dispose.
	 */
	protected abstract void disposeMap();

	/** A player body at x, y in world units, its sprite flipped when flipped is true. */
	protected Player createPlayer(float x, float y, boolean second, boolean flipped) {
		Player p = flipped ? new Player(Player.createPlayerBody(world, x, y), 1)
				: new Player(Player.createPlayerBody(world, x, y));
		// second picks createPlayerFixtures2; otherwise the first fixture set is used.
		if (second) p.createPlayerFixtures2(world);
		else p.createPlayerFixtures(world);
		// The body's user data points back to its Player.
		p.getBody().setUserData(p);
		return p;
	}

	/** Play's start x, in world units. */
	protected static float startX() {
		// A third of the screen width in pixels, divided by PPM.
		return (Game.w/3) / B2DVars.PPM;
	}

	/** How high above its floor Play starts the player, in world units. */
	protected static float startHeight() {
		// Two floor heights.
		return MapGenerator.floorHeight * 2;
	}

	@Override
	public void handleInput() {
		// While paused, only the menu buttons are checked, in this order. Each action except share
		// returns, so at most one of them acts per frame.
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
				// The Menu's code in the manager.
				gsm.setState(83774392);
				return;
			}
			// Turning sound on reloads the music, turning it off disposes it. The setting is saved
			// and the icon is swapped to match.
			if (soundButton.isClicked()){
				Game.sound = !Game.sound;
				if (Game.sound)
					Game.music.reload();
				else
					Game.music.dispose();
				game.saveSoundSettings();
				soundButton.reg = new TextureRegion(
						Game.sound ? Game.btn_etc_TA.findRegion("pause_mute") : Game.btn_etc_TA.findRegion("pause_muted"));
				return;
			}
			if (restartButton.isClicked()){
				if (Game.sound){
					Game.music.getSound(MusicManager.BTN).play();
					MusicManager.music.play();
				}
				// Rebuilds this mode. The manager disposes this state first, which resets Play's
				// statics.
				gsm.setState(code);
				return;
			}
			// Share sends the best score, not the current one, along with the localized title.
			if (shareButton.isClicked()){
				if (Game.sound){
					Game.music.getSound(MusicManager.BTN).play();
				}
				if (Game.handler != null){
					Game.handler.shareGame(highscore, title, Game.lang);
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
			// Both jumps are checked each frame and are independent, so both players can jump
			// together. Holding a key or button jumps again whenever the listener allows it.
			if (!cl.PlayerLoose()){
				if ((EInputHandler.isKeyDown(EInputHandler.SPACE) || jumpButton.isDown()) && cl.playerCanJump()) player.jump();
				if ((EInputHandler.isKeyDown(EInputHandler.S) || jump2Button.isDown()) && cl.player2CanJump()) jumpPlayer2();
			}
		}

		// Esc or Back toggles pause; with sound off nothing plays.
		if (EInputHandler.isKeyPressed(EInputHandler.ESC)){
			if (Game.sound){
				Game.music.getSound(MusicManager.BTN).play();
				// pause still has its old value here, so leaving pause resumes the music and
				// entering pause pauses it before the flag flips.
				if (pause) MusicManager.music.play();
				else MusicManager.music.pause();
			}
			pause = !pause;
		}
	}

	@Override
	public void update(float dt) {
		// Input is read before the step, so a jump takes effect in this frame's physics.
		handleInput();

		if (!pause){
			// After a loss the world stops stepping, but buttons, map and players still update.
			if (!cl.PlayerLoose()){
				// A fixed step, with one velocity and one position iteration.
				world.step(Game.STEP, 1, 1);
				background.update(dt);
			}

			pauseButton.update(dt);
			jumpButton.update(dt);
			jump2Button.update(dt);

			updateMap(dt);
			player.update(dt);
			player2.update(dt);

			// The cast binds to x before the integer division. With x = 37.9 this gives 37 / 2 =
			// 18.
			score = (int) player.getPosition().x/2;
			// The best is raised live, so the value saved on loss already includes this run.
			if (highscore < score) highscore = score;

			// Thresholds are compared with highscore, so a stored best already past a threshold
			// unlocks it on the first signed-in frame.
			if (Game.handler != null && Game.handler.getSignedInGPGS()){
				for (int i = 0; i < achievementIds.length; i++){
					if (highscore >= achievementScores[i] && !milestoneReached[i]){
						Game.handler.unlockAchievementGPGS(achievementIds[i]);
						milestoneReached[i] = true;
					}
				}
			}

			if (cl.PlayerLoose() && !gameOverHandled){
				if (score >= 30 && Game.handler != null)
					Game.handler.giftizMissionAccomplished();

				// The best is written under this mode's key before any submit.
				records.setHighscore(highscore);
				records.writeHighscore(recordKey);

				if (Game.handler != null && Game.handler.getSignedInGPGS()){
					Game.handler.submitScoreGPGS(highscore, leaderboardId);
				}
				gameOverHandled = true;
			}
		} else {
			continueButton.update(dt);
			exitButton.update(dt);
			restartButton.update(dt);
			soundButton.update(dt);
			shareButton.update(dt);
		}

		// Outside the pause check, so the countdown goes on even if the game is paused after a
		// loss.
		if (cl.PlayerLoose() && gameOverHandled){
			if (Play.shake)
				counter--;
			if (counter == 0){
				gsm.setState(code);
			}
		}
	}

	@Override
	public void render() {
		// Input is advanced here, after update has already read it for this frame.
		EInputHandler.update();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Jitters the camera 2 px left or right while the death shake counts down.
		float jitter = !Play.shake ? 0 : counter % 2 == 0 ? -2 : 2;
		// Camera x leads player one by w/10, which is 128 px for w = 1280. The y follows player
		// one, but the bounds keep it at h/2.
		cam.setPosition((player.getPosition().x * B2DVars.PPM) + Game.w / 10 + jitter, player.getPosition().y * B2DVars.PPM);
		cam.update();

		// The background is drawn in screen space before the world pass.
		sb.setProjectionMatrix(hudCam.combined);
		background.render(sb);

		sb.setProjectionMatrix(cam.combined);
		sb.begin();
			player.render(sb);
			player2.render(sb);
			renderMap(sb);
		sb.end();

		sb.setProjectionMatrix(hudCam.combined);
		sb.begin();
			// Score and best on two lines, from x 10 at h - (h/4 - 100); with h = 960 that is 820.
			font.draw(sb, str_builder.append(score1).append(score).append(score2).append(highscore), 10,
					Game.h - (Game.h/4 - 100), 0, Align.left, false);
			str_builder.setLength(0);

			// FPS is right-aligned in a box that ends 10 px from the right edge, a quarter floor
			// height below the top, less half the font size.
			font.draw(sb, str_builder.append(fps).append(Gdx.graphics.getFramesPerSecond()), 0,
					Game.h - MapGenerator.floorHeight * B2DVars.PPM / 4.0f - fontSize / 2, Game.w - 10, Align.right, false);
			str_builder.setLength(0);

			pauseButton.render(sb);
			jumpButton.render(sb);
			jump2Button.render(sb);

			// The pause menu is drawn over the HUD only while paused.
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
		// Puts back Play's statics, as Play.dispose does.
		Play.shake = false;
		Play.gravity = -39.24f;
		Play.sign = 1f;

		// The map goes before the world it was built in, and the font last.
		disposeMap();
		world.dispose();
		font.dispose();
	}

}
