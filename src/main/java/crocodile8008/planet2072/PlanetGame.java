/*
 * Runs one level of a top-down shooter on libGDX. create derives every size from a tile size
 * computed from the screen, loads textures, the level bitmap and its goal file, builds or resumes
 * the Ship session, sets up Box2D lights and the font, and then starts a GameLoop. Game state
 * moves forward through updatePlayer, updateWorld, updateVisibility and refreshSpatialCache, none
 * of which render calls; render only draws a frame from the session and the cached lists. Actors
 * keep world coordinates and are made camera-relative by subtracting session.cameraPosition, with
 * the player fixed at (0, screenHeight/2), so many tests add or subtract screenHeight/2. The
 * colliders, decorItems and sprites lists hold only the grid cells around the player and are
 * guarded by the colliders monitor, while the effect and projectile managers are read under their
 * own monitors.
 */
package crocodile8008.planet2072;

import app.level.LevelUtils;
import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import crocodile8008.planet2072.effects2.FloatingText;
import crocodile8008.planet2072.effects2.FloatingTextManager;
import crocodile8008.planet2072.sound.Audio;
import crocodile8008.planet2072.world.Cooldown;
import crocodile8008.planet2072.world.DecorItem;
import crocodile8008.planet2072.world.Ship;
import crocodile8008.planet2072.world.Slot;
import crocodile8008.planet2072.world.Stage;
import crocodile8008.planet2072.world.Trail;
import crocodile8008.planet2072.world.TrailPoint;
import crocodile8008.planet2072.effects.BoltPath;
import crocodile8008.planet2072.effects.DebrisBurst;
import crocodile8008.planet2072.effects.EffectSystem;
import crocodile8008.planet2072.effects.Particle;
import crocodile8008.planet2072.effects.Particle2;
import crocodile8008.planet2072.effects.Projectile;
import crocodile8008.planet2072.effects.ProjectileManager;
import crocodile8008.planet2072.effects.Shard;
import crocodile8008.planet2072.effects.ShardBurst;
import crocodile8008.planet2072.effects.TimedPulse;
import crocodile8008.planet2072.effects.TimedRing;
import crocodile8008.planet2072.entity.Actor;
import crocodile8008.planet2072.entity.Bonus;
import crocodile8008.planet2072.entity.Collider;
import crocodile8008.planet2072.entity.Enemy;
import crocodile8008.planet2072.entity.Entity;
import crocodile8008.planet2072.entity.Missile;
import crocodile8008.planet2072.entity.Node;
import crocodile8008.planet2072.entity.Spark;
import crocodile8008.planet2072.entity.Vec2;
import crocodile8008.planet2072.grid.Cell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The static fields are shared by every instance and are read as PlanetGame.x elsewhere, so create
 * overwrites the screen size and every tile-derived size each time it runs.
 */
public final class PlanetGame extends ApplicationAdapter {
	public static float screenWidth = 480;
	public static float screenHeight = 320;
	/**
	 * create sets it to true and dispose sets it to false; it is volatile so a thread other than
	 * the render thread sees the change.
	 */
	public static volatile boolean running = true;


	/**
	 * create sets it to the larger screen dimension, which becomes the reach of the single point
	 * light.
	 */
	private static float screenMax;
	/**
	 * create sets it to the smaller screen dimension; the joystick and its button size are a fifth
	 * of it.
	 */
	private static float screenMin;
    /**
     * Number of rays given to the point light built in create; more rays give finer shadows at a
     * higher cost per frame.
     */
    public static int lightRays = 750;
    /**
     * Number of points in the Trail created for a new session, which is also the number of
     * contrail marks render draws.
     */
    public static int trailLength = 65;

	public static boolean groundDecor = true;
    public static boolean smoke = true;
    public static boolean explosions = true;
    public static boolean showFps = false;
    /**
     * Chooses the step along each visibility ray: pickupSize (0.3 tile) when true, halfSize (0.5
     * tile) when false. A shorter step means more probes per actor.
     */
    public static boolean bestRayTracing = true;
    public static boolean soundOn = true;
    public static boolean debug = false;
    /**
     * Passed to the EffectSystem constructor only when create starts a new session.
     */
    private static int craterCount = 15;
    /**
     * When false, render skips the RayHandler update and draw entirely.
     */
    private static boolean lightsOn = true;
    /**
     * create sets it to portrait, so the on-screen joystick is drawn only in portrait layout.
     */
    private static boolean showPadFlag = true;
	/**
	 * Milliseconds between ambient sounds; create resets it to 1000 and updateWorld raises it to
	 * 15000 after four plays.
	 */
	static int ambientDelay;
	/**
	 * Countdown in updates that is set to 10 when an enemy fires weapon 2; the looping noise is
	 * paused when it runs out.
	 */
	private static float fireSoundTime;
	/** equals the tile size **/
	public static int unit;
	//====== SIZES (fractions of the tile size)
	public static int spread, textStep;
	/**
	 * Tree colliders are drawn at this size (1.1 tiles), rock colliders at one tile.
	 */
	public static int reach;

	/**
	 * Full width of a health bar, size of the heart icon, and the half-size of the square used as
	 * each visibility probe.
	 */
	public static int barWidth;

	private static int barHeight;
	/**
	 * Inner margin kept from the edge of the cached cell area; probeActor blocks unit moves that
	 * come closer to the bounds than this.
	 */
	public static int edgeMargin;
	public static int gap;
	private static int pad;
	private static int quarter;
	/**
	 * A 0.3-tile distance used for pickup jitter, the exit goal tolerance and one visibility step
	 * length.
	 */
	private static int pickupSize;
	private static int topMargin;
	private static int halfSize;
	/**
	 * Margin added around the broad-phase box in hasCollision, and the y offset of health bars
	 * under units.
	 */
	private static int inset;
	private static int iconSize;
	/**
	 * Draw size of most enemy kinds and the probe radius for enemy moves and pushes.
	 */
	private static int shipSize;

	/**
	 * Half-extents of the box around the player inside which collider physics bodies stay active.
	 * drawColliders uses wide horizontally and tall vertically in portrait, and swaps them in
	 * landscape.
	 */
	private static int activeWide;
	private static int activeTall;

	/**
	 * render increments it every frame and sleeps 50 ms before drawing while it is above 5; it is
	 * public and volatile so other code can reset it.
	 */
	static public volatile int lagFrames;

	private SpriteBatch batch;
	private Texture joyActive;
	private Texture joyIdle;
	//Textures
	/** map tile **/
	private Texture grass;
	private Texture rock;
	private Texture rockShadow;
	private Texture tree;
	private Texture treeShadow;

	private Texture ammoBox;
	private Texture shieldBox;
	private Texture compassBase;
	private Texture compassArrow;
	private Texture townTex;
	private Texture bunkerTex;
	private Texture ballTex;
	private Texture enemy1;
	private Texture enemy1Top;
	private Texture enemy2;
	private Texture enemy2Top;
	private Texture enemy3;
	private Texture enemy3Top;
	private Texture enemy4;
	private Texture enemy4Top;
	private Texture enemy5;
	private Texture enemy5Top;

    private Texture bulletTex;
    private Texture sparkTex;
    private Texture smokeTex;
    private Texture craterTex;
    private Texture groundA;
    private Texture groundB;
    private Texture groundC;
    private Texture portalTex;

	private Texture pauseTex;
	private Texture exitTex;
	private Texture glowTex;
	private Texture waveTex;
	private Texture barRed;
	private Texture barGray;
	private Texture mineTex;
	private Texture mineBtn;
	private Texture mineBtnAlt;

	private Texture emiBtn;
	private Texture emiBtnAlt;
	private Texture mapBtn;
	private Texture soundOnTex;
	private Texture soundOffTex;
	private Texture mineSet;
	private Texture resMine;
	private Texture resEmi;
	private Texture selfOnMap;
	private Texture aimTex;
	private Texture heartTex;
	/**
	 * Dropped to null in dispose; nothing in this class calls it.
	 */
	public StateListener listener;

	/** Lighting **/
    private RayHandler lights;

    //for lights
    private OrthographicCamera camera;

    //Box2D
    private World world;

    private FloatingTextManager popups;

	/**
	 * The four bounds hold the extent of the grid cells last gathered by refreshSpatialCache, in
	 * world units, with top as the largest y after its final swap.
	 */
	private int boundLeft;

	private int boundTop;

	private int boundRight;

	private int boundBottom;

	/**
	 * False when refreshSpatialCache found no cells; probeActor then skips the bounds test.
	 */
	private boolean bounded;

	TouchHandler inputHandler;

	/**
	 * Both flags are volatile request flags set outside updateWorld, which consumes and clears
	 * them on its next pass whether or not the action fired.
	 */
	volatile boolean volleyRequested;
	volatile boolean burstRequested;

	/**
	 * Time of the last volley in ms; a new volley needs 500 ms to have passed. lastBurst applies
	 * the same rule to mines.
	 */
	private long lastVolley;

	private long lastBurst;

	private ShapeRenderer shapes;

	/**
	 * render counts frames in frameCount and copies the count into fps once per second.
	 */
	private int frameCount, fps;

	private long fpsStart;
	public Audio audio;
	private long lastRegen;
	/**
	 * Set to 4 by a portal jump. While it is above zero, updateWorld stops all firing and enemy
	 * movement, and updateVisibility tests bonuses on every pass.
	 */
	int freezeFrames;
	private long lastAmbient;
	int ambientCount;
	/**
	 * A fifth of screenMin; it sets the joystick size and position.
	 */
	private int buttonSize;
	boolean portrait;
	/**
	 * Set to 15 by a beam hit. render subtracts 1 each frame, drawing the glow while it stays
	 * positive and pausing the beam noise when it reaches 0.
	 */
	private float flash;
	private long frameStart;
	private GameLoop ticker;
    /**
     * render frame counter; drawColliders records on-screen colliders for the minimap only on
     * frames where it is a multiple of 40.
     */
    private long tick;
    private int tileSize;
    /**
     * Counts updatePlayer calls; the contrail gets a new point on every third call.
     */
    private long moves;
    boolean paused;
    /** nothing sets it: the loop runs while it stays false **/
    boolean dialog;
    private long startTime;
    private long loadTime;
	/**
	 * -1 means the level is running. onWin and the loss check set it to endDelayMax, and render
	 * draws the end overlay whenever it is 0 or more.
	 */
	int endTicks;
	public Ship session;
    /**
     * 1 after a win and 2 after a loss; render picks the overlay color and the text from it.
     */
    public int gameOverState;
    private BitmapFont font;
	/**
	 * Copy of session.position taken at the start of render, so every layer of one frame uses the
	 * same offset.
	 */
	private float[] viewPos = new float[2];
    /**
     * create fills it with every stage collider, and refreshSpatialCache then replaces it with the
     * colliders of nearby cells. Its monitor also guards decorItems and sprites.
     */
    private ArrayList<Collider> colliders = new ArrayList<Collider>();
    /**
     * Per-actor cache of colliders found by the first broad-phase probe in updateVisibility; it is
     * cleared before each actor.
     */
    private ArrayList<Collider> touchedColliders = new ArrayList<Collider>();
    private ArrayList<DecorItem> decorItems = new ArrayList<DecorItem>();
    private ArrayList<Actor> sprites = new ArrayList<Actor>();
    /** joystick center **/
    int[] joystickCenter = new int[2];
    private int endDelayMax = 100;
    public int level = 1;

