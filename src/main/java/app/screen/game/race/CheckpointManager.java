/*
 * Tracks a level's checkpoints, the one last reached and the restart attempts left. The
 * constructor loads checkpoints from the level's first Checkpoints section. updateProgress and
 * loseAttempt change the shared state and notify listeners in registration order. saveCheckpoints
 * writes the list back to that same section. An index of -1 means no checkpoint has been reached,
 * and the getters then return null or zero.
 */
package app.screen.game.race;

import com.badlogic.gdx.math.Vector2;

import app.RacerGame;
import app.data.DataSection;
import app.data.DataValue;
import app.level.Drawing2;

import java.util.ArrayList;
import java.util.List;

public class CheckpointManager {
    private RacerGame game;
    private Drawing2 level;
    private ArrayList<Checkpoint> checkpoints = new ArrayList<Checkpoint>();
    /**
     * -1 means none reached; updateProgress sets a real index and clearCheckpoint returns it to
     * -1.
     */
    private int currentIndex = -1;
    private float progress;
    /**
     * Restored to 3 whenever a further checkpoint is reached; loseAttempt counts it down with no
     * lower bound.
     */
    private int attempts = 3;
    private ArrayList<CheckpointListener> listeners = new ArrayList<CheckpointListener>();

    public CheckpointManager(RacerGame game, Drawing2 level) {
        this.game = game;
        this.level = level;

        // Only the first Checkpoints section is read; a level without one yields an empty list.
        List<DataSection> sections = level.getDrawing().findSections ("Checkpoints");
        if (sections.size () > 0) {
            List<DataSection> checkpointSections = sections.get (0).findSections ("Checkpoint");
            for (int i = 0; i < checkpointSections.size (); i++) {
                checkpoints.add(new Checkpoint(checkpointSections.get (i), i));
            }
        }
    }

    /**
     * Callers must pass an index inside the loaded list, since the getters index checkpoints
     * directly. Example: at index 1, reaching 2 restores 3 attempts and resets the levels, while
     * reaching 1 again keeps the attempts.
     */
    public void updateProgress (int checkpointIndex, float nextProgress) {
        // A further checkpoint was reached, so the attempts are reset.
        if (currentIndex < checkpointIndex) {
            attempts = 3;
            game.getLevels().reset();
        }
        currentIndex = checkpointIndex;
        progress = nextProgress;
        for (int i = 0; i < listeners.size (); i++) {
            listeners.get (i).onCheckpointChanged ();
        }
    }

    public Checkpoint getCurrentCheckpoint () {
        if (hasCheckpoint ()) {
            return checkpoints.get (currentIndex);
        }
        return null;
    }

    public float getCurrentDistance () {
        if (hasCheckpoint ()) {
            return checkpoints.get(currentIndex).getDistance();
        }
        return 0;
    }

    public Vector2 getCurrentPosition () {
        if (hasCheckpoint ()) {
            return checkpoints.get(currentIndex).getPosition();
        }
        return null;
    }

    public float getProgress () {
        return progress;
    }

    public int getAttempts () {
        return attempts;
    }

    public boolean hasCheckpoint () {
        return (currentIndex != -1);
    }

    public void clearCheckpoint () {
        currentIndex = -1;
    }

    public void loseAttempt () {
        attempts--;
        for (int i = 0; i < listeners.size (); i++) {
            listeners.get (i).onAttemptLost ();
        }
    }

    /**
     * Reuses the first Checkpoints section after emptying it, or appends a new one. Checkpoints
     * are written in list order, which becomes the index order the constructor assigns on the next
     * load.
     */
    public void saveCheckpoints () {
        DataSection output = null;
        List<DataSection> sections = level.getDrawing().findSections ("Checkpoints");
        if (sections.size () > 0) {
            output = sections.get (0);
            output.getSubsections().clear();
            output.getValues().clear();
        } else {
            output = new DataSection("Checkpoints", "");
            level.getDrawing().getSubsections ().add(output);
        }
        for (int i = 0; i < checkpoints.size(); i++) {
            // Write out the position, distance and rotation of the checkpoint.
            DataSection checkpoint = new DataSection("Checkpoint", "");
            checkpoint.getValues().add (new DataValue ("position", checkpoints.get(i).getPosition (), Vector2.class));
            checkpoint.getValues().add (new DataValue ("distance", checkpoints.get(i).getDistance (), float.class));
            checkpoint.getValues().add (new DataValue ("rotation", checkpoints.get(i).getRotation (), float.class));
            output.getSubsections ().add(checkpoint);
        }
    }

    /**
     * Returns the live list, so changes made through it are what saveCheckpoints writes.
     */
    public ArrayList<Checkpoint> getCheckpoints () {
        return checkpoints;
    }

    public void addListener (CheckpointListener listener) {
        listeners.add (listener);
    }
}
