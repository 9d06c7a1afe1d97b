/*
 * Connects the game to Google Play Games services on Android through a lazily created GameHelper
 * that handles sign-in. A successful sign-in loads the saved-game snapshot, or retries a save that
 * failed. It also loads the current player and connected friends, and shows any leaderboard or
 * achievements screen requested while signed out. Scores and achievement progress are sent only
 * while signed in and are recorded in libGDX preferences so they are not resent. Friends and
 * weekly scores are cached in Android SharedPreferences and are reset when the stored week differs
 * from the current one. Snapshot work runs in AsyncTasks, and a counter of saves in flight defers
 * onStop until the last save finishes.
 */
package com.lorriro.scribbleracer2.android.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.android.handlers.GameHelper.GameHelper;
import com.lorriro.scribbleracer2.handlers.GoogleGameServicesInterface;
import com.lorriro.scribbleracer2.social.GPPlayingEntity;
import com.lorriro.scribbleracer2.social.ImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements both the game-facing interface and the GameHelper listener, so onCreate() can
 * register this object for its own sign-in callbacks.
 */
public class GoogleGameServices implements GoogleGameServicesInterface, GameHelper.GameHelperListener {
	/**
	 * Callback that loadWeeklyFriendsLeaderboard invokes once its shared counter of completed
	 * friend-leaderboard loads reaches 12.
	 */
	public interface LoadedFriendsListener {
		public void onFriendsLoaded();
	}
	/**
	 * Callback that loadWeeklyPlayerLeaderboard invokes once its shared counter of completed
	 * player-leaderboard loads reaches 12.
	 */
	public interface LoadedPlayerListener {
		public void onPlayerLoaded();
	}
	/** Client requests flags to be passed to the GameHelper constructor
	 * to request only Google Play Game Services */
	public static final int CLIENT_GAMES = 1; 
	/** Client requests flags to be passed to the GameHelper constructor
	 * to request only Google+ */
	public static final int CLIENT_PLUS = 2;
	/** Client requests flags to be passed to the GameHelper constructor
	 * to request only AppState */
	public static final int CLIENT_APPSTATE = 4;
	/** Client requests flags to be passed to the GameHelper constructor
	 * to request only Snapshots */
	public static final int CLIENT_SNAPSHOT = 8; 

	/** Client requests flags to be passed to GameHelper constructor to request all the available scopes */
	public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS | CLIENT_APPSTATE | CLIENT_SNAPSHOT;

	static final int GOOGLE_SHARE_REQUESTCODE = 5;


	private static final String TAG = "GoogleGameServices";
	protected GameHelper mHelper;

	/**
	 * Default mask is games (1) plus snapshots (8), value 9; the public constructor never calls
	 * setRequestedClients, so getGameHelper passes this value.
	 */
	protected int mRequestedClients = CLIENT_GAMES | CLIENT_SNAPSHOT;

	/**
	 * Snapshot name shared by saveGame and loadSavedGame, so both read and write the same slot.
	 */
	private final String DEFAULT_SNAPSHOT="defaultSnapshot";

	protected GoogleGameServices(Activity activity, int clientsToUse) {
		// new Handler() binds to the calling thread's Looper, and asyncDownloadTexture later posts
		// to that thread.
		mainHandler=new Handler();
		finishedSavedGameLoad=false;
		this.activity = activity;
		setRequestedClients(clientsToUse);
		imageManager = ImageManager.create(activity.getApplicationContext());
	} 