	public static int getVersion() {
		return 1;
	}

	/**
	 * Builds everything the frame needs, in this order: sizes, input, textures, physics world,
	 * session and stage, lights, trail, initial caches, font, and finally the GameLoop. The
	 * session field decides the path: when it is null a new level is loaded, otherwise its stage
	 * and managers are reused.
	 */
	@Override
	public final void create () {
		running = true;

		startTime = System.currentTimeMillis();

		endTicks = -1;
		fireSoundTime = 0f;
		ambientDelay = 1000;
        // All sizes below are fractions of tileSize. For example, 800x480 gives tileSize 64,
        // halfSize 32, pickupSize 19 and shipSize 57, because each (int) cast truncates.
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();

		portrait = screenHeight > screenWidth;

		screenMax = screenHeight > screenWidth ? screenHeight : screenWidth;
		screenMin = screenHeight < screenWidth ? screenHeight : screenWidth;

        showPadFlag = portrait;

		tileSize = computeTileSize(screenWidth, screenHeight);

		topMargin = (int) (tileSize*0.03f);
        barHeight = (int) (tileSize*0.05f);
        gap = (int) (tileSize*0.1f);
		pad = (int) (tileSize*0.15f);
		spread = (int) (tileSize*0.2f);
		quarter = (int) (tileSize*0.25f);
		pickupSize = (int) (tileSize*0.3f);
		halfSize = (int) (tileSize*0.5f);
		inset = (int) (tileSize*0.55f);
		barWidth = (int) (tileSize*0.6f);
		textStep = (int) (tileSize*0.7f);
		iconSize = (int) (tileSize*0.8f);
		shipSize = (int) (tileSize*0.9f);
		PlanetGame.unit = tileSize;
		reach = (int) (tileSize*1.1f);
		edgeMargin = (int) (tileSize*1.2f);

		activeWide = (int) (tileSize*4.5f);
		activeTall = (int) (tileSize*7f);

		// tileSize / 12 is integer division before the float multiply; with tileSize 64 it gives 5
		// * 0.75 = 3.75.
		final Cooldown cooldown = new Cooldown(0, 500, tileSize / 12 * 0.75f, 2);
		cooldown.shotKind = 1;

		cooldown.damage = 2;

		if (debug) {
			// With debug on, the player's damage of 2 becomes 40.
			cooldown.damage *= 20;
		}
		cooldown.delay = 60;
		// The player fires at a unit only when its distance is under this range; with tileSize 64
		// it is 196 pixels.
		cooldown.range = (int) (tileSize*3.07f);

		//joystick
		buttonSize = (int) (screenMin/5f);

		// Portrait puts the joystick at the horizontal center, one button size up. Landscape puts
		// it at the lower right: for 800x480, buttonSize 96 gives the center (656, 144).
		joystickCenter[0] = (int) (portrait ? screenWidth/2f : screenWidth - buttonSize*1.5f);
		joystickCenter[1] = (int) (portrait ? buttonSize : buttonSize*1.5f);
		inputHandler = new TouchHandler(this);

		Gdx.input.setInputProcessor(inputHandler);

		/** load media **/
		this.batch = new SpriteBatch();

		this.joyActive = new Texture("circle3_2_2.png");
		this.joyIdle = new Texture("circle1_4b.png");

		this.ammoBox = new Texture("bo4ka1_new.png");
		this.shieldBox = new Texture("bo4ka2.png");
		this.compassBase = new Texture("niz2d_02mini_new2.png");
		this.compassArrow = new Texture("verh2d_02mini_new.png");

		townTex = new Texture("town01.png");
		bunkerTex = new Texture("bunker2.png");
		ballTex = new Texture("ball.png");
		exitTex = new Texture("exit.png");
		glowTex = new Texture("svetbluebig1.png");
		waveTex = new Texture("wave.png");
		barRed = new Texture("texture_red.png");
		barGray = new Texture("texture_gray.png");
		mineTex = new Texture("mina1.png");

		mineBtn = new Texture("mine_btn.png");
		mineBtnAlt = new Texture("mine_btn_alpha.png");
		emiBtn = new Texture("emi_btn.png");
		emiBtnAlt = new Texture("emi_btn_a.png");

		mineSet = new Texture("mine_set.png");
		resMine = new Texture("res_mine.png");
		resEmi = new Texture("res_emi.png");
		selfOnMap = new Texture("self_on_map.png");
		mapBtn = new Texture("bt_map.png");
		aimTex = new Texture("pritsel1.png");
		heartTex = new Texture("heart.png");

		soundOnTex = new Texture("sound_on.png");
		soundOffTex = new Texture("sound_off.png");

		enemy1 = new Texture("enemy/enemy1.png");
		enemy1Top = new Texture("enemy/enemy1verh.png");
		enemy2 = new Texture("enemy/enemy2.png");
		enemy2Top = new Texture("enemy/enemy2verh.png");
		enemy3 = new Texture("enemy/enemy3.png");
		enemy3Top = new Texture("enemy/enemy3verh.png");
		enemy4 = new Texture("enemy/enemy4.png");
		enemy4Top = new Texture("enemy/enemy4verh.png");
		enemy5 = new Texture("enemy/enemy5.png");
		enemy5Top = new Texture("enemy/enemy5verh.png");

		this.bulletTex = new Texture("bullet_fire.png");
		this.sparkTex = new Texture("small_shoot_piece2.png");
		this.smokeTex = new Texture("smoke01.png");

		this.craterTex = new Texture("voronka_4.png");

		this.groundA = new Texture("ground_extra01.png");
		this.groundB = new Texture("ground_extra02.png");
		this.groundC = new Texture("ground_extra03.png");
		this.portalTex = new Texture("portal.png");
		pauseTex = new Texture("pause.png");

		// Zero gravity suits a top-down view; the second argument lets resting Box2D bodies sleep.
		world = new World(new Vector2(0,0),true);

		Gdx.gl20.glLineWidth(tileSize/12f);

		shapes = new ShapeRenderer();

		shapes.setColor(0, 0, 0, 0.3f);

		ProjectileManager projectileManager;

		EffectSystem effectSystem;

		// A non-null session means a level is resumed, so its level number and managers are kept
		// instead of making fresh ones.
		if (session == null) {
			projectileManager = new ProjectileManager();
			effectSystem = new EffectSystem(craterCount);
		}
		else {
			this.level = session.levelNumber;
			projectileManager = session.projectileManager;
			effectSystem = session.effectSystem;
		}

		// Index 0 is the level bitmap that builds the stage, and index 1 is a text file holding
		// the level's type numbers.
		String[] maps = new String[]{
			"maps/map_"+this.level+".png",
			"maps/lvl_"+this.level
		};

		Stage stage;

		if (session == null) {
	        stage = LevelUtils.loadLevelFromBitmap(maps[0], tileSize, world, screenHeight / 2.0f);
		} else {
			stage = session.stage;
		}

		// Starts with every collider so the first drawColliders in create can mark the ones on
		// screen; refreshSpatialCache narrows the list later in create.
		colliders.clear();
		colliders.addAll(stage.colliders);

		popups = new FloatingTextManager();

		if (session == null) {
			session = new Ship(cooldown, stage, projectileManager, effectSystem);

			// Both names refer to the same array, so moving the player also changes stage.spawn.
			session.position = stage.spawn;

			// level file: mapType/gameType/resToWin
			final Slot slot = session.slot;
			// The file must hold three integers joined by '/', for example "2/1/30" for mapType 2,
			// goal 1 and 30 resources. A missing part or a non-number throws and stops create.
			final String[] parts = Gdx.files.internal(maps[1]).readString().split("/");
			slot.mapType = Integer.parseInt(parts[0]);
			slot.goal = Integer.parseInt(parts[1]);
			slot.resourcesToWin = Integer.parseInt(parts[2]);
			System.out.println("readFromFile mapType: " + slot.mapType + " gameType: " + slot.goal + " resToWin: " + slot.resourcesToWin);

			session.slot.exit = stage.exit;

			session.levelNumber = this.level;

			// The remaining-units count starts at the size of stage.shooters. Goal type 0 is won
			// when it reaches zero.
			session.unitsLeft = session.stage.shooters.size();
		} else {
			LevelUtils.applyLevel(stage, tileSize, world);
		}

		/** TILE TEXTURES LOADING **/
        final int mapType = session.slot.mapType;

		grass = new Texture(
				mapType == 0 ? "grass01part.png" :
						mapType == 1 ? "grassfon2.png" :
								mapType == 2 ? "grassfon2_2.png" :
										mapType == 3 ? "grassfondesert.png" : "grassfonwinter2.png");

		rock = new Texture(
				mapType == 0 ? "kamni01_new.png" :
						mapType == 1 ? "kamni01_new.png" :
								mapType == 2 ? "kamni01_new.png" :
										mapType == 3 ? "kamni01_new_2.png" : "kamni01_new_3.png");
		rockShadow = new Texture(
				mapType == 0 ? "kamni01_new_s.png" :
						mapType == 1 ? "kamni01_new_s.png" :
								mapType == 2 ? "kamni01_new_s.png" :
										mapType == 3 ? "kamni01_new_2_s.png" : "kamni01_new_3_s.png");
		tree = new Texture(
				mapType == 0 ? "tree01.png" :
						mapType == 1 ? "tree01.png" :
								mapType == 2 ? "tree01.png" :
										mapType == 3 ? "tree01_2.png" : "tree01_4.png");
		treeShadow = new Texture(
				mapType == 0 ? "tree01_s.png" :
						mapType == 1 ? "tree01_s.png" :
								mapType == 2 ? "tree01_s.png" :
										mapType == 3 ? "tree01_2_s.png" : "tree01_4_s.png");
		/** TILE TEXTURES LOADING END ! **/

		camera = new OrthographicCamera(screenWidth, screenHeight);

		camera.position.set(0,screenHeight/2f, 0);

		camera.update();

		// These static settings are made before the RayHandler is built.
		RayHandler.setGammaCorrection(true);
		RayHandler.useDiffuseLight(true);

		lights = new RayHandler(world);

		lights.setAmbientLight(0.6f,0.6f,0.6f,0.5f);
		lights.setBlurNum(3);
		// A single white light with hard edges sits at the player's screen position (0,
		// screenHeight/2) and reaches screenMax, so colliders near the player cast shadows across
		// the screen.
		PointLight spot = new PointLight(lights, PlanetGame.lightRays, null, PlanetGame.screenMax, 0, screenHeight /2f);
		spot.setColor(1f,1f,1f, 1f);
		spot.setSoftnessLength(0f);
		spot.setActive(true);

		// The contrail is made once per session, so a resumed level keeps its old trail.
		if (session.track == null) {
			session.track = new Trail(PlanetGame.trailLength, screenWidth / 2.0f, screenHeight / 2.0f);
		}

		/** restore joystick angle from session **/
		if (session != null && session.angle != 0.0f) {
			inputHandler.angle = session.angle;
		}

		/** center camera around player **/
		this.updatePlayer(1, false);

		updateVisibility(false, false);

		drawColliders(true, session.cameraPosition);

		/** refresh collision boundaries **/
		this.updatePlayer(1, false);

		updateVisibility(false, false);

		/** load initial collision detection **/
		this.refreshSpatialCache();

		try {
			// A font left from an earlier create on this instance is disposed before a new one
			// replaces it.
			if (font != null) {
				try {
					font.dispose();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/graf.ttf"));

			// Only the listed characters get glyphs, at 0.6 of a tile. If generation throws, the
			// catch falls back to the default BitmapFont so drawing can still go on.
			font = generateFont(generator,
					(int) (tileSize * 0.6f),
					"абвгдежзийклмнопрстуфхцчшщъыьэюяabcdefghijklmnopqrstuvwxyz" + //
							"АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯABCDEFGHIJKLMNOPQRSTUVWXYZ" + //
							"0123456789][_!$%#@|\\/?-+=()*&.;:,{}\"´`'<>", false);
			font.setColor(Color.valueOf("ffffff"));
			generator.dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
			font = new BitmapFont();
		}

		// GameLoop receives this instance and is started only after the session, caches and font
		// exist.
		ticker = new GameLoop(this);
		ticker.start();

		if (PlanetGame.soundOn && audio != null) {
			audio.ensureMusicPlaying();
		}

		// Used by render to time the level intro text and by updateWorld to hold back ambient
		// sound until loading is over.
		loadTime = System.currentTimeMillis() - startTime;

		System.out.println("load time: " + loadTime);
	}

	/** libGDX 1.11 takes the font size, characters and flip in a FreeTypeFontParameter **/
	private static BitmapFont generateFont(FreeTypeFontGenerator generator, int size, String characters, boolean flip) {
		// flip stays false for this game, so glyphs are drawn y-up to match the camera.
		final FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		parameter.characters = characters;
		parameter.flip = flip;
		return generator.generateFont(parameter);
	}

	/**
	 * updateWorld calls it on every update where the goal holds, and each call sets endTicks back
	 * to endDelayMax.
	 */
	private final void onWin() {
		System.out.println("doWin");

		this.endTicks = this.endDelayMax;
		this.gameOverState = 1;
	}

	/** jumps the player to the linked node when standing on a portal **/
	private final void checkPortals(final float posX, final float posY) {
		final int offsetX = halfSize;
		final int offsetY = halfSize;

		boolean flag = false;

		for (Node hit : session.stage.portals) {
			if (!hit.alive || !(hit.position[0] > posX - offsetX) || !(hit.position[0] < posX + offsetX) || !(hit.position[1] > screenHeight / 2f + posY - offsetY) || !(hit.position[1] < screenHeight / 2f + posY + offsetY)) {
				continue;
			}

			if (session.cooldown.portalKind != hit.kind) {
				// freezeFrames above zero blocks all shooting and enemy movement in update.
				this.freezeFrames = 4;
				session.cooldown.portalKind = hit.kind;

				// position[1] is stored without the screenHeight/2 offset, so the node's world y
				// is converted back to that form.
				session.position[0] = hit.next.position[0];
				session.position[1] = hit.next.position[1] - screenHeight / 2f;
			}

			flag = true;
		}

		if (!flag && session.cooldown.portalKind != 0) {
			session.cooldown.portalKind = 0;
		}
	}


	/** updates visibility of units by casting a ray from the player through the colliders */
	final void updateVisibility(final boolean skipSmall, final boolean nearbyOnly) {
		final int offsetX = barWidth;

		// offsetY is the step length between probes along the ray, and offsetX is the half-size of
		// each probe square.
		final int offsetY = bestRayTracing ? pickupSize : halfSize;

		final ArrayList<Actor> source = nearbyOnly ? this.sprites : session.stage.actors;

		for (Actor container : source) {
			touchedColliders.clear();

			if (!container.alive) {
				continue;
			}

			// Reads as (skipSmall && smaller than medium) || exactly large. Large units are
			// never visibility-tested here.
			if (skipSmall && container.size < Actor.mediumSize || container.size == Actor.largeSize) {
				continue;
			}


			final float posX = container.position[0] - session.cameraPosition[0];
			final float posY = container.position[1] - session.cameraPosition[1];

			final boolean isMiddle = container.size >= Actor.mediumSize;
			final boolean ready = container.size == 0;

			// Only on-screen units of medium size or larger skip this rough test. A unit outside
			// the padded screen rectangle is hidden, and an Enemy gets lastSeen stamped when it
			// goes from visible to hidden.
			if (!isMiddle || !this.isOnScreen(posX, posY)) {
				// The padded rectangle runs from -halfSize to screenWidth+halfSize on x and from
				// -pickupSize to screenHeight+halfSize on y.
				final float distX = container.edgeDistance(session.cameraPosition[0], screenWidth);
				final float distY = container.verticalGap(session.cameraPosition[1]);

				boolean flag = distX > -halfSize &&
						distX < screenWidth + halfSize &&
						distY > -pickupSize &&
						distY < screenHeight + halfSize;

				if (!flag) {
					if (container.visible) {
						if (container instanceof Enemy) {
							((Enemy) container).lastSeen = System.currentTimeMillis();
						}

						container.visible = false;
					}
					continue;
				}
			}

			// bonuses are checked only every second pass unless the player just moved through a portal
			if (ready) {
				container.passCount = container.passCount + 1;
				// Counter-driven skip for size-0 actors: they are tested on every second pass, or
				// on every pass while freezeFrames is running.
				if (!(container.passCount > 1 || this.freezeFrames > 0)) {
					continue;
				}

				container.passCount = 0;
			}

			//________ scan collisions
			int distanceX = (int) (posX);
			// The player sits at (0, screenHeight/2) in camera space, so this is the vector from
			// player to actor. For example, an actor at (120, screenHeight/2+160) is 200 away;
			// with step 19 that gives dnum 10 and the loop makes 9 probes.
			int distanceY = (int) (posY - screenHeight /2f);

			int distance = (int) Math.sqrt(distanceX * distanceX + distanceY * distanceY);

			float sy = distanceY / (float)distance;
			float sx = distanceX / (float)distance;

			int dnum = distance / offsetY;

			boolean collision = false;

			final float oy = screenHeight /2f;

			float withObjX = posX;
			float withObjY = posY;

			// Each probe moves one step from the actor toward the player, so the first probe lies
			// next to the actor and the last lies near the player.
			for (int i = 0; i < dnum-1 ; i++) {
				withObjX -= offsetY * sx;
				withObjY -= offsetY * sy;

				// While touchedColliders is empty, the probe runs the broad phase. Since the first
				// probe is next to the actor, its box spans nearly the whole ray, and later probes
				// only test that cached list. If nothing was cached, the next probe repeats the
				// broad phase.
				if (hasCollision(withObjX, withObjY, 0, oy, offsetX, colliders, touchedColliders.size() == 0, touchedColliders)) {
					collision = true;
					i = 99;
				}

				// On the last pass an extra probe half a step further toward the player closes the
				// gap the whole steps leave before the player.
				if (i == dnum-2 && hasCollision(withObjX - offsetY * sx/2f, withObjY - offsetY * sy/2f, 0, oy, offsetX, colliders, touchedColliders.size() == 0, touchedColliders)) {
					collision = true;
					i = 99;
				}
			}

			final boolean check = !collision;

			// An enemy hidden behind an obstacle gets lastSeen stamped at the moment it goes from
			// visible to hidden, just as it does in the off-screen branch.
			if (!check && container.visible && container instanceof Enemy) {
				((Enemy) container).lastSeen = System.currentTimeMillis();
			}

			container.visible = check;
		}

	}


	/** draws the colliders near the screen and activates the physics bodies close to the player */
	private final void drawColliders(final boolean skipDraw, final float[] positions) {
		synchronized (this.colliders) {
			if (this.colliders == null || this.colliders.size() == 0) {
				return;
			}

			// Recording only every 40th frame keeps the minimap's visited collection from being
			// fed every frame.
			final boolean recordVisited = tick % 40 == 0;

			for (int step = 0; step < this.colliders.size(); step++) {
				final Collider next = this.colliders.get(step);

				final float posX = next.offset[0] - positions[0];
				final float posY = next.offset[1] - positions[1];

				if (this.isOnScreen(posX, posY)) {

					if (recordVisited) {
						session.stage.visited.add(next);
					}

					next.active = true;

					if (!skipDraw) {
						// Group 0 colliders are drawn as rocks one tile wide, and all other groups
						// as trees 1.1 tiles wide.
						final int size = next.group == 0 ? this.tileSize : reach;

						batch.draw(next.group == 0 ? rock : tree, posX - size / 2, posY - size / 2, size, size);

						// The touching flags add smaller half-tile copies below and to the left or
						// right of the collider.
						if (next.touching[0]) {
							batch.draw(next.group == 0 ? rock : tree, posX - tileSize / 4 - halfSize, posY - tileSize / 4 - halfSize, halfSize, halfSize);
						}

						if (next.touching[1]) {
							batch.draw(next.group == 0 ? rock : tree,
								posX - tileSize / 4 + halfSize,
								posY - tileSize / 4 - halfSize,
									halfSize, halfSize);
						}
					}

					// Distances are from the player at (0, screenHeight/2). With tileSize 64 in
					// portrait, a body stays active while it is within 288 pixels on x and 448 on
					// y.
					final int distanceX = Math.abs((int) posX);
					final int distanceY = Math.abs((int) (posY - screenHeight / 2f));

                    if (distanceX < (this.portrait ? activeWide : activeTall) &&
						distanceY < (this.portrait ? activeTall : activeWide)) {
						next.body.setActive(true);
					} else {
						next.body.setActive(false);
					}
				} else {
					if (next.body.isActive()) {
						next.body.setActive(false);
					}
					next.active = false;
				}

				if (next.body.isActive()) {
					// Active bodies are moved to camera-relative positions on every call, so the
					// physics world, and the lights that use its bodies, stay aligned with the
					// player-centered drawing.
					next.body.setTransform(next.offset[0] - positions[0], next.offset[1] - positions[1], 0);
				}
			}
		}
	}

	/** refresh tiles and check by rect if collided with it **/
	private final boolean hasCollision(float checkX, float checkY, float cx, float cy, int radius, ArrayList<Collider> targetColliders, boolean shouldRefresh, ArrayList<Collider> cache) {
		if (shouldRefresh) {
			//=== broad: collect colliders in the box between the player and the point
			float minX = (checkX < 0 ? checkX : 0) - inset;
			float maxX = inset + (checkX > 0 ? checkX : 0);

			float minY = (checkY < cy ? checkY : cy) - inset;
			float maxY = (checkY > cy ? checkY : cy) + inset;

			for (Collider other : targetColliders) {
				if (!other.active) {
					continue;
				}

				final float otherX = other.offset[0] - session.cameraPosition[0];
				final float otherY = other.offset[1] - session.cameraPosition[1];

				if (otherX > minX && otherX < maxX && otherY > minY && otherY < maxY) {
					cache.add(other);

					if (otherX > checkX - radius && otherX < checkX + radius && otherY > checkY - radius && otherY < checkY + radius) {
						return true;
					}
				}
			}

		} else {
			//=== narrow
			for (Collider other : cache) {
				final float otherX = other.offset[0] - session.cameraPosition[0];
				final float otherY = other.offset[1] - session.cameraPosition[1];

				if (otherX > checkX - radius && otherX < checkX + radius && otherY > checkY - radius && otherY < checkY + radius) {
					return true;
				}
			}
		}

		return false;
	}

	/** light version **/
	private final static boolean touchesColliders(float checkX, float checkY, int radius, ArrayList<Collider> targetColliders) {
		final int rad = (int) (radius*0.7f);

		for (Collider other : targetColliders) {
			if (other.offset[0] > checkX - rad && other.offset[0] < checkX + rad && other.offset[1] > screenHeight / 2f + checkY - rad && other.offset[1] < screenHeight / 2f + checkY + rad) {
				return true;
			}
		}

		return false;
	}

	/** checks the player against units and pushes enemies aside; [0] hit, [1] pushed on x, [2] pushed on y **/
	private final boolean[] moveBodies(float checkX, float checkY, int radius, ArrayList<Entity> targetBodies, float pushX, float pushY) {
		final int rad = (int) (radius*0.7f);

		final boolean[] push = new boolean[3];

		Entity hardTarget = null;
		Entity softTarget = null;

		for (Entity target : targetBodies) {
			if (!target.alive || !(target.position[0] > checkX - rad) || !(target.position[0] < checkX + rad) || !(target.position[1] > screenHeight / 2f + checkY - rad) || !(target.position[1] < screenHeight / 2f + checkY + rad)) {
				continue;
			}

			if (target.size >= Actor.mediumSize && !this.probeActor(target.position[0] - session.cameraPosition[0] + pushX, target.position[1] - session.cameraPosition[1] + pushY, shipSize, target, false)[0]) {
				if (pushX != 0) {
					if (softTarget == null) {

						target.position[0] += pushX;
						softTarget = target;
						push[1] = true;
					} else {

						softTarget.position[0] -= pushX;
						push[1] = false;

						return push;
					}
				}

				if (pushY != 0) {
					if (hardTarget == null) {
						target.position[1] += pushY;
						push[2] = true;
						hardTarget = target;
					} else {
						hardTarget.position[1] -= pushY;
						push[2] = false;

						return push;
					}
				}
			}

			push[0] = true;
			// An overlap with no nudge on either axis means the player is blocked anyway, so the
			// scan stops there.
			if (!push[1] && !push[2]) {
				break;
			}
		}

		return push;
	}

	/** [0] blocked by bounds, colliders or units, [1] touching the player **/
	private final boolean[] probeActor(float checkX, float checkY, int radius, Actor ignore, boolean doSqr) {
		final boolean[] push = new boolean[2];

		final float unitX = ignore.position[0] - session.cameraPosition[0];
		final float unitY = ignore.position[1] - session.cameraPosition[1];

		final int rad = (int) (radius*1.1f);

		if (doSqr && unitX > -rad && unitX < rad && unitY > screenHeight / 2f - rad && unitY < screenHeight / 2f + rad) {
			push[1] = true;
			return push;
		}

		if (this.bounded) {
			// checkX and checkY are camera-relative, so adding cameraPosition gives world
			// coordinates to compare with the bounds. With edgeMargin 76 a unit cannot move within
			// 76 pixels of the edge of the gathered cells.
			int absX = (int) (session.cameraPosition[0] + checkX);
			int absY = (int) (session.cameraPosition[1] + checkY);

			if (absY > this.boundTop - edgeMargin || absY < this.boundBottom + edgeMargin ||
				absX < this.boundLeft + edgeMargin || absX > this.boundRight - edgeMargin) {

				push[0] = true;
				return push;
			}
		}

		for (Collider other : this.colliders) {
			if (doSqr || other.active) {
				final float otherX = other.offset[0] - session.cameraPosition[0];
				final float otherY = other.offset[1] - session.cameraPosition[1];

				if (otherX > checkX - radius && otherX < checkX + radius && otherY > checkY - radius && otherY < checkY + radius) {
					push[0] = true;
					return push;
				}
			}
		}

		for (Actor other : this.sprites) {
			if (!other.alive || ignore == other) {
				continue;
			}

			final float otherX = other.position[0] - session.cameraPosition[0];
			final float otherY = other.position[1] - session.cameraPosition[1];

			if (otherX > checkX - radius && otherX < checkX + radius && otherY > checkY - radius && otherY < checkY + radius) {
				push[0] = true;
				return push;
			}
		}

		return push;
	}

	/** collects colliders, decor and units of the grid cells around the player **/
	final void refreshSpatialCache() {
		final List cells = session.stage.grid.findCells(session.cameraPosition[0], session.cameraPosition[1] + screenHeight / 2f, true);

		// Bounds start at opposite extremes so that the first cell sets all four.
		boundLeft = Integer.MAX_VALUE;
		boundTop = Integer.MAX_VALUE;
		boundRight = Integer.MIN_VALUE;
		boundBottom = Integer.MIN_VALUE;

		synchronized (this.colliders) {
			colliders.clear();
			decorItems.clear();
			sprites.clear();

			int maxRow = Integer.MIN_VALUE;
			int minRow = Integer.MAX_VALUE;

			for (int i = 0; i < cells.size(); i++) {
				final Cell cell = (Cell) cells.get(i);

				colliders.addAll(cell.colliders);
				decorItems.addAll(cell.decor);
				sprites.addAll(cell.sprites);

				if (cell.minX < boundLeft) {
					boundLeft = cell.minX;
				}
				if (cell.minY < boundTop) {
					boundTop = cell.minY;
				}
				if (cell.maxX > boundRight) {
					boundRight = cell.maxX;
				}
				if (cell.maxY > boundBottom) {
					boundBottom = cell.maxY;
				}
				if (cell.row < minRow) {
					minRow = cell.row;
				}
				maxRow = cell.row > maxRow ? cell.row : maxRow;
			}
		}

		// If no cell was found, the bounds keep their start values and bounded is false.
		bounded = boundLeft != Integer.MAX_VALUE && boundTop != Integer.MAX_VALUE && boundRight != Integer.MIN_VALUE
				&& boundBottom != Integer.MIN_VALUE;

		// top is the largest y, bottom the smallest
		final int maxY = boundBottom;
		boundBottom = boundTop;
		boundTop = maxY;
	}

	/**
	 * Takes camera-relative coordinates, where the screen spans x from -screenWidth/2 to
	 * screenWidth/2 and y from 0 to screenHeight, and adds a one-tile margin. For 800x480 with
	 * tile 64, x must be within (-464, 464) and y within (-64, 544).
	 */
	private final boolean isOnScreen(final float posX, final float posY) {
		return posX > -screenWidth / 2f - this.tileSize && posX < screenWidth / 2f + this.tileSize &&
				posY > -this.tileSize && posY < screenHeight + this.tileSize;
	}

	/**
	 * helper
	 **/
	public static int computeTileSize(float screenWidth, float screenHeight) {
		// Averages the two screen sides and takes a tenth: 800x480 gives 64, and 1920x1080 gives
		// 150.
		return (int) ((screenWidth + screenHeight) / 2f / 10f);
	}

	/**
	 * Moves the player by the joystick direction times scale and sizeTime, one axis at a time, so
	 * a wall on one axis still lets the player slide along the other. It then copies the result
	 * into cameraPosition, feeds the trail, collects bonuses and checks portals. For example,
	 * scale 3.75, dirX 1 and sizeTime 1 give a step of 3.75, or 2.25 while slowdown is positive.
	 */
	final void updatePlayer(float sizeTime, final boolean UPDATE_JOYSTICK) {
		moves++;

		float moveX = session.cooldown.scale * inputHandler.dirX * sizeTime;
		float moveY = session.cooldown.scale * inputHandler.dirY * sizeTime;

		// While slowdown is positive, movement runs at 60% and slowdown counts down by sizeTime.
		if (session.cooldown.slowdown > 0) {
			moveX = moveX * 0.6f;
			moveY = moveY * 0.6f;
			session.cooldown.slowdown -= sizeTime;
			if (session.cooldown.slowdown <= 0 && PlanetGame.soundOn && audio != null) audio.stopSlowdown();
		}

		if (UPDATE_JOYSTICK) {
			// When asked, the handler recomputes its direction before the move uses dirX and dirY.
			TouchHandler.updateDirection(inputHandler);
		}

		// Saved into the session so that a resumed create can restore the joystick angle.
		session.angle = inputHandler.angle;

		// The x step is tested against the old y, and the y step below against the already updated
		// x.
		if (!touchesColliders(session.position[0] + moveX, session.position[1], tileSize, colliders)) {
			float szr = moveX / 4f;

			final boolean[] push = this.moveBodies(session.position[0] + moveX, session.position[1], tileSize, session.stage.shooters, szr, 0);


			if (!push[0]) {
				session.position[0] += moveX;
			} else {
				// When an enemy was nudged, the player advances only the same quarter step, so the
				// two move together.
				if (push[1]) session.position[0] += szr;
			}
		}

		if (!touchesColliders(session.position[0], session.position[1] + moveY, tileSize, colliders)) {
			float szr = moveY / 4f;

			final boolean[] push = this.moveBodies(session.position[0] , session.position[1] + moveY, tileSize, session.stage.shooters, 0, szr);

			if (!push[0]) {
				session.position[1] += moveY;
			} else {
				if (push[2]) session.position[1] += szr;
			}
		}

		// Everything else reads cameraPosition as the camera reference, so it is copied only after both
		// axes have moved.
		session.cameraPosition[0] = session.position[0];
		session.cameraPosition[1] = session.position[1];

        if (moves%3 == 0) {
            session.track.push(session.position[0], session.position[1], inputHandler.angle);
        }

		final float spx = session.position[0]; final float spy = session.position[1];
		final int tl = tileSize;
		final int offset = halfSize;

		ArrayList<Bonus> sourceList = session.stage.bonuses;

		// Every stage bonus is scanned, not just the cached ones. A bonus is picked up when it
		// lies within halfSize of the player's world position on both axes.
		for (Bonus target : sourceList) {
			if (target.alive && target.position[0] > spx - offset && target.position[0] < spx + offset && target.position[1] > screenHeight / 2f + spy - offset && target.position[1] < screenHeight / 2f + spy + offset) {
				if (target.kind == 0) {
					target.alive = false;
					// Kind 0 is always picked up and adds its ammo value to resources, which
					// drives goal 1.
					session.cooldown.resources += target.ammo;
					popups.spawn("+ " + target.ammo, screenHeight, tl, target.kind);

					if (PlanetGame.soundOn && audio != null) audio.playPickup();
					continue;
				}

				if (target.kind == 1) {//shield
					// A shield pickup is taken only below maxHealth and clamped to it. When full,
					// the bonus stays on the map.
					if (session.cooldown.health < session.cooldown.maxHealth) {
						target.alive = false;
						session.cooldown.health += target.shield;
						if (session.cooldown.health > session.cooldown.maxHealth) session.cooldown.health = session.cooldown.maxHealth;

						popups.spawn("+ " + target.shield, screenHeight, tl, target.kind);

						if (PlanetGame.soundOn && audio != null) audio.playPickup();
					}

					continue;
				}

				if (target.kind == 2) { //mine
					// Mines and capsules stop at 9; a pickup at the cap leaves the bonus on the
					// map.
					if (session.cooldown.burst < 9) {
						session.cooldown.burst++;
						target.alive = false;
						popups.spawn("+ 1", screenHeight, tileSize, target.kind);

						if (PlanetGame.soundOn && audio != null) audio.playPickup();
					}

					continue;
				}

				if (target.kind == 3) { //capsula
					if (session.cooldown.volley < 9) {
						session.cooldown.volley++;
						target.alive = false;
						popups.spawn("+ 1", screenHeight, tileSize, target.kind);

						if (PlanetGame.soundOn && audio != null) audio.playPickup();
					}
				}
			}
		}

		// Portals are checked with the position after both moves, so a jump replaces this call's
		// movement.
		this.checkPortals(session.position[0], session.position[1]);
	}

	/** game logic step: shooting, enemy movement, effects and win/loss checks */
	public final void updateWorld(final float delta, final boolean flag) {
		final List<Actor> actors = this.sprites;

		for (Actor actor : actors) {
			if (actor.size != Actor.smallSize && actor.size != Actor.mediumSize) {
				continue;
			}

			final Entity entity = (Entity) actor;

			final float posX = actor.position[0] - session.cameraPosition[0];
			final float posY = actor.position[1] - session.cameraPosition[1];

			final int distanceX = (int) posX;
			// This y vector points from the actor to the player, the opposite sign of the one in
			// updateVisibility.
			final int distanceY = (int) (screenHeight / 2f - posY);
			final int distance = (int) Math.sqrt(distanceX * distanceX + distanceY * distanceY);

			final boolean ready = entity.hasTimedOut();
			final boolean stunned = entity.isStunned();

			//=== unit shoots at the player
			if (entity.alive && distance < entity.radius && (ready || actor.size == Actor.mediumSize) && !stunned && freezeFrames <= 0) {
				final int ownX = (int) (screenWidth / 2f + posX);
				final int centerX = (int) screenWidth / 2;

				// atan2(dx, dy) gives the angle from the +y axis, and 57.296 turns radians into
				// degrees. Negative results get 360 added, so the range is 0 to 360: an enemy
				// straight to the right at the player's height gives -90, which becomes 270.
				float angle = (float) (Math.atan2(centerX - ownX, (int) screenHeight / 2 - (int) posY) * 57.296);

				if (ownX > centerX) {
					angle += 360f;
				}

				Enemy enemy;

				if (actor.size == Actor.mediumSize) {
					enemy = (Enemy) actor;
					enemy.turretAngle = angle;
				} else {
					enemy = null;
				}

				if (ready && (actor.size < Actor.mediumSize || actor.visible)) {
					entity.aim(angle);

					// Weapon 3 uses no projectile: damage is taken off health at once, a bolt is
					// drawn from the enemy to the player, and flash starts.
					if (entity.weapon != 3) {
						session.projectileManager.fire(entity.damage, entity.weapon, tileSize, (int) actor.position[0], (int) actor.position[1], (int) session.cameraPosition[0],
								(int) (session.cameraPosition[1] + screenHeight / 2f), angle, session.effectSystem, false);

						if (PlanetGame.soundOn && audio != null) {
							if (entity.weapon == 1) {
								audio.playEnemyShot();
							} else if (entity.weapon == 0) {
								if (enemy != null) {
									if (enemy.kind == 5) {
										audio.playHeavyCannon(1f);
									} else if (enemy.kind == 4) {
										audio.playCannon(0.5f);
									}
								} else {
									audio.playCannon(1f);
								}
							} else if (entity.weapon == 2) {
								fireSoundTime = 10f;
								audio.playNoise1();
							}
						}
					} else {
						// beam weapon hits the player directly
						session.cooldown.health -= entity.damage;
						session.effectSystem.addBolt(actor.position[0] + screenWidth / 2f, actor.position[1], session.cameraPosition[0] + screenWidth / 2f, session.cameraPosition[1] + screenHeight / 2f);
						flash = 15f;

						if (PlanetGame.soundOn && audio != null) {
							audio.playNoise2();
						}
					}
				}
			}

			//=== player shoots at the unit
			if (entity.alive && actor.visible && distance < session.cooldown.range && session.cooldown.canFire() && freezeFrames <= 0) {
				session.cooldown.lastShot = System.currentTimeMillis();
				session.cooldown.shotCount++;

				final float dirX = (float) distanceX / distance;
				final float dirY = (float) distanceY / distance;

				final int targetX = (int) (screenWidth / 2f + posX) + MathUtils.random(pickupSize) - pickupSize / 2;
				final int targetY = (int) posY + MathUtils.random(pickupSize) - pickupSize / 2;
				final int centerX = (int) (screenWidth / 2f);
				final int centerY = (int) (screenHeight / 2f);

				// alternate barrels sideways
				final int shiftX = (int) (session.cooldown.barrels == 1 ? 0f : session.cooldown.shotCount % session.cooldown.barrels == 0 ? dirY * spread : -dirY * spread);
				final int shiftY = (int) (session.cooldown.barrels == 1 ? 0f : session.cooldown.shotCount % session.cooldown.barrels == 0 ? spread * dirX : -dirX * spread);

				// The barrel shifts cancel inside atan2, so shotAngle equals aimAngle, and the
				// bullet heading is that angle turned by 180 degrees.
				float shotAngle = (float) (Math.atan2(targetX + shiftX - (centerX + shiftX), targetY + shiftY - (centerY + shiftY)) * 57.296);

				if (centerX > targetX) {
					shotAngle += 360f;
				}

				final float bulletAngle = shotAngle + 180f;

				float aimAngle = (float) (Math.atan2(targetX - centerX, targetY - centerY) * 57.296);

				if (centerX > targetX) {
					aimAngle += 360f;
				}

				final float turretAngle = aimAngle;

				// The bullet leaves from the player's world position and heads to the unit's
				// position, both moved by the same barrel shift.
				session.projectileManager.fire(session.cooldown.damage, session.cooldown.shotKind, tileSize, (int) session.cameraPosition[0] + shiftX,
						(int) (session.cameraPosition[1] + screenHeight / 2f) + shiftY, shiftX + (int) entity.position[0],
						(int) (shiftY + entity.position[1]), bulletAngle, session.effectSystem, true);

				session.cooldown.turretAngle = turretAngle;

				if (PlanetGame.soundOn && audio != null && session.cooldown.shotKind == 1) {
					audio.playGunFire();
				}
			}

			//=== enemy movement
			final boolean movable = entity.alive && actor.size == Actor.mediumSize && !stunned;
			final boolean visible = actor.visible;
			final boolean awakeNear = actor.isAwake() && isOnScreen(posX, posY);

			if (movable && (visible || awakeNear) && freezeFrames <= 0) {
				final Enemy enemy = (Enemy) actor;

				if (distance > entity.radius) {
					enemy.turretAngle = enemy.heading;
				}

				// The cell is read before the move so the enemy can be taken out of it if the move
				// crosses a cell edge.
				final Cell oldCell = session.stage.grid.cells[enemy.tile[0]][enemy.tile[1]];

				// Variants 1 and 2 use their own steering while the player is within enemy.range;
				// otherwise, once a turn is due, the blocked state is cleared.
				if (enemy.variant != 0 && distance < enemy.range) {
					if (enemy.variant == 1) {
						enemy.approach(distanceX, distanceY, distance);
					} else if (enemy.variant == 2) {
						enemy.chase(distanceX, distanceY, distance);
					}
				} else if (enemy.isTurnDue()) {
					enemy.setBlocked(false);
				}

				float stepX = enemy.sinAim * enemy.scale;

				// doSqr is true, so every collider counts and touching the player also stops the
				// step. Both axes are probed from the old position.
				final boolean[] hitX = probeActor(posX + stepX, posY, shipSize, enemy, true);

				if (hitX[0] || hitX[1]) {
					// Only a real obstacle, not the player, marks a variant 0 enemy as blocked.
					if (hitX[0] && enemy.variant == 0) {
						enemy.setBlocked(true);
					}
					stepX = 0f;
				}

				float stepY = enemy.cosAim * enemy.scale;

				final boolean[] hitY = probeActor(posX, posY + stepY, shipSize, enemy, true);

				if (hitY[0] || hitY[1]) {
					stepY = 0f;
					if (hitY[0] && enemy.variant == 0) {
						enemy.setBlocked(true);
					}
				}

				if (enemy.variant != 0) {
					enemy.onCollision(hitX[0], hitY[0]);
				}

				enemy.position[0] += stepX;
				enemy.position[1] += stepY;

				session.projectileManager.checkEnemy(enemy.position[0], enemy.position[1], enemy, session.effectSystem, session, this.sprites, audio);

				// move the enemy to its new grid cell
				final Cell newCell = session.stage.grid.cellAt(enemy.position[0], enemy.position[1]);

				if (enemy.tile[0] == newCell.col && enemy.tile[1] == newCell.row) {
					continue;
				}

				if (oldCell.sprites.contains(enemy)) {
					oldCell.sprites.remove(enemy);
				}

				if (!newCell.sprites.contains(enemy)) {
					newCell.sprites.add(enemy);
				}

				enemy.tile[0] = newCell.col;
				enemy.tile[1] = newCell.row;
			}
		}

		// While the gun can fire, its turret follows the joystick angle.
		if (session.cooldown.canFire()) {
			session.cooldown.turretAngle = inputHandler.angle;
		}

		session.projectileManager.update(delta, screenHeight, session.cooldown, session.effectSystem, session.stage.shooters, session, this.sprites, audio);

		session.effectSystem.update(delta);

		popups.update(delta);

		// Goal 0 is won when no units are left, goal 1 when enough resources are collected, and
		// goal 2 when the player reaches the exit. Other goal values never win.
		switch (session.slot.goal) {
			case 0:
				if (session.unitsLeft <= 0) {
					onWin();
				}
				break;
			case 1:
				if (session.cooldown.resources >= session.slot.resourcesToWin) {
					onWin();
				}
				break;
			case 2: {
				final Vec2 exit = session.slot.exit;

				// The exit is given in world y, while cameraPosition[1] is offset by screenHeight/2. The
				// player must be within pickupSize of it on each axis.
				if (exit != null && session.cameraPosition[0] > exit.x - pickupSize && session.cameraPosition[0] < exit.x + pickupSize
						&& session.cameraPosition[1] > exit.y - pickupSize - screenHeight / 2f
						&& session.cameraPosition[1] < exit.y + pickupSize - screenHeight / 2f) {
					onWin();
				}
				break;
			}
			default:
				break;
		}

		// The loss check runs after the win checks, so an update that meets both ends as a loss.
		if (session.cooldown.health <= 0) {
			System.out.println("doLoss");

			this.endTicks = this.endDelayMax;
			this.gameOverState = 2;
		}

		// health regeneration
		if (session.cooldown.health < session.cooldown.maxHealth && lastRegen + 2000 < System.currentTimeMillis()) {
			lastRegen = System.currentTimeMillis();
			session.cooldown.health++;
		}

		// fireSoundTime counts down once per update whenever it is positive, whatever the sound
		// settings. The fire sound stops on the update where it reaches zero.
		if (fireSoundTime > 0f && (fireSoundTime -= 1f) <= 0f && PlanetGame.soundOn && audio != null) {
			audio.pauseNoise1();
		}

		// Ambient sound waits until 1 s after loading ends. It then repeats every ambientDelay ms:
		// 1000 at first, and 15000 once it has played four times.
		if (PlanetGame.soundOn && audio != null && lastAmbient + ambientDelay < System.currentTimeMillis()
				&& System.currentTimeMillis() - (startTime + loadTime) > 1000) {
			lastAmbient = System.currentTimeMillis();
			audio.playMotor();
			ambientCount++;

			if (ambientCount > 3) {
				ambientDelay = 15000;
			}
		}

		// The request is cleared even when it is refused for lack of charges or by the 500 ms
		// spacing, so a press never queues up for later.
		if (volleyRequested) {
			if (session.cooldown.volley > 0 && lastVolley + 500 < System.currentTimeMillis()) {
				session.projectileManager.fireVolley(session.position[0], session.position[1] + screenHeight / 2f, this.sprites, session.effectSystem);
				session.cooldown.volley--;

				if (PlanetGame.soundOn && audio != null) {
					audio.playVolley();
				}

				lastVolley = System.currentTimeMillis();
			}

			volleyRequested = false;
		}

		if (burstRequested) {
			if (session.cooldown.burst > 0 && lastBurst + 500 < System.currentTimeMillis()) {
				session.projectileManager.placeMine(session.position[0], session.position[1] + screenHeight / 2f, session.effectSystem);
				session.cooldown.burst--;

				if (PlanetGame.soundOn && audio != null) {
					audio.playMine();
				}

				lastBurst = System.currentTimeMillis();
			}

			burstRequested = false;
		}
	}

	/**
	 * Draws one frame from back to front: grass, decor, portals and exit, contrail, colliders,
	 * craters and mines, units, lighting, bolts and glows, the player HUD and effects,
	 * projectiles, popups, overlays and text, and the end screen. Afterwards it sleeps so that
	 * each frame takes at least 25 ms and updates the fps count.
	 */
	@Override
	public final void render () {
		// The first frame has no previous timestamp, so it uses the current time.
		if (frameStart == 0) {
			frameStart = System.currentTimeMillis();
		}

		if (lagFrames > 5) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {

			}
		}

		camera.update();

        Gdx.gl.glClearColor(1, 1, 1, 1);/* rgba */
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		/* draw tiles */
		this.batch.setProjectionMatrix(camera.combined);
		this.batch.begin();

		viewPos[0] = session.position[0];
		viewPos[1] = session.position[1];

        // The grass grid follows the player: offset is -position mod tileSize, so tiles shift
        // smoothly between whole-tile jumps. For x 100 and tile 64 the offset is -36; on an
        // 800-wide screen the columns run from -8 to 7, covering more than the visible -400 to
        // 400.
        int xGrid = (int) ((screenWidth / (float) tileSize) + 1);
        int yGrid = (int) ((screenHeight / (float) tileSize) + 1);

        final int offsetX = (int) (-viewPos[0] % tileSize);
        final int offsetY = (int) (-viewPos[1] % tileSize);

        for (int colGrid = -xGrid / 2 - 2; colGrid < xGrid / 2 + 2; colGrid++) {
            for (int rowGrid = -1; rowGrid < yGrid + 1; rowGrid++) {
                batch.draw(grass, colGrid * tileSize + offsetX, rowGrid * tileSize + offsetY, tileSize, tileSize);
            }
        }

		if (PlanetGame.groundDecor) {
			synchronized (this.colliders) {
				for (DecorItem item : this.decorItems) {
					// A null entry ends decor drawing for this frame.
					if (item == null) break;

					float posX = item.x - viewPos[0];
					float posY = item.y - viewPos[1];

					if (posX > -screenWidth / 2f - this.tileSize && posX < screenWidth / 2f && posY > -this.tileSize && posY < screenHeight) {
						batch.draw(item.variant == 1 ? groundA : item.variant == 2 ? groundB : groundC, posX, posY, tileSize, tileSize);
					}
				}
			}
		}

		for (Node node : session.stage.portals) {
			final float cx = node.position[0] - this.viewPos[0];
			final float cy = node.position[1] - this.viewPos[1];

			if (!isOnScreen(cx, cy)) continue;

			batch.draw(portalTex, cx - halfSize, cy - halfSize, tileSize, tileSize);
		}

		final Vec2 exit = session.slot.exit;

		if (exit != null) {
			batch.draw(exitTex, exit.x - halfSize - viewPos[0], exit.y - halfSize - viewPos[1], tileSize, tileSize);
		}

		this.batch.end();

		// Setup for alphafading line
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapes.begin(ShapeRenderer.ShapeType.Line);

        // Drawing starts at the trail cursor and wraps around the ring buffer. Alpha grows by
        // 1/(2·length) per point, so the cursor point is invisible and the last one drawn is just
        // under 0.5; with 65 points each step adds about 0.0077.
        int pos = this.session.track.cursor;
        final float L = tileSize/6;
        final float L2 = L*2f;
        int CONTRAIL_LENGTH = this.session.track.points.length;
        for (int i = 0; i < this.session.track.points.length; i++) {
            TrailPoint trailPoint = this.session.track.points[pos];
            shapes.setColor(0,0,0, (1f/(float)CONTRAIL_LENGTH)*(i)/2f);

            // Each trail point gets two short strokes on opposite sides along its heading, from L
            // to 2L from the point. L = tileSize/6 is integer division, so tile 64 gives 10
            // pixels.
            float dx = (float) Math.cos(Math.toRadians(trailPoint.alpha));
            float dy = (float) Math.sin(Math.toRadians(trailPoint.alpha));

            shapes.line(trailPoint.x - dx*L - viewPos[0] + screenWidth/2f, trailPoint.y + dy *L - viewPos[1] + screenHeight/2f, trailPoint.x - dx * L2 - viewPos[0] + screenWidth/2f, trailPoint.y + dy* L2 - viewPos[1] + screenHeight/2f);

            shapes.line(trailPoint.x + dx*L - viewPos[0] + screenWidth/2f, trailPoint.y - dy *L - viewPos[1] + screenHeight/2f, dx* L2 + trailPoint.x - viewPos[0] + screenWidth/2f, trailPoint.y - dy*L2 - viewPos[1] + screenHeight/2f);

            pos++;
            if (pos >= this.session.track.points.length){
                pos = 0;
            }
        }

		shapes.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);


		/** START PROCESS HITS **/

		this.batch.begin();

		// Drawing the colliders also refreshes which bodies are active and where they sit, once
		// per frame.
		this.drawColliders(false, viewPos);

		/** render craters **/
		synchronized (session.effectSystem) {
			for (Particle particle : session.effectSystem.craters) {
				final float size = tileSize * particle.scale;

				batch.draw(craterTex, particle.x - size / 2f - this.viewPos[0], particle.y - size / 2f - this.viewPos[1], size, size);
			}
		}

		synchronized (session.projectileManager) {
			if (session.projectileManager.blasts.size() > 0) {
				for (Spark ring : session.projectileManager.blasts) {
					final float cx = ring.x - this.viewPos[0];
					final float cy = ring.y - this.viewPos[1];

					if (isOnScreen(cx, cy)) {
						batch.draw(mineTex, cx - quarter, cy - quarter, halfSize, halfSize);
					}
				}
			}
		}

		synchronized (this.colliders) {
			for (Actor actor : this.sprites) {
				if (actor == null) {
					break;
				}

				if (!actor.alive || !actor.visible) {
					continue;
				}

				final float px = actor.position[0] - this.viewPos[0];
				final float py = actor.position[1] - this.viewPos[1];

				if (actor.size == 0) {
					final Bonus bonus = (Bonus) actor;

					// Bonus kinds 0, 1 and 2 have their own icons, and every other kind uses the
					// last one.
					final Texture bonusTex = bonus.kind == 0 ? ammoBox : bonus.kind == 1 ? shieldBox : bonus.kind == 2 ? resMine : resEmi;

					batch.draw(bonusTex, px - tileSize/4, py - tileSize/4, halfSize, halfSize);
					continue;
				}

				if (actor.size == Actor.smallSize) {
					final Missile missile = (Missile) actor;

					final Texture src = missile.variant == 0 ? townTex : bunkerTex;

					batch.draw(src, px - halfSize, py - halfSize, tileSize, tileSize);

					//draw bar progress
					final float hitRemainY = (float) missile.maxHp / missile.hp;
					final float filled = barWidth * hitRemainY;

					batch.draw(barRed, px - pickupSize, py - inset, filled, topMargin);

					if (hitRemainY < 0.99f) {
						batch.draw(barGray, filled + px - pickupSize, py - inset, barWidth * (1f - hitRemainY), topMargin);
					}
					continue;
				}

				if (actor.size == Actor.mediumSize) {
					final Enemy enemy = (Enemy) actor;

					final float drawX = px - shipSize/2;
					final float drawY = py - shipSize/2;

					// Both layers rotate about the sprite center, with 90 minus the angle turning
					// the game's degrees into libGDX's counter-clockwise rotation from the +x
					// axis. An unknown kind draws no body but still gets a health bar.
					switch (enemy.kind) {
						case 1:
							// Hull is rotated by heading and the top by turretAngle. Kind 2 is drawn at
							// full tile size, the others at shipSize.
							batch.draw(enemy1, drawX, drawY, shipSize/2, shipSize/2, shipSize, shipSize, 1f, 1f, 90 - enemy.heading, 0, 0, enemy1.getWidth(), enemy1.getHeight(), false, false);
							batch.draw(enemy1Top, drawX, drawY, shipSize/2, shipSize/2, shipSize, shipSize, 1f, 1f, 90 - enemy.turretAngle, 0, 0, enemy1Top.getWidth(), enemy1Top.getHeight(), false, false);
							break;

						case 2:
							batch.draw(enemy2, px - halfSize, py - halfSize, halfSize, halfSize, tileSize, tileSize, 1f, 1f, 90 - enemy.heading, 0, 0, enemy2.getWidth(), enemy2.getHeight(), false, false);
							batch.draw(enemy2Top, px - halfSize, py - halfSize, halfSize, halfSize, tileSize, tileSize, 1f, 1f, 90 - enemy.turretAngle, 0, 0, enemy2Top.getWidth(), enemy2Top.getHeight(), false, false);
							break;

						case 3:
							batch.draw(enemy3, drawX, drawY, shipSize/2, shipSize/2, shipSize, shipSize, 1f, 1f, 90 - enemy.heading, 0, 0, enemy3.getWidth(), enemy3.getHeight(), false, false);
							batch.draw(enemy3Top, drawX, drawY, shipSize/2, shipSize/2, shipSize, shipSize, 1f, 1f, 90 - enemy.turretAngle, 0, 0, enemy3Top.getWidth(), enemy3Top.getHeight(), false, false);
							break;

						case 4:
							batch.draw(enemy4, drawX, drawY, shipSize/2, shipSize/2, shipSize, shipSize, 1f, 1f, 90 - enemy.heading, 0, 0, enemy4.getWidth(), enemy4.getHeight(), false, false);
							batch.draw(enemy4Top, drawX, drawY, shipSize/2, shipSize/2, shipSize, shipSize, 1f, 1f, 90 - enemy.turretAngle, 0, 0, enemy4Top.getWidth(), enemy4Top.getHeight(), false, false);
							break;

						case 5:
							batch.draw(enemy5, drawX, drawY, shipSize/2, shipSize/2, shipSize, shipSize, 1f, 1f, 90 - enemy.heading, 0, 0, enemy5.getWidth(), enemy5.getHeight(), false, false);
							batch.draw(enemy5Top, drawX, drawY, shipSize/2, shipSize/2, shipSize, shipSize, 1f, 1f, 90 - enemy.turretAngle, 0, 0, enemy5Top.getWidth(), enemy5Top.getHeight(), false, false);
							break;

						default:
							break;
					}

					//draw bar progress
					float hitRemainY = (float) enemy.maxHp / enemy.hp;
					final float filled = barWidth * hitRemainY;

					batch.draw(barRed, px - pickupSize, py - inset, filled, topMargin);

					if (hitRemainY < 0.99f) {
						batch.draw(barGray, filled + px - pickupSize, py - inset, barWidth * (1f - hitRemainY), topMargin);
					}
				}
			}
		}

		this.batch.end();

        /** =============LIGHTING============================ **/
		if (PlanetGame.lightsOn) {
			lights.setCombinedMatrix(this.camera);
			lights.update();
			lights.render();
		}

		synchronized (session.effectSystem) {
			if (session.effectSystem.bolts.size() > 0) {
				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				shapes.begin(ShapeRenderer.ShapeType.Line);

				for (BoltPath bolt : session.effectSystem.bolts) {
					if (bolt.visible) {
						// Bolts fade linearly as timeLeft runs down to zero.
						final float alpha = 1f * (bolt.timeLeft / bolt.lifetime);

						shapes.setColor(0.25f, 0.25f, 1f, alpha);

						for (int i = 0; i < bolt.points.length - 1; i++) {
							shapes.line(bolt.points[i][0] - viewPos[0], bolt.points[i][1] - viewPos[1], bolt.points[i + 1][0] - viewPos[0],
									bolt.points[i + 1][1] - viewPos[1]);
						}
					}
				}

				shapes.end();
				Gdx.gl.glDisable(GL20.GL_BLEND);
			}

			/** ============STAGE FOR BUTTONS======================== **/
			this.batch.begin();

			if (session.effectSystem.pulses.size() > 0) {
				for (TimedPulse pulse : session.effectSystem.pulses) {
					// A pulse shrinks from 3 units across, losing 60% of its size over its
					// duration, and vanishes once rate reaches 0 at duration/0.6. With unit 64 it
					// starts at 192 pixels.
					final float rate = 1f - (System.currentTimeMillis() - pulse.createdAt) * 0.6f / pulse.duration;

					if (rate > 0f) {
						final int size = (int) (rate * (PlanetGame.unit * 3));

						batch.draw(mineSet, pulse.x - size / 2 - viewPos[0], pulse.y - size / 2 - viewPos[1], size, size);
					}
				}
			}

			if (session.effectSystem.rings.size() > 0) {
				for (TimedRing ring : session.effectSystem.rings) {
					final float maxSize = PlanetGame.unit << 3;
					final float elapsed = System.currentTimeMillis() - ring.createdAt;

					// grows during the first tenth of its life, then shrinks
					final int size = (int) ((elapsed < ring.duration / 10L ? elapsed / (ring.duration / 10L) : 1f - elapsed / ring.duration * 0.9f) * maxSize);

					batch.draw(glowTex, ring.x - size / 2 - viewPos[0], ring.y - size / 2 - viewPos[1], size, size);
				}
			}

			if (showPadFlag) {
				final boolean pressed = inputHandler.touching;

				// The joystick uses the active texture only while touched and not paused.
				batch.draw(pressed && !paused ? joyActive : joyIdle, joystickCenter[0] - screenWidth / 2f - buttonSize / 2, joystickCenter[1] - buttonSize / 2, buttonSize, buttonSize);
			}

			final int ship = shipSize;

			// Both compass parts sit on the player at the screen center: the base turns with the
			// joystick angle and the arrow with the turret angle.
			batch.draw(compassBase, -ship / 2, screenHeight / 2f - ship / 2, ship / 2, ship / 2, ship, ship, 1f, 1f, -inputHandler.angle, 0, 0, compassBase.getWidth(),
					compassBase.getHeight(), false, false);
			batch.draw(compassArrow, -ship / 2, screenHeight / 2f - ship / 2, ship / 2, ship / 2, ship, ship, 1f, 1f, -session.cooldown.turretAngle + 90f, 0, 0,
					compassArrow.getWidth(), compassArrow.getHeight(), false, false);

			if (flash > 0f) {
				flash -= 1f;

				// flash falls from 15 in whole steps, so it hits exactly 0 and the beam noise
				// pauses once.
				if (flash == 0f && PlanetGame.soundOn && audio != null) {
					audio.pauseNoise2();
				}

				batch.draw(glowTex, -ship, screenHeight / 2f - ship, ship, ship, ship << 1, ship << 1, 1f, 1f, 0f, 0, 0, glowTex.getWidth(),
						glowTex.getHeight(), false, false);
			}

			final Iterator shardIterator = session.effectSystem.shardBursts.iterator();

			while (shardIterator.hasNext()) {
				for (Shard shard : (List<Shard>) ((ShardBurst) shardIterator.next()).shards) {
					if (shard.alive) {
						batch.draw(sparkTex, shard.x - halfSize - viewPos[0], shard.y - halfSize - viewPos[1], halfSize, halfSize, tileSize, tileSize, shard.size, shard.size,
								shard.rotate, 0, 0, sparkTex.getWidth(), sparkTex.getHeight(), false, false);
					}
				}
			}

			final Iterator debrisIterator = session.effectSystem.debrisBursts.iterator();

			while (debrisIterator.hasNext()) {
				for (Particle2 piece : (List<Particle2>) ((DebrisBurst) debrisIterator.next()).particles) {
					if (piece.alive) {
						batch.draw(smokeTex, piece.x - halfSize - viewPos[0], piece.y - halfSize - viewPos[1], halfSize, halfSize, tileSize, tileSize, piece.size, piece.size,
								piece.rotate, 0, 0, sparkTex.getWidth(), sparkTex.getHeight(), false, false);
					}
				}
			}
		}

		synchronized (session.projectileManager) {
			for (Projectile shot : session.projectileManager.projectiles) {
				float pulse;

				// balls pulse over their lifetime
				if (shot.kind == 0) {
					// Balls scale with a triangle over their life, from 1 at the ends to 1.25 at
					// half life: with maxLife 100 and timeLeft 50 the pulse is 1 + 50/50/4 = 1.25.
					pulse = 1f + (shot.maxLife / 2f - Math.abs(shot.timeLeft - shot.maxLife / 2f)) / (shot.maxLife / 2f) / 4f;
				} else {
					pulse = 1f;
				}

				switch (shot.kind) {
					case 0:
						batch.draw(ballTex, shot.x - tileSize / 6 - viewPos[0], shot.y - tileSize / 6 - viewPos[1], tileSize / 3 * pulse, pulse * (tileSize / 3));
						continue;
					case 1:
						// Player bullets and enemy bullets use different rotations for the same
						// angle value.
						batch.draw(bulletTex, shot.x - tileSize / 4 - viewPos[0], shot.y - tileSize / 4 - viewPos[1], tileSize / 4, tileSize / 4, tileSize / 2, tileSize / 2, 1f,
								1f, shot.fromPlayer ? 180f - shot.angle : -shot.angle, 0, 0, bulletTex.getWidth(), bulletTex.getHeight(), false, false);
						continue;
					case 2:
						batch.draw(sparkTex, shot.x - tileSize / 2 - viewPos[0], shot.y - tileSize / 2 - viewPos[1], tileSize / 2, tileSize / 2, tileSize, tileSize, 1f, 1f,
								-shot.angle, 0, 0, bulletTex.getWidth(), bulletTex.getHeight(), false, false);
						continue;
					case 4:
						batch.draw(waveTex, shot.x - tileSize / 2 - viewPos[0], shot.y - tileSize / 6 - viewPos[1], tileSize / 2, tileSize / 6, tileSize, tileSize / 3, 1f, 1f,
								-shot.angle, 0, 0, waveTex.getWidth(), waveTex.getHeight(), false, false);
						continue;
					default:
						continue;
				}
			}
		}

		synchronized (popups) {
			if (popups.texts.size() > 0) {
				// Popups are drawn at 0.9 scale and colored by kind; kind 0 keeps whatever color
				// the font already has.
				font.getData().setScale(0.9f);

				for (FloatingText popup : popups.texts) {
					if (popup.kind == 1) {
						font.setColor(Color.valueOf("09bd00"));
					} else if (popup.kind == 2) {
						font.setColor(Color.valueOf("e29f0e"));
					} else if (popup.kind == 3) {
						font.setColor(Color.valueOf("1c64e7"));
					}

					font.draw(batch, popup.text, popup.x, popup.y);

					if (popup.kind != 0) {
						font.setColor(Color.WHITE);
					}
				}

				font.getData().setScale(1f);
				font.setColor(Color.WHITE);
			}
		}

		// The batch is ended so the filled dark overlay can be drawn with the shape renderer, then
		// begun again for the HUD.
		if (paused) {
			this.batch.end();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapes.begin(ShapeRenderer.ShapeType.Filled);
			shapes.setColor(0, 0, 0, 0.7f);
			shapes.rect(0, 0, screenWidth, screenHeight);
			shapes.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
			this.batch.begin();
		}

		final float numOff = textStep;
		final float heart = barWidth;

		batch.draw(heartTex, -screenWidth/2f + PlanetGame.pad, screenHeight - heart - barHeight - topMargin, heart, heart);

		// maxHealth/4 is integer division, so the health text turns red below a quarter.
		if (session.cooldown.health < session.cooldown.maxHealth/4) {
			font.setColor(Color.valueOf("ff0000"));
		}

		font.draw(batch, "" + session.cooldown.health, -screenWidth/2f + PlanetGame.shipSize,
			screenHeight - PlanetGame.pad);

		if (session.cooldown.health < session.cooldown.maxHealth/4) {
			font.setColor(Color.WHITE);
		}

		int line = 1;

		// Goal 1 shows collected against needed resources with the ammo icon, goal 0 shows units
		// left with the aim icon, and goal 2 has no counter line, so the fps text moves up a line.
		if (session.slot.goal != 2) {
			batch.draw(session.slot.goal == 1 ? ammoBox : aimTex, -screenWidth/2f + PlanetGame.pad,  screenHeight - heart - PlanetGame.gap - numOff,
				heart, heart);

			final String text = session.slot.goal == 1 ? "" + session.cooldown.resources + " /" + session.slot.resourcesToWin : "" + session.unitsLeft;

			if (session.slot.goal == 2) font.setColor(Color.valueOf("999999"));

			font.draw(batch, text, -screenWidth/2f + PlanetGame.shipSize,  screenHeight - PlanetGame.pad - numOff);

			if (session.slot.goal == 2) font.setColor(Color.WHITE);
			line = 2;
		}

		if (PlanetGame.showFps) {
			font.draw(batch, "fps: " + fps + " : " + this.ticker.fps, -screenWidth/2f + PlanetGame.pad,  screenHeight - PlanetGame.pad - line * numOff);
		}

		if (paused) {
			font.draw(batch, GameStrings.pause, PlanetGame.screenWidth/2f - (PlanetGame.unit + reach), PlanetGame.screenHeight - tileSize*0.105f);

			if (debug) {
				font.draw(batch, (int) (session.position[0]) + " / " + (int) session.position[1], -screenWidth/2f + 10, PlanetGame.unit/2);
			}
        }

		// level intro text fading out during the first seconds
		if (startTime + loadTime + 5000 > System.currentTimeMillis()) {
			// fadeRate is twice the remaining share of 5 seconds, capped at 1: fully opaque for
			// the first 2.5 s, then fading linearly to 0. With 1250 ms left it is 0.5.
			float fadeRate = (startTime + loadTime + 5000 - System.currentTimeMillis())*2f/5000f;
			if (fadeRate > 1f) fadeRate = 1f;

			final int type = session.slot.goal;

			font.getData().setScale(1.5f);
			String text1 = GameStrings.target + ":";
			float y = screenHeight * 0.75f;

			GlyphLayout tb = new GlyphLayout(font, text1);

			// Each line is drawn first in black 3 pixels down and to the left as a shadow, then in
			// color on top.
			font.setColor(0,0,0,fadeRate);
			font.draw(batch, text1, -tb.width/2f - 3, y - 3);

			font.setColor(1,1,1,fadeRate);
			font.draw(batch, text1, -tb.width/2f, y);

            String text2;

			if (type == 0) {
                text2 = GameStrings.targetKillAll;
			} else {
				if (type == 1) {
                    text2 = GameStrings.targetRes;
				} else {
                    text2 = GameStrings.targetFindExit;
				}
			}

			GlyphLayout tb1 = new GlyphLayout(font, text2);

			font.setColor(0,0,0,fadeRate);
			font.draw(batch, text2, -tb1.width/2f - 3, y - tb.height*1.5f - 3);

			switch (type) {
				case 0:
					font.setColor(1,0,0,fadeRate);
					break;
				case 1:
					font.setColor(0,1,0,fadeRate);
					break;
				case 2:
					font.setColor(0.2f,0.2f,1,fadeRate);
					break;
				default:
					break;
			}

			font.draw(batch, text2, -tb1.width/2f, y - tb.height*1.5f);

			font.getData().setScale(1f);
			font.setColor(1,1,1,1f);
		}

		// Pause, sound, volley, mine and map buttons are drawn only in portrait. A count of 0
		// greys the text and swaps in the faded button texture.
		if (this.portrait) {
			batch.draw(pauseTex, PlanetGame.screenWidth/2f - PlanetGame.halfSize - PlanetGame.pad,  PlanetGame.screenHeight - PlanetGame.halfSize - PlanetGame.pad, PlanetGame.halfSize, PlanetGame.halfSize);

			if (!paused) {
				batch.draw(PlanetGame.soundOn ? soundOnTex : soundOffTex, PlanetGame.screenWidth/2f - PlanetGame.halfSize*3.5f - PlanetGame.gap, PlanetGame.screenHeight - PlanetGame.halfSize - PlanetGame.pad, PlanetGame.halfSize, PlanetGame.halfSize);
			}

			batch.draw(session.cooldown.volley > 0 ?  emiBtn : emiBtnAlt,  this.portrait ? PlanetGame.screenWidth/2f - PlanetGame.shipSize : - PlanetGame.screenWidth/2f + PlanetGame.gap, PlanetGame.unit * 5,  iconSize, iconSize);


			if (session.cooldown.volley <= 0) {
				font.setColor(Color.valueOf("999999"));
			}

			font.draw(batch, "x" + session.cooldown.volley, this.portrait ? PlanetGame.screenWidth/2f - textStep : - PlanetGame.screenWidth/2f + PlanetGame.pickupSize,   PlanetGame.unit * 5);

			if (session.cooldown.volley <= 0) {
				font.setColor(Color.WHITE);
			}

			batch.draw(session.cooldown.burst > 0 ?  mineBtn : mineBtnAlt,  this.portrait ? PlanetGame.screenWidth/2f - PlanetGame.shipSize : - PlanetGame.screenWidth/2f + PlanetGame.gap, PlanetGame.unit * 3,  iconSize, iconSize);

			if (session.cooldown.burst <= 0) {
				font.setColor(Color.valueOf("999999"));
			}

			font.draw(batch, "x" + session.cooldown.burst, this.portrait ? PlanetGame.screenWidth/2f - textStep : - PlanetGame.screenWidth/2f + PlanetGame.pickupSize,   PlanetGame.unit * 3);

			if (session.cooldown.burst <= 0) {
				font.setColor(Color.WHITE);
			}

			batch.draw(mapBtn, -screenWidth/2f + PlanetGame.gap, this.portrait ?  PlanetGame.screenMin/5f + (iconSize - buttonSize)/2 : PlanetGame.unit, iconSize, iconSize);
		}

		if (paused) {
			drawMinimap();
		}

		this.batch.end();

		//============ endStates
		if (endTicks >=0 ) {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapes.begin(ShapeRenderer.ShapeType.Filled);

			// The overlay fades in as endTicks falls: at endDelayMax the alpha is 0, and at 0 it
			// reaches 0.8. It is green for a win and black for a loss.
			final float rate = (endTicks != 0 ? (float) endTicks/endDelayMax : 0);

			final float fade_rate = (1f - rate)*0.8f;

			if (gameOverState == 1) shapes.setColor(0, 1, 0, fade_rate);
			else shapes.setColor(0,0,0, fade_rate);

			shapes.rect(0, 0, screenWidth, screenHeight);
			shapes.end();

			Gdx.gl.glDisable(GL20.GL_BLEND);

			this.batch.begin();

			/** draw texts **/
			String text = gameOverState == 1 ? GameStrings.win : GameStrings.loss;

			font.getData().setScale(1.5f);

			font.draw(batch, text, - new GlyphLayout(font, text).width/2f,
					screenHeight/2f + new GlyphLayout(font, text).height/2f);
			font.getData().setScale(1f);

			this.batch.end();
		}

		lagFrames++;

		tick++;

		// The frame is padded to 25 ms: a frame that took 10 ms sleeps 15, which caps drawing near
		// 40 fps.
		long timing = (System.currentTimeMillis() - frameStart);

		if (timing < 25) {
			try {
				Thread.sleep(25 - timing);
			} catch (InterruptedException e) {
			}
		}

		frameStart = System.currentTimeMillis();

		frameCount++;

		// Once a second the frame count becomes fps and the counter restarts.
		if (fpsStart + 1000 < System.currentTimeMillis()) {
			fpsStart = System.currentTimeMillis();

			fps = frameCount;
			frameCount = 0;
		}
	}

