/*
 * Physics view whose step ignores dt. Each step it zeroes horizontal velocity and copies the
 * inherited interpolated value into vertical velocity.
 */
package app.track.mask;

import app.RacerGame;
import app.game.Level;
import app.game.physics.TrackPhysics;

public class LoopingTrackItem extends TrackPhysics {
    public LoopingTrackItem(RacerGame context,
                                 Level raceState) {
        super(context, raceState);
    }

    @Override
    public void step(float dt) {
        this.velocityX = 0f;
        
        this.velocityY = this.interpolated;
    }
}