	/**
	 * Keeps the game so sign-in callbacks can reach its saved game manager and language strings;
	 * as with the other constructor, mainHandler belongs to whichever thread runs this.
	 */
	public GoogleGameServices(Activity activity, Context appContext, Game game) {
		this.appContext = appContext;
		this.activity = activity;
		this.game=game;
		finishedSavedGameLoad=false;
		mainHandler=new Handler();
		imageManager = ImageManager.create(appContext);
	} 

	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}

	/** 
	 * Returns the GameHelper, creating it with the requested clients on first use.
	 */
	public GameHelper getGameHelper() {
		// Creates the helper once and applies any debug flag set earlier through enableDebugLog;
		// later calls return the same instance.
		if (mHelper == null) {
			mHelper = new GameHelper(activity, appContext, mRequestedClients);
			mHelper.enableDebugLog(mDebugLog);
			return mHelper;		
		}
		else {
			return mHelper;		
		}
	}

	protected boolean mDebugLog = false;

	/**
	 * Performs initialization, using this object as the GameHelper listener.
	 */
	public void onCreate() {
		// getGameHelper assigns mHelper as a side effect, so setup never sees null; onCreate must
		// run before the other helper-delegating methods, which dereference mHelper directly.
		if (mHelper==null) {
			getGameHelper();
		}
		mHelper.setup(this);
	}

	/** 
	 * Initializes the GameHelper with the given listener.
	 */
	public void onCreate(GameHelper.GameHelperListener callbackHandler) {
		if (mHelper==null) {
			getGameHelper();
		}
		mHelper.setup(callbackHandler);
	}

	/**
	 * Called when activity gets invoked.
	 */
	@Override public void onStart() {
		// Clears a deferred stop left from before this start, so a later save completion does not
		// stop the helper that was just started.
		callOnStopAfterSaving=false;
		mHelper.onStart(activity);
	}


	/**
	 * Called when activity gets stopped. If a save is still in progress,
	 * stopping the helper is deferred until the save has finished.
	 */
	public void onStop() {
		// While any saveGame task is still running, the stop is only flagged; that task's
		// onPostExecute calls onStop again, which re-defers until the count reaches zero.
		if (savingInProgress==0)
			mHelper.onStop();
		else
			callOnStopAfterSaving=true;
	}

	/**
	 * Handle activity result. Call this method from your Activity's
	 * onActivityResult callback.
	 * 
	 * @param request The request code that was sent to that activity.
	 * @param response The response code that that activity sent.
	 * @param data The data sent by that activity.
	 */
	public void onActivityResult(int request, int response, Intent data) {
		mHelper.onActivityResult(request, response, data);
	}

	/**
	 * Retrieves the GoogleApiClient that GameHelper manages internally.
	 */
	protected GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	/**
	 * Returns whether or not there is a user signed in.
	 */
	@Override
	public boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	/**
	 * Starts a user-initiated sign in flow.
	 */
	protected void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	/**
	 * Signs out the current user's account.
	 */
	protected void signOut() {
		mHelper.signOut();
	}


	/**
	 * Shows an alert dialog with a specific message.
	 *
	 * @param message The message to show.
	 */
	protected void showAlert(String message) {
		mHelper.makeSimpleDialog(message).show();
	}

	/**
	 * Shows an alert dialog with a specific title and message.
	 *
	 * @param title The alert dialog title.
	 * @param message The message to show in the alert dialog.
	 */
	protected void showAlert(String title, String message) {
		mHelper.makeSimpleDialog(title, message).show();
	}

	/**
	 * Enables debug logging for this object's helper.
	 *
	 * @param enabled If true, will enable debug logging.
	 */
	protected void enableDebugLog(boolean enabled) {
		// Stored as well as forwarded, so a helper created later by getGameHelper receives the
		// same setting.
		mDebugLog = enabled;
		if (mHelper != null) {
			mHelper.enableDebugLog(enabled);
		}
	}

	@Deprecated
	protected void enableDebugLog(boolean enabled, String tag) {
		Log.w(TAG, "BaseGameActivity.enabledDebugLog(bool,String) is deprecated. " +
				"Use enableDebugLog(boolean)");
		enableDebugLog(enabled);
	}

	/**
	 * Returns the invitation ID received through an invitation notification.
	 */
	protected String getInvitationId() {
		return mHelper.getInvitationId();
	}

	/**
	 * Reconnects the GoogleApiClient.
	 */
	protected void reconnectClient() {
		mHelper.reconnectClient();
	}

	/** Returns whether there is a sign-in error. */
	protected boolean hasSignInError() {
		return mHelper.hasSignInError();
	}

	/** Returns details about the sign-in error. */
	protected GameHelper.SignInFailureReason getSignInError() {
		return mHelper.getSignInError();
	}




	@Override
	/**
	 * Called when sign-in fails. Marks the saved game load as finished and
	 * drops any pending leaderboard or achievements request.
	 */
	public void onSignInFailed() {
		// Marking the load finished lets isFinishedSaveGameLoad report true even though no
		// snapshot load will run; pending screen requests are dropped so a later sign-in does not
		// show them.
		finishedSavedGameLoad=true;
		showLeaderboardOnSignInSuccess = false;
		showAchievementsOnSignInSuccess = false;
	}

	@Override
	/**
	 * Called when sign-in succeeds. At this point you can load achievements, load
	 * leaders, enable the sign-out button, etc.
	 */
	public void onSignInSucceeded() {
		submitHighscores();
		// Review builds skip snapshot sync entirely and just mark the load finished.
		if (!game.isReviewVersion()) {
			if (game.getGameState().getSavedGameManager().isFailedToSaveGame()) {
				// if the saving of the game fails, it tries to save the game again
				finishedSavedGameLoad=true;
				game.getGameState().getSavedGameManager().saveGame();
			} else {
				loadSavedGame();
			}
		} else {
			finishedSavedGameLoad=true;
		}
		// At most one deferred screen is shown per sign-in, with the leaderboard checked first;
		// passing false prevents another sign-in loop.
		if (showLeaderboardOnSignInSuccess) {
			showLeaderboardOnSignInSuccess = false;
			showLeaderboard(showLeaderboardOnSignInSuccessId, showLeaderboardOnSignInSuccessDifficulty, false);
		} else if (showAchievementsOnSignInSuccess) {
			showAchievementsOnSignInSuccess = false;
			showAchievements(false);
		}
		// Player and friends reload on every sign-in with no listener.
		loadPlayer(null);
		loadPlayingFriends(null);
	}

	@Override
	public void showLeaderboard(int levelId, int difficulty, boolean startSignInIfNotSignedIn) {
		if (mHelper.isSignedIn()) {
			// A levelId of -1 opens the list of all leaderboards; any other value is mapped to a
			// single leaderboard id. Both use request code 2.
			if (levelId==-1) {
				activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()),2);
			} else {
				String id=getLeaderboardId(levelId,difficulty);
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), id),2);
			}
		} else if (startSignInIfNotSignedIn) {
			showLeaderboardOnSignInSuccess = true;
			showLeaderboardOnSignInSuccessId = levelId;
			showLeaderboardOnSignInSuccessDifficulty = difficulty;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					mHelper.beginUserInitiatedSignIn();
				}
			});
		}
	}

	/**
	 * Looks up the id in localized strings; for example, level 1 at difficulty 2 reads the key
	 * "leaderboard_1_2_id".
	 */
	private String getLeaderboardId(int levelId, int difficulty) {
		return game.getLanguagesManager().getString("leaderboard_" + levelId + "_" + difficulty + "_id");
	}

	@Override
	public void showAchievements(boolean startSignInIfNotSignedIn) {
		if (mHelper.isSignedIn()) {
			// Request code 3 distinguishes the achievements screen from the leaderboard screen
			// (2).
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()),3);
		} else if (startSignInIfNotSignedIn) {
			showAchievementsOnSignInSuccess = true;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					mHelper.beginUserInitiatedSignIn();
				}
			});
		}
	}

	@Override
	public void setConnectOnStart(boolean connectOnStart) {
		mHelper.setConnectOnStart(connectOnStart);
	}

	@Override
	public void connectOnStart() {
		mHelper.connectOnStart();
	}
	@Override
	public void connectOnResume() {
		mHelper.connectOnResume();
	}


	@Override
	public void submitScore(int levelId, int difficulty, long score) {
		if (mHelper.isSignedIn()) {
			// After sending, the score is stored under "<levelId>_gs_submitted". The key omits
			// difficulty, so all difficulties of a level share one entry; level 2 with score 1500
			// stores "2_gs_submitted"=1500. The (int) cast keeps only the low 32 bits of scores
			// beyond Integer.MAX_VALUE.
			String id = getLeaderboardId(levelId, difficulty);
			Games.Leaderboards.submitScore(mHelper.getApiClient(), id, score);
			getHighscorePreferences().putInteger(levelId + "_gs_submitted", (int)score);
			getHighscorePreferences().flush();
		}
	}

	private void submitHighscores() {
		submitHighscore(0);
		submitHighscore(1);
		submitHighscore(2);
	}

	private void submitHighscore(int levelId) {
	}

	private boolean isScoreSubmitted(int levelId, int value) {
		return (getHighscorePreferences().getInteger(levelId + "_gs_submitted") >= value);
	}

	private Preferences getHighscorePreferences() {
		if (prefsHighscore==null)
			this.prefsHighscore = Gdx.app.getPreferences("HIGHSCORE");

		return prefsHighscore;
	}

	private Preferences getAchievementsPreferences() {
		if (prefsAchievements==null)
			this.prefsAchievements = Gdx.app.getPreferences("ACHIEVEMENTS");
		return prefsAchievements;
	}
	/**
	 * Private Android store holding the cached friend list, each cached weekly score and the week
	 * number those scores belong to.
	 */
	private SharedPreferences getWeeklyLeaderboardPreferences() {
		if (prefsWeekly==null)
			this.prefsWeekly = appContext.getSharedPreferences("WEEKLY_LEADERBOARDS", Context.MODE_PRIVATE);
		return prefsWeekly;
	}


	@Override
	public void unlockAchievement(String achievementId) {
		// Each achievement is unlocked at most once per install via the "<id>_gs_unlocked_v2"
		// flag. An unlock attempted while signed out is not recorded, so a later call can still
		// send it.
		if ((mHelper.isSignedIn()) && (!getAchievementsPreferences().getBoolean(achievementId + "_gs_unlocked_v2", false))) {
			Games.Achievements.unlock(mHelper.getApiClient(), achievementId);
			getAchievementsPreferences().putBoolean(achievementId + "_gs_unlocked_v2", true);
			getAchievementsPreferences().flush();
		}
	}

	@Override
	public void setAchievementValue(String achievementId, int value) {
		if (mHelper.isSignedIn()) {
			// Sends only the increase over the last value sent, with a missing key read as 0. For
			// example, stored 3 and value 7 increment by 4 and store 7; a value of 7 or lower
			// afterwards sends nothing.
			int diff = value - getAchievementsPreferences().getInteger(achievementId + "_gs_value",0);
			if (diff > 0) {
				Games.Achievements.increment(mHelper.getApiClient(), achievementId, diff);
				getAchievementsPreferences().putInteger(achievementId + "_gs_value", value);
				getAchievementsPreferences().flush();
			}
		}
	}
	/**
	 * The list is always cleared and refilled in place, so the reference returned by
	 * getPlayingFriends sees cached and then fetched entries as loads complete.
	 */
	private List<GPPlayingEntity> playingFriends = new ArrayList<GPPlayingEntity>();
	private GPPlayingEntity player;
	/**
	 * Passed to GPPlayingEntity for players fetched from the service; friends rebuilt from the
	 * cache always get false.
	 */
	private boolean loadProfileImages=true;
	/**
	 * Both counters are compared against 12 in the result callbacks before the listener is called.
	 */
	private int loadedWeeklyFriendsLeaderboardCount=0;
	private int loadedWeeklyPlayerLeaderboardCount=0;
	private Preferences prefsAchievements;
	private Preferences prefsHighscore;

	private SharedPreferences prefsWeekly;
	/**
	 * Set by sign-in failure, by review builds, by the failed-save retry path and at the end of
	 * loadSavedGame's background work, so it is written from a background thread too.
	 */
	private boolean finishedSavedGameLoad=false;
	/**
	 * Number of saveGame tasks started but not finished; it is incremented by the caller of
	 * saveGame and decremented in onPostExecute on the main thread.
	 */
	private int savingInProgress=0;
	private boolean callOnStopAfterSaving=false;

	/**
	 * Pending screen requests recorded while signed out and consumed by onSignInSucceeded.
	 */
	private boolean showLeaderboardOnSignInSuccess = false;
	private int showLeaderboardOnSignInSuccessId;
	private int showLeaderboardOnSignInSuccessDifficulty;
	private boolean showAchievementsOnSignInSuccess = false;

	@Override
	public List<GPPlayingEntity> getPlayingFriends() {
		return playingFriends;
	}
	@Override
	public List<GPPlayingEntity> getSortedPlayingFriends(String leaderboardId, int amount) {

		// Returns null when there are no friends, otherwise a new list in descending score order.
		List<GPPlayingEntity> friendsSortedByScore=null;
		if (playingFriends.size()>0) {
			List<GPPlayingEntity> friends = new ArrayList<GPPlayingEntity>(playingFriends);
			friendsSortedByScore=new ArrayList<GPPlayingEntity>();
			// Sorts the scores ascending and walks them from the highest. Each step moves the
			// first remaining friend whose score matches into the result. For scores 10, 30, 20
			// the sorted array is [10, 20, 30], giving the 30, 20 and 10 friends in that order.
			// Tied friends keep their original relative order.
			int[] scores=new int[friends.size()];
			for (int n=0; n< friends.size(); n++) {
				scores[n]=friends.get(n).getScore(leaderboardId);
			}
			Arrays.sort(scores);
			int i=friends.size()-1;
			while (!friends.isEmpty()) {
				for (int n=0; n< friends.size(); n++) {
					if (friends.get(n).getScore(leaderboardId) == scores[i]) {
						friendsSortedByScore.add(friends.get(n));
						friends.remove(n);
						i--;
						break;
					}
				}
			}
		}
		return friendsSortedByScore;
	}
	public boolean isPlayerFirst(String leaderboardId) {
		List<GPPlayingEntity> friends = getSortedPlayingFriends(leaderboardId, 1);
		// With no friends the player counts as first; otherwise the player must score strictly
		// more than the top friend, so a tie returns false.
		if (friends==null || friends.size()==0) {
			return true;
		} else {
			return (friends.get(0).getScore(leaderboardId) < getPlayer().getScore(leaderboardId));
		}

	}
	@Override
	public GPPlayingEntity getPlayer() {
		return player;
	}

	private void loadWeeklyFriendsLeaderboard(final String leaderboardId, final LoadedFriendsListener listener) {
		// Cached weekly scores are applied first so values are available before the network
		// answers.
		for (int i=0; i<playingFriends.size(); i++) {
			loadWeeklyLeaderboardFromPrefs(playingFriends.get(i), leaderboardId);
		}

		// Requests the top 5 weekly scores from the social collection for this leaderboard.
		PendingResult<Leaderboards.LoadScoresResult> scores= Games.Leaderboards.loadTopScores(mHelper.getApiClient(), leaderboardId, LeaderboardVariant.TIME_SPAN_WEEKLY, LeaderboardVariant.COLLECTION_SOCIAL, 5);
		scores.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

			@Override
			public void onResult(Leaderboards.LoadScoresResult result) {
				// reset score 
				for (int i=0; i<playingFriends.size(); i++) {
					GPPlayingEntity friend = playingFriends.get(i);	
					friend.setScore(leaderboardId, 0);
					if (friend.getId()!=null) {
						saveWeeklyLeaderboardToPrefs(friend, leaderboardId, 0);
					}
				}
				LeaderboardScoreBuffer scoreBuffer=result.getScores();

				// Matches each returned score holder to a friend by player id; the raw score is
				// narrowed to int before it is stored.
				for (int n=0; n< scoreBuffer.getCount(); n++) {
					LeaderboardScore entry = scoreBuffer.get(n);
					String id = entry.getScoreHolder().getPlayerId();
					for (int i=0; i<playingFriends.size(); i++) {
						GPPlayingEntity friend = playingFriends.get(i);	
						if (friend.getId()!=null) {
							if (friend.getId().equals(id)) {
								friend.setScore(leaderboardId, (int)entry.getRawScore());
								saveWeeklyLeaderboardToPrefs(friend, leaderboardId, (int)entry.getRawScore());
								break;
							}
						}
					}
				}
				// The counter is shared across leaderboards; the 12th completed result notifies
				// the listener and records the current week as the week of the cached scores.
				loadedWeeklyFriendsLeaderboardCount++;
				if (loadedWeeklyFriendsLeaderboardCount>=12) {
					if (listener!=null) {
						listener.onFriendsLoaded();
					}
					saveWeek();
				}

				// Closes the score buffer once its entries have been copied out.
				scoreBuffer.close();

			}
		});
	}

	private void loadAllWeeklyFriendsLeaderboards(final LoadedFriendsListener listener) {
		loadedWeeklyFriendsLeaderboardCount=0;
	}

	private void loadWeeklyPlayerLeaderboard(final String leaderboardId, final LoadedPlayerListener listener) {
		// Seeds the player's score from the cache, then asks for the player's own weekly social
		// score.
		loadWeeklyLeaderboardFromPrefs(player, leaderboardId);

		PendingResult<Leaderboards.LoadPlayerScoreResult> playerScore=Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mHelper.getApiClient(), leaderboardId, LeaderboardVariant.TIME_SPAN_WEEKLY, LeaderboardVariant.COLLECTION_SOCIAL);
		playerScore.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

			@Override
			public void onResult(Leaderboards.LoadPlayerScoreResult result) {
				// A missing score result leaves the score at 0, and 0 is then cached.
				int score = 0;
				if (result.getScore()!=null) {
					score=(int)(result.getScore().getRawScore());
				}
				loadedWeeklyPlayerLeaderboardCount++;
				if (loadedWeeklyPlayerLeaderboardCount>=12) {
					if (listener!=null) {
						listener.onPlayerLoaded();
					}
				}
				player.setScore(leaderboardId, score);
				saveWeeklyLeaderboardToPrefs(player, leaderboardId, score);
			}

		});
	}
	private void saveWeeklyLeaderboardToPrefs(GPPlayingEntity friend, java.lang.String leaderboardId, int score) {
		// Key format is "score_<leaderboardId>_<playerId>"; commit() writes synchronously before
		// returning.
		SharedPreferences.Editor editor = getWeeklyLeaderboardPreferences().edit();
		editor.putInt("score_" + leaderboardId + "_" + friend.getId(), score);
		editor.commit();
	}
	private void loadWeeklyLeaderboardFromPrefs(GPPlayingEntity friend, java.lang.String leaderboardId) {
		// In a new week the cached value is discarded, and 0 is stored both on the entity and in
		// the cache.
		if (isCurrentWeek()) {
			int score = getWeeklyLeaderboardPreferences().getInt("score_" + leaderboardId + "_" + friend.getId(), 0);
			friend.setScore(leaderboardId, score);
		} else {
			friend.setScore(leaderboardId, 0);
			saveWeeklyLeaderboardToPrefs(friend, leaderboardId, 0);
		}

	}

	private void loadAllWeeklyPlayerLeaderboards(final LoadedPlayerListener listener) {
		loadedWeeklyPlayerLeaderboardCount=0;
	}

	public void loadPlayer(final LoadedPlayerListener listener) {
		// The previous player is cleared first, so getPlayer returns null when the service reports
		// no current player.
		Player player = Games.Players.getCurrentPlayer(mHelper.getApiClient());
		this.player=null;
		if (player!=null) {
			String imageUri=null;
			// The icon URI is preferred; the hi-res URI is used only when there is no icon, and
			// the URI stays null when both are missing.
			if (player.getIconImageUri()!=null) {
				imageUri=player.getIconImageUri().toString();
			} else if (player.getHiResImageUri()!=null) {
				imageUri=player.getHiResImageUri().toString();
			}

			this.player = new GPPlayingEntity(player.getPlayerId(), player.getDisplayName(), imageUri, this, loadProfileImages);
			loadAllWeeklyPlayerLeaderboards(listener);
		}
	}

	public void loadPlayingFriends(final LoadedFriendsListener listener) {
		// load the cached friends first so we have fast access, then 
		// asynchronously load the friends and other leaderboard data
		loadFriendsFromPrefs();

		PendingResult<Players.LoadPlayersResult> friends=Games.Players.loadConnectedPlayers(mHelper.getApiClient(),false);
		friends.setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {

			@Override
			public void onResult(Players.LoadPlayersResult result) {
				// The cached list is discarded and rebuilt from the connected players, using the
				// same icon-then-hi-res URI choice as loadPlayer.
				playingFriends.clear();
				PlayerBuffer players = result.getPlayers();
				for (int i=0; i<players.getCount();i++) {
					Player player = players.get(i);

					String imageUri=null;
					if (player.getIconImageUri()!=null) {
						imageUri=player.getIconImageUri().toString();
					} else if (player.getHiResImageUri()!=null) {
						imageUri=player.getHiResImageUri().toString();
					}

					playingFriends.add(new GPPlayingEntity(player.getPlayerId(), player.getDisplayName(), imageUri, GoogleGameServices.this, loadProfileImages));
				}
				// The buffer is closed after its entries are copied into GPPlayingEntity objects,
				// and the new list is cached.
				players.close();
				saveFriendsToPrefs();

				loadAllWeeklyFriendsLeaderboards(listener);
			}
		});


	}

	private void saveFriendsToPrefs() {
		SharedPreferences prefs = getWeeklyLeaderboardPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		// Layout is friends_count, then friend_id_<i> per index and <id>_name per friend. For two
		// friends this writes friends_count=2, friend_id_0 and friend_id_1. Older entries past the
		// new count are left behind but never read, because loading stops at friends_count.
		editor.putInt("friends_count", playingFriends.size());
		for (int i=0; i<playingFriends.size();i++) {
			String id=playingFriends.get(i).getId();
			editor.putString("friend_id_" + i, id);
			editor.putString(id+"_name", playingFriends.get(i).getName());

		}
		editor.commit();
	}

	private void loadFriendsFromPrefs() {
		this.playingFriends.clear();
		SharedPreferences prefs = getWeeklyLeaderboardPreferences();
		// Indexes without a stored id are skipped; a missing name becomes an empty string.
		int friendsCount=prefs.getInt("friends_count", 0);
		for (int i=0; i<friendsCount;i++) {
			String id=prefs.getString("friend_id_" + i, null);
			if (id!=null) {
				playingFriends.add(new GPPlayingEntity(id, prefs.getString(id+"_name", ""), null, this, false));
			}
		}

	}

	private boolean isCurrentWeek() {
		// The week is computed at a fixed GMT-8 offset with Sunday as the first day. When no week
		// has been stored yet, the default is the current week, so the first run counts as
		// current.
		Calendar gmt= Calendar.getInstance(TimeZone.getTimeZone("GMT-8"));
		gmt.setFirstDayOfWeek(Calendar.SUNDAY);
		gmt.set(Calendar.YEAR, gmt.get(Calendar.YEAR));
		int savedWeek=getWeeklyLeaderboardPreferences().getInt("week",gmt.get(Calendar.WEEK_OF_YEAR));
		return savedWeek==gmt.get(Calendar.WEEK_OF_YEAR);
	}

	private void saveWeek() {
		// Uses the same calendar setup as isCurrentWeek, so the stored and compared week numbers
		// agree.
		Calendar gmt= Calendar.getInstance(TimeZone.getTimeZone("GMT-8"));
		gmt.setFirstDayOfWeek(Calendar.SUNDAY);
		gmt.set(Calendar.YEAR, gmt.get(Calendar.YEAR));
		SharedPreferences.Editor editor = getWeeklyLeaderboardPreferences().edit();
		editor.putInt("week",gmt.get(Calendar.WEEK_OF_YEAR));
		editor.commit();
	}


	private Game game;
	private Activity activity;
	private Context appContext;
	private ImageManager imageManager;
	private Handler mainHandler;



	@Override
	public void asyncDownloadTexture(final String uri, final ImageDownloader.ImageDownloadFinishedListener listener) {
		// Routes the request to mainHandler's thread, the thread that constructed this object,
		// before ImageManager is used.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				loadTextureOnMainThread(uri, listener);
			}
		});
	}

	private void loadTextureOnMainThread(String uri_, final ImageDownloader.ImageDownloadFinishedListener listener) {
		// A null or empty URI, or a null drawable, means the listener is never called.
		if (uri_!=null && !uri_.isEmpty()) {
			Uri uri = Uri.parse(uri_);
			imageManager.loadImage(new ImageManager.OnImageLoadedListener() {

				@Override
				public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
					if (drawable!=null) {
						// The drawable is encoded to PNG bytes so libGDX can decode them into a
						// Pixmap on this thread.
						Bitmap bitmap = drawableToBitmap(drawable);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						byte[] byteArray = stream.toByteArray();
						final Pixmap pixmap = new Pixmap(byteArray, 0, byteArray.length);

						// The Texture is created in a runnable posted to the libGDX thread. The
						// pixmap is disposed after the texture has been built from it, and the
						// listener receives an empty string as its first argument.
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								Texture tex=new Texture(pixmap);
								listener.imageDownloadFinished("",tex);
								pixmap.dispose();
							}
						});

					}
				}
			}, uri);
		}


	}

	private Bitmap drawableToBitmap (Drawable drawable) {
		Bitmap bitmap=null;
		// A BitmapDrawable's own bitmap is returned directly.
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			return bitmapDrawable.getBitmap();
		}

		// Other drawables are drawn at their intrinsic size into an ARGB_8888 bitmap. This
		// requires positive intrinsic dimensions, because createBitmap throws
		// IllegalArgumentException for -1.
		bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap); 
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight()); 
		drawable.draw(canvas); 
		return bitmap;
	}

	public void setLoadProfileImages(boolean load) {
		this.loadProfileImages=load;
	}

	@Override
	public void share(String msg, String url) {

	}

	@Override
	public void shareScreenshot(String msg) {

	}

	@Override
	public void saveGame(final byte[] saveState) {
		// The counter goes up before the task starts, so an onStop that arrives while the save is
		// pending is deferred.
		savingInProgress++;
		AsyncTask<Void, Void, Boolean>updateTask=new AsyncTask<Void,Void,Boolean>() {

			@Override
			protected void onPreExecute() {

			}


			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean result=true;
				try {
					// await() blocks, which is why the open and commit run in doInBackground. The
					// snapshot is created if it does not exist yet.
					Snapshots.OpenSnapshotResult open = Games.Snapshots.open(getApiClient(), DEFAULT_SNAPSHOT, true, 3).await(); 
					if(open.getStatus().isSuccess()) {

						Snapshot snapshot = open.getSnapshot(); //get the returned Snapshot

						// The payload replaces the snapshot contents, and the commit carries no
						// metadata change.
						snapshot.getSnapshotContents().writeBytes(saveState); //set the data payload for the snapshot

						SnapshotMetadataChange changes = SnapshotMetadataChange.EMPTY_CHANGE; 
						Snapshots.CommitSnapshotResult commit = Games.Snapshots.commitAndClose(getApiClient(), snapshot, changes).await();

						if (!commit.getStatus().isSuccess()) {
							result=false;
						}
					} else {
						result=false;
					}
				}catch(Exception e){
					result=false;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// onPostExecute runs on the main thread after the background work, and performs
				// the stop that was deferred meanwhile. A failed save is retried at the next sign-in.
				savingInProgress--;
				// A failed save sets the flag that onSignInSucceeded checks, so the next sign-in
				// saves again instead of loading.
				if (!result)
					game.getGameState().getSavedGameManager().setFailedToSaveGame(true);
				if (callOnStopAfterSaving) {
					callOnStopAfterSaving=false;
					onStop();
				}
			}

		};
		updateTask.execute();
	}

	@Override
	public boolean isFinishedSaveGameLoad() {
		return finishedSavedGameLoad;
	}

	@Override
	public void loadSavedGame() {
		// Opens the snapshot in the background with the most-recently-modified conflict policy,
		// creating it if it is missing.
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				Snapshots.OpenSnapshotResult result = Games.Snapshots.open(getApiClient(), 
						DEFAULT_SNAPSHOT, true, Snapshots.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).await();

				// hand the snapshot data to the saved game manager if it could be opened
				if(result.getStatus().isSuccess()) {
					Snapshot snapshot = result.getSnapshot();
					try {
						// On an IOException the saved game manager keeps its current data.
						byte[] data = snapshot.getSnapshotContents().readFully();
						game.getGameState().getSavedGameManager().setData(data);

					} catch (IOException e) {
					}
					// The snapshot is only read, so it is discarded rather than committed.
					Games.Snapshots.discardAndClose(getApiClient(), snapshot);
				}
				// The load is marked finished whether or not the snapshot could be opened.
				finishedSavedGameLoad=true;
				return result.getStatus().getStatusCode(); 
			}

			@Override
			protected void onPostExecute(Integer status) {

			}
		};
		task.execute();
	}


}