	public final void setPaused(boolean flag) {
		this.paused = flag;
	}

	/** draws the visited obstacles and the blinking player marker over 70% of the screen **/
	private final void drawMinimap() {
		float spaceAR = this.session.stage.width/this.session.stage.height;
		float coeff = PlanetGame.screenWidth/PlanetGame.screenHeight;

		float cell;

		if (spaceAR >= coeff)  {
			final float scale = PlanetGame.screenWidth * 0.7f / this.session.stage.width;
			cell = tileSize * scale;
		}
		else {
			final float scale = PlanetGame.screenHeight * 0.7f / this.session.stage.height;
			cell = tileSize * scale;
		}

		float offX;
		float offY;

		if (spaceAR >= coeff) {
			final float map = this.session.stage.height / this.tileSize * cell;

			offY = (PlanetGame.screenHeight * 0.7f - map) / 2f;
			offX = 0f;
		} else {
			final float map = this.session.stage.width / this.tileSize * cell;

			offX = (PlanetGame.screenWidth * 0.7f - map) / 2f;
			offY = 0f;
		}

		for (Collider tile : this.session.stage.visited) {
			// The map area's left edge is at 15% of the screen width, measured from the camera's
			// -screenWidth/2 origin.
			float x = tile.offset[0] / this.tileSize * cell - PlanetGame.screenWidth/2f + PlanetGame.screenWidth * 0.15f + offX;
			float y = tile.offset[1] / this.tileSize * cell - cell + PlanetGame.screenHeight * 0.15f + offY;

			batch.draw(tile.group == 0 ? rockShadow : treeShadow, x, y, cell, cell);
		}

		// fade rises from 0 to 1 and back over each 2 seconds, and shine maps it to alpha between
		// 0.5 and 1.
		float fade = (System.currentTimeMillis() - this.startTime)%2000/2000f * 2f;

		if (fade > 1f) {
			fade = 2f - fade;
		}

		float shine = fade + (1f - fade)/2f;

		Color tempColor = batch.getColor();

		batch.setColor(tempColor.r, tempColor.g, tempColor.b,  shine);

		batch.draw(this.selfOnMap,
				session.position[0] / this.tileSize * cell - cell - PlanetGame.screenWidth/2f + PlanetGame.screenWidth * 0.15f + offX,
				(session.position[1] + PlanetGame.screenHeight/2f) / this.tileSize * cell - cell - cell + PlanetGame.screenHeight * 0.15f + offY,
				cell * 3f, 3f * cell);

		// Alpha is set back to 1 so later drawing in the same batch is not faded.
		batch.setColor(tempColor.r, tempColor.g, tempColor.b,  1f);
	}

