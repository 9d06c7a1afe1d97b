/*
 * Connects the game to a sign-in helper and, once signed in, to leaderboard, achievement and
 * cloud-save requests. A request to open the screens of setFlagAt or setAdActive while signed out
 * is remembered in pending fields and starts an interactive sign-in; onSignedIn replays it and
 * onSignInFailed drops it. Achievement reports are checked against a lazily created store so each
 * unlock or step increase is sent once, and submitted scores are recorded in a second store.
 * restoreState keeps at most one cloud-save write in flight and queues the rest. Listeners learn
 * of sign-in success or failure through runnables handed to d.c.a.e_2.a.a.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import d.d.b.b.n.g_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import app.RacerGame;
import app.core.GameView;
import app.core.Listener;
import app.game.state.Snapshot2;
import app.signin.SignInHelper;

public class PlayGamesService implements GameView, SignInHelper.Listener {

	/**
	 * Kept free of duplicates by addListener; the two notification runnables walk every entry.
	 */
	private ArrayList<Listener> listeners = new ArrayList<Listener>();
	private Activity activity;
	private RacerGame game;
	/**
	 * Queued by onSignInFailed; calls onRemoved on each registered listener.
	 */
	private Runnable onStartedTask = new Runnable() {
		@Override
		public void run() {
			for (int i = 0; i < listeners.size(); ++i) {
				listeners.get(i).onRemoved();
			}
		}
	};
	/**
	 * Queued by onSignedIn after the save has been handled; calls onChange on each listener.
	 */
	private Runnable onPausedTask = new Runnable() {
		@Override
		public void run() {
			for (int i = 0; i < listeners.size(); ++i) {
				listeners.get(i).onChange();
			}
		}
	};
	/**
	 * Queued after every placeDrawing outcome, signed in or not, so progress is saved once the
	 * snapshot fields are filled.
	 */
	private Runnable reloadTask = new Runnable() {
		@Override
		public void run() {
			game.getStages().getProgress().save();
		}
	};

	private SignInHelper signIn;
	/**
	 * Reported by isActive; becomes true when sign-in fails, when sign-in succeeds in tutorial
	 * mode, or when the load in loadSavedGame completes, whether or not it read data.
	 */
	private boolean resumed = false;
	private d.c.a.l highscoreStore, achievementStore;

	public PlayGamesService(Activity activity, Context context, RacerGame game) {
		this.activity = activity;
		this.game = game;
		this.resumed = false;
		Handler handler = new Handler();
		d.d.b.b.e.m.a_2.a(context);

	}

	/**
	 * Created on first use under the name "HIGHSCORE" and reused afterwards.
	 */
	public final d.c.a.l getHighscoreStore() {
		if (highscoreStore == null) {
			highscoreStore = d.c.a.e_2.a.a("HIGHSCORE");
		}
		return highscoreStore;
	}

	/**
	 * Created on first use under "ACHIEVEMENTS"; holds the per-achievement unlocked flags and last
	 * sent counts.
	 */
	public final d.c.a.l getAchievementStore() {
		if (achievementStore == null) {
			achievementStore = d.c.a.e_2.a.a("ACHIEVEMENTS");
		}
		return achievementStore;
	}

	/**
	 * Set by onStop; the next loadSavedGame call clears it instead of loading, so only the call
	 * after that reads the cloud save.
	 */
	private boolean mNeedsReload = false;

	public final void syncAll() {
		syncLeaderboard(0);
		syncLeaderboard(1);
		syncLeaderboard(2);
	}

	public final void syncLeaderboard(int id) {
	}

	/**
	 * onStart, isPaused, refresh and the request methods use signIn directly, so this or
	 * ensureSignIn must run before them.
	 */
	public SignInHelper getSignIn() {
		if (signIn == null) {
			signIn = new SignInHelper(activity, this);
		}
		return signIn;
	}

	@Override
	public boolean isActive() {
		return resumed;
	}

	@Override
	public void onStart() {
		signIn.signIn(false, false);
	}

	@Override
	public void onStop() {
		mNeedsReload = true;
	}

	@Override
	public boolean isPaused() {
		return signIn.isSignedIn();
	}

	@Override
	public void refresh() {
		signIn.autoSignIn();
	}

	public void onActivityResult(int request, int result, Intent data) {
		signIn.onActivityResult(request, result, data);
	}

	@Override
	public void clear() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlayGamesService.this.signIn.signIn(true, true);
			}
		});
	}

	@Override
	public void onSignedIn() {
		// Order: scores sync, then the save is restored (local save first, else the cloud save, or
		// in tutorial mode only resumed is set), then listeners are notified, then at most one
		// pending request is replayed.
		syncAll();
		if (!game.isTutorialEnabled()) {
			if (game.getStages().getSaves().hasSave()) {
				game.getStages().getSaves().loadSave();
			} else {
				loadSavedGame();
			}
		} else {
			this.resumed = true;
		}
		d.c.a.e_2.a.a(onPausedTask);
		// run the request that was waiting for the sign-in
		if (pendingLeaderboard) {
			pendingLeaderboard = false;
			// Passing show false means that if sign-in has lapsed again, the replay does nothing
			// instead of starting another sign-in.
			setFlagAt(pendingBoardX, pendingBoardY, false);
		} else if (pendingAchievements) {
			pendingAchievements = false;
			setAdActive(false);
		}
	}

	@Override
	public void onSignInFailed() {
		this.resumed = true;
		// Cleared so a later successful sign-in does not replay requests made before this failure.
		pendingLeaderboard = false;
		pendingAchievements = false;
		d.c.a.e_2.a.a(onStartedTask);
	}

	private boolean pendingLeaderboard = false;
	private boolean pendingAchievements = false;
	private int pendingBoardX, pendingBoardY;

	@Override
	public void setFlagAt(final int x, final int y, boolean show) {
		// Signed in: an x of -1 opens nothing; otherwise the id for (x, y) is resolved and its
		// intent started with request code 2.
		if (signIn.isSignedIn()) {
			if (x != -1) {
				String leaderboard = leaderboardId(x, y);
				d.d.b.b.i.c_2.b(activity, d.d.b.b.c.a.f.a_2.a(activity))
						.a(leaderboard)
						.a(new d.d.b.b.n.e_2<Intent>() {
							@Override
							public void a(Intent i) {
								activity.startActivityForResult(i, 2);
							}
						});
			}
		} else {
			// Signed out with show false does nothing; with show true the coordinates are kept for
			// onSignedIn and an interactive sign-in starts on the UI thread.
			if (show) {
				pendingLeaderboard = true;
				pendingBoardX = x;
				pendingBoardY = y;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PlayGamesService.this.signIn.signIn(true, true);
					}
				});
			}
		}
	}

	public final String leaderboardId(int x, int y) {
		// Example: x 1 and y 2 give the key "leaderboard_1_2_id", which is looked up in the game's
		// strings.
		String strId = "leaderboard_" + x + "_" + y + "_id";
		return game.getStrings().get(strId);
	}

	@Override
	public void setAdActive(boolean show) {
		// Same pattern as setFlagAt, using request code 3 and no coordinates to remember.
		if (signIn.isSignedIn()) {
			d.d.b.b.i.c_2.a(activity, d.d.b.b.c.a.f.a_2.a(activity)).h()
					.a(new d.d.b.b.n.e_2<Intent>() {
						@Override
						public void a(Intent i) {
							activity.startActivityForResult(i, 3);
						}
					});

		} else {
			if (show) {
				pendingAchievements = true;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PlayGamesService.this.signIn.signIn(true, true);
					}
				});

			}
		}
	}

	@Override
	public void setLongAt(int x, final int y, final long value) {
		if (signIn.isSignedIn()) {
			String leaderboard = leaderboardId(x, y);
			d.d.b.b.i.c_2.b(activity, d.d.b.b.c.a.f.a_2.a(activity)).a(
					leaderboard, value);
			// Recorded per x only, under a key such as "0_gs_submitted", after an int cast; y is
			// not part of the key, and nothing is recorded while signed out.
			getHighscoreStore().a(x + "_gs_submitted",
					(int) value);
			getHighscoreStore().flush();
		}
	}

	@Override
	public void showMessage(String achievement) {
		if (signIn.isSignedIn()) {
			// The flag defaults to false, so the first signed-in call for a name sends it and sets
			// the flag, and later calls send nothing; calls while signed out set nothing.
			boolean notify = !getAchievementStore().a(
					achievement + "_gs_unlocked_v2", false);
			if (notify) {
				d.d.b.b.i.c_2
						.a(activity,
								d.d.b.b.c.a.f.a_2.a(activity))
						.a(achievement);
				getAchievementStore().b(
						achievement + "_gs_unlocked_v2", true);
				getAchievementStore().flush();
			}
		}
	}

	@Override
	public void showCount(String achievement, int count) {
		if (signIn.isSignedIn()) {
			// Only the increase over the stored count is sent. Example: stored 3 and count 5 sends
			// 2 and stores 5; a later count of 4 gives -1, sends nothing and keeps 5.
			int oldCount = getAchievementStore().b(achievement + "_gs_value", 0);
			int notify = count - oldCount;
			if (notify > 0) {
				d.d.b.b.i.c_2.a(activity, d.d.b.b.c.a.f.a_2.a(activity)).a(achievement, notify);
				getAchievementStore().a(achievement + "_gs_value", count);
				getAchievementStore().flush();
			}
		}
	}

	@Override
	public void placeDrawing(final int x, final int y, final int id, final Snapshot2 snapshot) {
		if (signIn.isSignedIn()) {
			String leaderboard = leaderboardId(x, y);
			d.d.b.b.i.c_2.b(activity, d.d.b.b.c.a.f.a_2.a(activity)).a(leaderboard, id, 0, 10)
					.a(new d.d.b.b.n.c_2<d.d.b.b.i.b_2<d.d.b.b.i.g_2.a_2>>() {
						@Override
						public void a(g_2<d.d.b.b.i.b_2<d.d.b.b.i.g_2.a_2>> t) {
							// The keys are set before the result is checked, so they are filled on
							// success and failure alike.
							snapshot.keyOne = x;
							snapshot.keyTwo = y;
							snapshot.keyThree = id;
							if (t.e()) {
								snapshot.valid = true;
								// Entries are replaced only on success; a failed load leaves
								// earlier entries in place with valid false.
								snapshot.entries.clear();
								d.d.b.b.i.g_2.a_2 leaderboard = t.b().a();
								for (d.d.b.b.i.m.e_2 s : leaderboard.r0()) {
									Snapshot2.SnapshotEntry e = new Snapshot2.SnapshotEntry();
									e.body = s.x0();
									e.title = s.i0();
									e.tag = s.o0();
									snapshot.entries.add(e);
								}
								// release the loaded scores
								t.b().a().a();
							} else {
								snapshot.valid = false;
							}
							d.c.a.e_2.a.a(reloadTask);
						}
					});
		} else {
			// Signed out, the snapshot gets the same keys and is marked invalid without a request,
			// and progress is still saved.
			snapshot.keyOne = x;
			snapshot.keyTwo = y;
			snapshot.keyThree = id;
			snapshot.valid = false;
			d.c.a.e_2.a.a(reloadTask);
		}
	}

	/**
	 * restoreState increments this only when it is zero, so it stays at 0 or 1.
	 */
	private int mPendingSaves = 0;
	/**
	 * Queued states are written one by one in arrival order, each started from the previous
	 * write's callback.
	 */
	private Queue<byte[]> mPendingSaveQueue = new LinkedBlockingDeque<byte[]>();
	private boolean mSaveDeferred = false;

	/**
	 * Sets the flag only while a write is in flight; the write callbacks clear it once the queue
	 * has drained.
	 */
	public void markSaveDeferred() {
		if (mPendingSaves != 0) {
			mSaveDeferred = true;
		}
	}

	public void loadSavedGame() {
		if (!isReloadNeeded()) {
			final SnapshotsClient snapshotsClient = d.d.b.b.i.c_2
					.c(activity, d.d.b.b.c.a.f.a_2.a(activity));
			// On success the bytes go to the stages' save restore, and the snapshot is discarded
			// and closed even if reading threw.
			snapshotsClient.a("defaultSnapshot", true, 4).a(
					new d.d.b.b.n.c_2<SnapshotsClient.a_2<Snapshot>>() {
						@Override
						public void a(
								final g_2<SnapshotsClient.a_2<Snapshot>> dataOrConflict) {

							if (dataOrConflict.e()) {
								Snapshot snapshot = dataOrConflict.b().a();
								byte[] savedData;
								// Opening the snapshot was a success.
								try {
									// Extract the raw data from the snapshot.
									savedData = snapshot.b0().c0();
									game.getStages().getSaves().restoreState(savedData);
								} catch (IOException e) {
									e.printStackTrace();
								}
								snapshotsClient.discardAndClose(snapshot);
							}
							resumed = true;
						}
					});
		} else {
			mNeedsReload = false;
		}
	}

	/**
	 * Writes the given bytes into the "defaultSnapshot" cloud save, one write at a time. Example:
	 * calls with A and then B before A finishes write A, queue B, and start B from A's completion
	 * callback.
	 */
	@Override
	public void restoreState(final byte[] state) {
		if (mPendingSaves > 0) {
			// a write is still running; this state is written after it
			mPendingSaveQueue.add(state);
			return;
		}
		++mPendingSaves;
		final SnapshotsClient snapshotsClient = d.d.b.b.i.c_2
				.c(
						activity,
						d.d.b.b.c.a.f.a_2.a(activity));
		snapshotsClient.a("defaultSnapshot", true, 4).a(
				new d.d.b.b.n.c_2<SnapshotsClient.a_2<Snapshot>>() {
					@Override
					public void a(g_2<SnapshotsClient.a_2<Snapshot>> t) {
						if (t.e()) {
							Snapshot snapshot = t.b().a();
							d.d.b.b.i.o.b_2.a_2 builder =
									new d.d.b.b.i.o.b_2.a_2();
							// The metadata change is built from the stages' current save state,
							// while the data written is the state argument.
							builder.a(game.getStages().getSaves().getState());
							d.d.b.b.i.o.b_2 metadataChange = builder.a();
							snapshot.b0().a(state);
							snapshotsClient.a(snapshot, metadataChange).a(
									new d.d.b.b.n.c_2<SnapshotMetadata>() {
										@Override
										public void a(
												final g_2<SnapshotMetadata> t) {
											// Decremented first so the recursive restoreState sees
											// zero and starts the next queued write instead of
											// queuing it again.
											--mPendingSaves;
											if (!mPendingSaveQueue.isEmpty()) {
												restoreState(mPendingSaveQueue.poll());
											} else {
												if (mSaveDeferred) {
													markSaveDeferred();
													mSaveDeferred = false;
												}
											}
										}
									});
						} else {
							// A failed open is handled like a finished write, so the queue keeps
							// draining.
							--mPendingSaves;
							if (!mPendingSaveQueue.isEmpty()) {
								restoreState(mPendingSaveQueue.poll());
							} else if (mSaveDeferred) {
								markSaveDeferred();
								mSaveDeferred = false;
							}
						}
					}
				});
	}

	public void ensureSignIn() {
		if (signIn == null) {
			getSignIn();
		}
	}

	public final boolean isReloadNeeded() {
		return mNeedsReload;
	}

	@Override
	public void addListener(Listener l) {
		// Adding the same listener twice keeps one entry, so it is notified once.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	@Override
	public void removeListener(Listener l) {
		listeners.remove(l);
	}
}
