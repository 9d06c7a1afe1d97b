/*
 * Tracks which snapshot the listeners should see for the selected stage, the selected track and a
 * third key the caller passes in. refresh marks every listener stale, records the three keys and
 * hands the shared snapshot object to the sound request under the same keys. dispatch forwards
 * that object only when the keys it carries equal the recorded ones, so refresh must come first
 * and a dispatch with other keys does nothing.
 */
package app.game.state;

import app.RacerGame;

import java.util.ArrayList;

public class ProgressWatcher {

	public static class Snapshot2 {
		public static class SnapshotEntry {
			public String tag;
			public String body;
			public String title;
		}

		public ArrayList<SnapshotEntry> entries = new ArrayList<SnapshotEntry>();
		public int keyOne;
		public int keyTwo;
		public int keyThree;
		/**
		 * When false, a matching dispatch calls onIdle on each listener instead of onSnapshot.
		 */
		public boolean valid;
	}

	public interface Listener {
		public void onStale();

		public void onSnapshot(ArrayList<Snapshot2.SnapshotEntry> entries);

		public void onIdle();
	}

	public int keyOne;
	public int keyTwo;
	public int keyThree;
	public RacerGame game;
	public ArrayList<Listener> listeners;
	public Snapshot2 snapshot;

	public ProgressWatcher(RacerGame game) {
		this.snapshot = new Snapshot2();
		this.listeners = new ArrayList<ProgressWatcher.Listener>();
		this.game = game;
	}

	public void refresh(int average) {
		for (int i = 0; i < this.listeners.size(); i++) {
			this.listeners.get(i).onStale();
		}

		this.keyOne = this.game.getStages().getSelectedStage().getId();
		this.keyTwo = this.game.getStages().getSelectedTrack().getId();
		this.keyThree = average;
		this.game.getSound().requestSnapshot(keyOne, keyTwo, keyThree, snapshot);
	}

	public void dispatch() {
		// only deliver a snapshot that belongs to the current keys
		if (this.snapshot.keyOne == this.keyOne
				&& this.snapshot.keyTwo == this.keyTwo
				&& this.snapshot.keyThree == this.keyThree) {
			if (this.snapshot.valid) {
				for (int i = 0; i < this.listeners.size(); i++) {
					this.listeners.get(i).onSnapshot(snapshot.entries);
				}
			} else {
				for (int i = 0; i < this.listeners.size(); i++) {
					this.listeners.get(i).onIdle();
				}
			}
		}
	}

	/**
	 * Repeats refresh with the last third key, so a changed stage or track selection is picked up.
	 */
	public void refreshCurrent() {
		refresh(keyThree);
	}

	public void addListener(Listener listener) {
		if (!this.listeners.contains(listener))
			this.listeners.add(listener);
	}

	public void clearListeners() {
		this.listeners.clear();
	}

}
