/*
 * Callbacks CheckpointManager fires after each checkpoint update and each lost attempt.
 */
package app.screen.game.race;

public interface CheckpointListener {
    public void onCheckpointChanged();
    public void onAttemptLost();
}