	/**
	 * Clears running, disposes the font, textures, batch, lights, physics world and shape
	 * renderer, and stops audio only when sound is on. The audio reference is dropped only in that
	 * case.
	 */
	@Override
	public final void dispose () {
        System.out.println("dispose");
		running = false;

		if (font != null) {
			try{
				font.dispose();
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}

		listener = null;
		inputHandler = null;
		ticker = null;

		this.glowTex.dispose();
        this.rock.dispose();
		this.joyActive.dispose();
		this.joyIdle.dispose();
        this.tree.dispose();
        this.groundA.dispose();
        this.groundB.dispose();
        this.groundC.dispose();
        this.mineTex.dispose();
		this.mineBtn.dispose();  this.mineBtnAlt.dispose();
		this.mapBtn.dispose();
		this.emiBtn.dispose(); this.emiBtnAlt.dispose();

		this.mineSet.dispose();
		this.resMine.dispose();
		this.resEmi.dispose();
		townTex.dispose();
		bunkerTex.dispose();

		this.enemy1.dispose();
		this.enemy1Top.dispose();
		this.enemy2.dispose();
		this.enemy2Top.dispose();
		this.enemy3.dispose();
		this.enemy3Top.dispose();
		this.enemy4.dispose();
		this.enemy4Top.dispose();
		this.enemy5.dispose();
		this.enemy5Top.dispose();

		this.compassArrow.dispose();
		this.compassBase.dispose();

		this.aimTex.dispose();
		this.heartTex.dispose();
		batch.dispose();

		lights.dispose();

		//Box2D
		world.dispose();

		shapes.dispose();

		if (PlanetGame.soundOn && audio != null) {
			audio.pauseNoise2();
			audio.stopSlowdown();
			audio.pauseNoise1();
			audio.stopMusic();
			audio = null;
		}

		super.dispose();
	}
}
