/*
 * Runs the main menu: it shows one of three panels picked by panelState (level menu, level grid,
 * settings), loads graphics and sound settings from preferences into PlanetGame's static fields,
 * and keeps a GoogleApiClient for Games achievements and a cloud snapshot of progress. Progress is
 * stored in the local "lvl" preference. When onResume sees pendingLevelResult equal to 1, it
 * raises that preference and the grid's unlockedCount and queues pendingSaveLevel. onConnected
 * then pushes that level to the snapshot and checks it against the achievement thresholds. The
 * client connects in onStart and disconnects in onStop. Sign-in failures pass through
 * onConnectionFailed and return in onActivityResult under RC_SIGN_IN.
 */
package crocodile8008.planet2072.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.plus.Plus;

import app.level.LevelUtils;
import crocodile8008.planet2072.GameStrings;
import crocodile8008.planet2072.PlanetGame;
import crocodile8008.planet2072.android.util.AppLog;
import crocodile8008.planet2072.android.util.AppUtils;
import crocodile8008.planet2072.android.levels.GridAdapter;
import crocodile8008.planet2072.util.Stopwatch;

import java.lang.ref.WeakReference;
import java.util.List;

public class ActivityStart extends Activity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	
	/**
	 * Read and reset in onResume: a nonzero value means a game result is waiting, and only the
	 * value 1 unlocks the next level.
	 */
	public static int pendingLevelResult = 0;
	/**
	 * The level last played; onResume treats currentLevel + 1 as the level to unlock.
	 */
	public static int currentLevel;
	
	
	
	/**
	 * Request code for the sign-in resolution; onActivityResult handles no other code.
	 */
	private static final int RC_SIGN_IN = 9001;
	GoogleApiClient googleApiClient;
	/**
	 * Set in onCreate when Play services report SERVICE_MISSING; googleApiClient then stays null,
	 * and every Games call below checks for null before using it.
	 */
	private boolean servicesMissing;

    int cloudLevel = -2;
    /**
     * Level still waiting for a cloud upload; -1 means none. onResume sets it and onConnected
     * consumes it, because the client need not be connected when a level is won.
     */
    private int pendingSaveLevel = -1;

	private MainBackgroud background;
	private Animation fadeInAnimation;
	private ImageView imageView;
	private TextView upperLabel;
	/**
	 * Its unlockedCount starts at the stored level in onCreate and is raised in onResume when a
	 * new level is reached.
	 */
	GridAdapter levelAdapter;
	private CheckBox soundCheckBox;
	/**
	 * Size of the loaded level list; showLevel clamps the displayed number to it.
	 */
	private int levelCount;
    AdView adView;
	int secretTaps;
	/**
	 * 0 shows linearLayout1 with the level label and image, 1 shows the level grid in
	 * linearLayout2, and 2 shows the settings in scrollView1. Any other value hides all three.
	 */
	int panelState = 0;
    /**
     * Kept in the "launch_count" preference; it is one of the two gates for the rating dialog in
     * onResume.
     */
    private int launchCount;
    /**
     * Counts resumes of this instance only, so it starts again from zero whenever the activity is
     * recreated.
     */
    private int resumeCount;
	
	/**
	 * Each panel is visible only when panelState equals its index. The fade-in runs only when a
	 * panel goes from hidden to visible, so repeated calls do not restart the animation of a panel
	 * already on screen.
	 */
	final void updateViews() {
		boolean b = false;
		if (panelState == 0) b = true;
		View layout = findViewById(R.id.linearLayout1);
		boolean needAnim = layout.getVisibility() == View.VISIBLE ? false : true;
		layout.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
		if (b && needAnim) layout.startAnimation(fadeInAnimation);
		this.levelLabel.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
		this.imageView.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
		b = false;
		if (panelState == 1) b = true;
		layout = findViewById(R.id.linearLayout2);
		needAnim = layout.getVisibility() == View.VISIBLE ? false : true;
		layout.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
		if (b && needAnim) layout.startAnimation(fadeInAnimation);
		// The grid is refreshed on every call, whichever panel is shown, so a raised unlockedCount
		// appears when the grid is opened.
		levelAdapter.notifyDataSetChanged();
		b = false;
		if (panelState == 2) b = true;
		layout = findViewById(R.id.scrollView1);
		needAnim = layout.getVisibility() == View.VISIBLE ? false : true;
		layout.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
		if (b && needAnim) layout.startAnimation(fadeInAnimation);
	}

	private TextView levelLabel;
    /**
     * Clamps to levelCount: with 20 levels, passing 21 after the last level is won still shows 20.
     */
    void showLevel(int level) {
        if (level > this.levelCount) level = this.levelCount;
        levelLabel.setText(getString(R.string.lvl) + ": " + level);
    }

    /**
     * Each threshold (2, 7, 13) is met by either argument. For example, lvl 8 with local 3 unlocks
     * the first two. Each unlock is skipped inside unlockAchievement when the client is not
     * connected.
     */
    final synchronized void unlockLevelAchievements(int lvl, int local) {
        if (lvl >= 2 || local >= 2) unlockAchievement("CgkIoKml8ZMXEAIQAQ");
        if (lvl >= 7 || local >= 7) unlockAchievement("CgkIoKml8ZMXEAIQAg");
        if (lvl >= 13 || local >= 13) unlockAchievement("CgkIoKml8ZMXEAIQAw");
    }

    static void showMessage(ActivityStart activity, String message, boolean isError) {
        AppLog.info(message);
    }

    /**
     * With no connected client the unlock is only logged and dropped; nothing queues it for later.
     */
    private void unlockAchievement(String id) {
        if (this.googleApiClient == null || !this.googleApiClient.isConnected()) {
            AppLog.warn("Achievements unlock GoogleApiClient error");
            return;
        }
        AppLog.info("Achievements unlock");
        Games.Achievements.unlock(this.googleApiClient, id);
    }

	/**
	 * Any stored value of 0 or below is reported as 1, so callers always get a level of at least
	 * 1.
	 */
	static int loadLocalLevel() {
		int level = LevelUtils.getIntPref("lvl");
		if (level <= 0) level = 1;
		AppLog.info("get local lvl: " + level);
		return level;
	}
	
	private static String getSnapshotName(int i) {
		return "Snapshot-2-" + String.valueOf(1);
	}
	
	/**
	 * Passing false opens an existing snapshot without creating it; the result is handled
	 * asynchronously by SnapshotOpenCallback.
	 */
	private void loadSavedGame(String snapshotName) {
        if (this.googleApiClient == null || !this.googleApiClient.isConnected()) {
            AppLog.info("savedGamesLoad mGoogleApiClient NOT OK");
            return;
        }
        Games.Snapshots.open(this.googleApiClient, snapshotName, false)
                .setResultCallback(new SnapshotOpenCallback(ActivityStart.this));
	}
	
	/**
	 * Any exception while building or showing the dialog is swallowed, so the activity then stays
	 * open with no prompt.
	 */
	final void showExitDialog() {
		try {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setCancelable(true);
			dialogBuilder.setMessage(getString(R.string.ask_exit));
			dialogBuilder.setPositiveButton(getString(R.string.exit_yes), new FinishOnClickListener(this));
			dialogBuilder.setNegativeButton(getString(R.string.exit_no), new CancelDialogListener(this));
			dialogBuilder.create().show();
		}
		catch (Exception e) { }
	}

	/**
	 * Writes the same "lvl" preference that loadLocalLevel reads.
	 */
	void saveLocalLevel(int level) {
		LevelUtils.setIntPref("lvl", level);
	}

	/**
	 * Copies the localized texts into the static GameStrings fields so game code can read them
	 * without resources.
	 */
	void loadGameStrings() {
		GameStrings.life = getString(R.string.life);
		GameStrings.enemies = getString(R.string.enemys);
		GameStrings.score = getString(R.string.score);
		GameStrings.pause = getString(R.string.pause);
		GameStrings.target = getString(R.string.target);
		GameStrings.targetRes = getString(R.string.target_res);
		GameStrings.targetKillAll = getString(R.string.target_kill_all);
		GameStrings.targetFindExit = getString(R.string.target_find_exit);
		GameStrings.win = getString(R.string.win);
		GameStrings.loss = getString(R.string.loss);
	}
	
	/**
	 * Has the single View argument signature that layout onClick handlers use, like the savedGames
	 * methods below.
	 */
	public void clickCloseTip(View v) {
		AppUtils.collapseView(findViewById(R.id.tipLay), 2f);
	}
	
	/**
	 * Only RC_SIGN_IN is handled. RESULT_OK reconnects the client; any other result shows a dialog
	 * picked from the result code. Exceptions are caught and logged so the activity keeps running.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == RC_SIGN_IN) {
                AppLog.debug("onActivityResult: RC_SIGN_IN, resultCode = " + resultCode);

                if (resultCode == RESULT_OK) {
                    AppLog.debug("onActivityResult: RC_SIGN_IN (OK)");
                    if (googleApiClient != null) {
                        // A successful resolution needs a fresh connect; success then arrives in
                        // onConnected.
                        googleApiClient.connect();
                        return;
                    } else {
                        return;
                    }
                }

                AppLog.error("onActivityResult: RC_SIGN_IN (Error)");

                Activity parent;
                if (this == null) {
                    parent = null;
                } else {
                    parent = this;
                }

                if (parent == null) {
                    Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");
                    return;
                }
                Dialog dialog;

                // Three Games result codes get their own message. Any other code asks Play
                // services for its standard error dialog and falls back to the generic sign-in
                // message when there is none.
                switch (resultCode) {

                    case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
                        dialog = LevelUtils.createMessageDialog(
                                parent, getString(R.string.app_misconfigured));
                        break;

                    case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                        dialog = LevelUtils.createMessageDialog(
                                parent, getString(R.string.sign_in_failed));
                        break;

                    case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
                        dialog = LevelUtils.createMessageDialog(
                                parent, getString(R.string.license_failed));
                        break;

                    default:
                        // requestCode is passed on, so a resolution started from this dialog
                        // reports back under RC_SIGN_IN.
                        dialog = GooglePlayServicesUtil.getErrorDialog(
                                GooglePlayServicesUtil.isGooglePlayServicesAvailable(parent),
                                parent, requestCode, null);
                        if (dialog == null) {
                            Log.e("BaseGamesUtils",
                                    "No standard error dialog available. Making fallback dialog.");
                            dialog = LevelUtils.createMessageDialog(
                                    parent, getString(R.string.signin_other_error));
                        }
                        break;
                }
                dialog.show();
            }
        }
        catch (Exception e) {
            AppLog.error("" + e);
            e.printStackTrace();
        }
	}

	/**
	 * Every connection first opens the cloud snapshot, then flushes any level that was won while
	 * the client was offline.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		AppLog.warn("onConnected " + connectionHint);
		AppLog.info("onConnected");
		AppLog.info("loadSavedGameLvl... ");

        loadSavedGame(getSnapshotName(1));

        // The same level is passed as both arguments of unlockLevelAchievements, so any threshold
        // it reaches is unlocked.
        if (this.pendingSaveLevel > 0) {
            savedGamesUpdate(this.pendingSaveLevel);
            unlockLevelAchievements(this.pendingSaveLevel, this.pendingSaveLevel);
            // Reset so a later reconnect does not upload and unlock the same level again.
            this.pendingSaveLevel = -1;
        }
	}

    @Override
    public void onConnectionSuspended(int cause) {

        AppLog.warn("onConnectionSuspended " + cause);
    }

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		AppLog.error("onConnectionFailed: " + connectionResult);

        // RC_SIGN_IN is passed so that any resolution started here comes back through
        // onActivityResult's sign-in branch.
        boolean resolving =
                LevelUtils.resolveConnectionError(this, this.googleApiClient, connectionResult,
                        RC_SIGN_IN, getString(R.string.signin_other_error));

        AppLog.info("onConnectionFailed mIsResolving = " + resolving);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_start);
        Stopwatch stopwatch = new Stopwatch("onCreate");
        
        background = (MainBackgroud) findViewById(R.id.mainBg);
        background.postIdleCheck(1000L);
        
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_transparent);
        // One Animation instance is shared by all three panels in updateViews.
        this.fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_transparent_to_visible);
        
        imageView = (ImageView) findViewById(R.id.imageView3);
        this.upperLabel = (TextView) findViewById(R.id.textViewUp);
        AppUtils.applyFont(this.upperLabel);
        this.levelLabel = (TextView) findViewById(R.id.textView1);
        AppUtils.applyFont(this.levelLabel);
        // Replaced at the end of onCreate once the level count and stored level are known.
        showLevel(1);

        Button button = (Button) findViewById(R.id.button5);
        button.setOnClickListener(new StartClickListener(this));
        AppUtils.applyFont(button);
        
        button = (Button) findViewById(R.id.button1);
        button.setOnClickListener(new ModeOneClickListener(this));
        AppUtils.applyFont(button);
        
        button = (Button) findViewById(R.id.button4);
        AppUtils.applyFont(button);
        // onResume enables this button only while App holds a gameState.
        button.setOnClickListener(new ResumeSavedClickListener(this));
        
        button = (Button) findViewById(R.id.button45);
        AppUtils.applyFont(button);
        button.setOnClickListener(new ModeTwoClickListener(this));
        
        
        // A stored 0 leaves the PlanetGame default for rays and trail length in place. The boolean
        // preferences below use the current static value as their default, so unset keys also keep
        // the defaults.
        int testShadow = LevelUtils.getIntPref("ShadQ");
        if (testShadow != 0) PlanetGame.lightRays = testShadow;
        testShadow = LevelUtils.getIntPref("TracksQ");
        if (testShadow != 0) PlanetGame.trailLength = testShadow;
        PlanetGame.bestRayTracing = LevelUtils.getBooleanPref("BEST_RAY_TRACING", PlanetGame.bestRayTracing);
        PlanetGame.groundDecor = LevelUtils.getBooleanPref("GROUND_DECOR", PlanetGame.groundDecor);
        PlanetGame.smoke = LevelUtils.getBooleanPref("SMOKE", PlanetGame.smoke);
        PlanetGame.explosions = LevelUtils.getBooleanPref("EXPLOSIONS", PlanetGame.explosions);
        PlanetGame.showFps = LevelUtils.getBooleanPref("FPS", PlanetGame.showFps);
        PlanetGame.soundOn = LevelUtils.getBooleanPref("sound", PlanetGame.soundOn);
        
        TextView tip = (TextView) findViewById(R.id.textViewTip);
        // findViewById returns null when the inflated layout has no such view, so the font is
        // applied only when the view exists.
        if (tip != null) {
        	AppUtils.applyFont(tip);
        }
        
        TextView title = (TextView) findViewById(R.id.textViewS1);
        AppUtils.applyFont(title);
        // The label shows the raw lightRays value, not the slider progress.
        title.setText(getString(R.string.set_sq) + ": " + PlanetGame.lightRays);
        SeekBar slider = (SeekBar) findViewById(R.id.seekBar1);
        // Maps lightRays 450..1000 onto progress 0..550, e.g. 700 becomes progress 250. Values
        // below 450 give negative progress, which SeekBar clamps to 0.
        slider.setMax(550);
        slider.setProgress(PlanetGame.lightRays - 450);
        slider.setOnSeekBarChangeListener(new ShadowSeekListener(this, title));
        
        title = (TextView) findViewById(R.id.textViewS2);
        AppUtils.applyFont(title);
        // As with lightRays, the label shows the raw trailLength value.
        title.setText(getString(R.string.set_tq) + ": " + PlanetGame.trailLength);
        slider = (SeekBar) findViewById(R.id.seekBar2);
        // Maps trailLength 10..100 onto progress 0..90, e.g. 40 becomes progress 30.
        slider.setMax(90);
        slider.setProgress(PlanetGame.trailLength - 10);
        slider.setOnSeekBarChangeListener(new TracksSeekListener(this, title));
        
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox0);
        checkBox.setChecked(PlanetGame.bestRayTracing);
        AppUtils.applyFont(checkBox);
        checkBox.setOnCheckedChangeListener(new BestRayTracingListener(this));
        
        checkBox = (CheckBox) findViewById(R.id.checkBox1);
        checkBox.setChecked(PlanetGame.groundDecor);
        AppUtils.applyFont(checkBox);
        checkBox.setOnCheckedChangeListener(new GroundDecorListener(this));
        
        checkBox = (CheckBox) findViewById(R.id.checkBox2);
        checkBox.setChecked(PlanetGame.smoke);
        AppUtils.applyFont(checkBox);
        checkBox.setOnCheckedChangeListener(new SmokeListener(this));
        
        checkBox = (CheckBox) findViewById(R.id.checkBox3);
        checkBox.setChecked(PlanetGame.explosions);
        AppUtils.applyFont(checkBox);
        checkBox.setOnCheckedChangeListener(new ExplosionsListener(this));

        checkBox = (CheckBox) findViewById(R.id.checkBox4);
        checkBox.setChecked(PlanetGame.showFps);
        AppUtils.applyFont(checkBox);
        checkBox.setOnCheckedChangeListener(new FpsListener(this));
        
        checkBox = (CheckBox) findViewById(R.id.checkBox5);
        // Kept so onResume can re-sync the box with PlanetGame.soundOn.
        this.soundCheckBox = checkBox;
        checkBox.setChecked(PlanetGame.soundOn);
        AppUtils.applyFont(checkBox);
        checkBox.setOnCheckedChangeListener(new SoundListener(this));

        View b = findViewById(R.id.button2);
        b.setOnClickListener(new ConnectClickListener(this));

        // The button text shows the device's SDK level.
        b = findViewById(R.id.button3);
        ((Button) b).setText("Save " + Build.VERSION.SDK_INT);

        // Only SERVICE_MISSING stops the client from being built. Other unavailable states still
        // build it, and their errors then reach onConnectionFailed.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SERVICE_MISSING) {
            this.servicesMissing = true;
            AppLog.error("SERVICE_MISSING");
        }

        if (!this.servicesMissing) {
            // Requests Plus login, Games and the Drive app folder; the connection itself starts in
            // onStart, not here.
            googleApiClient = (new GoogleApiClient.Builder(this))
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .addApi(Drive.API).addScope(Drive.SCOPE_APPFOLDER)
                    .build();
        }

        // The list's size becomes levelCount, the cap used by showLevel.
        List levelList = LevelUtils.loadLevelList(getApplicationContext());
        this.levelCount = levelList.size();
        AppLog.info("lvl count: " + levelList.size());
        
        // The stored level sets both the label and the grid's unlock count; a stored 5 gives
        // unlockedCount 5.
        int lvl = loadLocalLevel();
        this.showLevel(lvl);

        this.levelAdapter = new GridAdapter(getApplicationContext(), levelList, getResources().getInteger(R.integer.lvl_grid_columns));
        this.levelAdapter.unlockedCount = lvl;
        GridView griddy = (GridView) findViewById(R.id.lvl_grid);
        griddy.setAdapter(this.levelAdapter);
        griddy.setOnItemClickListener(new LevelItemClickListener(this));

        this.adView = new AdView(this);
        this.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.adView.setAdSize(AdSize.BANNER);
        FrameLayout lay = (FrameLayout) findViewById(R.id.adLay);
        // The listener gets only a weak reference, so it does not keep the ad container alive on
        // its own.
        final WeakReference<FrameLayout> weakLay = new WeakReference<FrameLayout>(lay);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdLoadedListener(ActivityStart.this, weakLay));
        adView.loadAd(adRequest);

        View secretButton = findViewById(R.id.buttonSecret);
        secretButton.setOnClickListener(new GodModeClickListener(this));


        // Counts only fresh starts; a recreation from saved state, such as after a rotation, does
        // not raise the launch count.
        if (savedInstanceState == null) {
            this.launchCount = LevelUtils.getIntPref("launch_count");
            ++this.launchCount;
            LevelUtils.setIntPref("launch_count", this.launchCount);
        }
        stopwatch.elapsed();
    }

    @Override
    public void onDestroy() {
        if (this.adView != null) this.adView.destroy();
        super.onDestroy();
    }

    /**
     * Back is always consumed: from panels 1 and 2 it returns to panel 0, and on panel 0 it asks
     * before exiting. The default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The click sound needs both the sound setting and an existing SoundManager.
            if (PlanetGame.soundOn && App.getInstance().soundManager != null) {
                App.getInstance().soundManager.playSelect();
            }

            if (this.panelState != 0) {
                this.panelState = 0;
                this.updateViews();
            } else {
                showExitDialog();
            }
            return result;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
	public void onPause() {
        // The ad pauses before super.onPause, and the background animation pauses after it.
        if (this.adView != null) this.adView.pause();
		super.onPause();
		if (background != null) background.setPaused(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        ++this.resumeCount;
		AppLog.info("onResume from lvl: " + ActivityStart.currentLevel);
		Stopwatch stopwatch = new Stopwatch("onResume");
        if (this.adView != null) this.adView.resume();
		// The result is applied once and reset to 0 at the end of this block, so later resumes do
		// not apply it again.
		if (pendingLevelResult != 0) {
			// Any game result drops the saved session, so the resume button below becomes
			// disabled.
			App.getInstance().gameState = null;
			if (pendingLevelResult == 1) {
				int local = loadLocalLevel();
				// Example: currentLevel 4 and stored level 4 give preference 5, label 5,
				// unlockedCount 5 and pendingSaveLevel 5. With a stored 6 nothing changes, so
				// replaying an older level never lowers progress.
				if (ActivityStart.currentLevel + 1 > local) {
					LevelUtils.setIntPref("lvl", ActivityStart.currentLevel + 1);
					this.showLevel(ActivityStart.currentLevel + 1);
					AppLog.info("save new lvl: " + (ActivityStart.currentLevel + 1));
					
					this.levelAdapter.unlockedCount = ActivityStart.currentLevel + 1;
					this.levelAdapter.notifyDataSetChanged();

                    // Not uploaded here; onConnected uploads it and checks achievements the next
                    // time the client connects.
                    this.pendingSaveLevel = ActivityStart.currentLevel + 1;
					
				}
			}
			pendingLevelResult = 0;
		}
		this.updateViews();
		// Enabled with white text only while App holds a gameState; otherwise the text is dimmed
		// to alpha 0x99 and the button is disabled.
		final Button rsButton = (Button) findViewById(R.id.button4);
		boolean b = true;
		if (App.getInstance().gameState == null) b = false;
		if (b) {
			rsButton.setTextColor(0xFFFFFFFF);
			rsButton.setEnabled(true);
		} else {
			rsButton.setTextColor(0x99FFFFFF);
			rsButton.setEnabled(false);
		}
		if (background != null) {
			background.setPaused(false);
		}
		
		// Re-syncs the checkbox with the static soundOn flag on every resume.
		if (soundCheckBox != null) soundCheckBox.setChecked(PlanetGame.soundOn);

        // Asked at most once: it needs at least 3 launches and a second resume of this instance,
        // and the stored flag blocks it afterwards. On the third launch, the first resume makes
        // resumeCount 1; returning from a game makes it 2 and shows the dialog.
        if (this.launchCount >= 3 && this.resumeCount >= 2) {
            if (!LevelUtils.getBooleanPref("was_ask_rating", false)) {
                AppUtils.showRateDialog(this);
                LevelUtils.setBooleanPref("was_ask_rating", true);
            }
        }
        stopwatch.elapsed();
	}

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.info("A1 onStart");

        // Without internet the client is not connected, and every Games call stays a logged no-op.
        if (LevelUtils.isInternetAvailable(getApplicationContext())) {
            if (googleApiClient != null && !googleApiClient.isConnected()) {
                AppLog.info("connect");
                googleApiClient.connect();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        AppLog.debug("A1 onStop");
        // Paired with onStart, so the client is connected only while the activity is started.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            AppLog.debug("disconnect");
            googleApiClient.disconnect();
        }
    }
    
    public void savedGamesLoad(View v) {
        loadSavedGame(getSnapshotName(1));
    }

    public void savedGamesUpdate(View v) {
        // Uploads the locally stored level, which is always at least 1.
        savedGamesUpdate(loadLocalLevel());

    }

    public void savedGamesSelect(View v) {
        if (this.googleApiClient == null || !this.googleApiClient.isConnected()) {
            AppLog.info("mGoogleApiClient NOT OK");
            return;
        }
        // Opens the snapshot picker titled "Saved Games" with no add button, deletion allowed and
        // no limit (-1) on how many are listed, using request code 9002.
        Intent intent = Games.Snapshots.getSelectSnapshotIntent(googleApiClient, "Saved Games", false, true, -1);
        int RC_LOAD_SAVED_GAME = 9002;
        startActivityForResult(intent, RC_LOAD_SAVED_GAME);
    }

    /**
     * Synchronized on the activity, like unlockLevelAchievements. The level fits in byte 0 of a
     * 10-byte buffer only within 0..127; above that the byte cast wraps, for example 130 becomes
     * -126.
     */
    public synchronized void savedGamesUpdate(int level) {
        if (this.googleApiClient == null || !this.googleApiClient.isConnected()) {
            AppLog.info("savedGamesUpdate mGoogleApiClient NOT OK");
            return;
        }

        String mCurrentSaveName = getSnapshotName(1);

        // The first byte of the snapshot holds the reached level
        byte[] mSaveGameData = new byte[10];
        mSaveGameData[0] = (byte) level;

        AppLog.info("savedGamesUpdate data: " + mSaveGameData[0]);
        new SnapshotSaveTask(this, mCurrentSaveName, mSaveGameData, level).execute();
    }
}
