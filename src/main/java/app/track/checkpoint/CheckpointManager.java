/*
 * Keeps a pool of nine CheckpointObject markers and lays them over the race checkpoints held by
 * the CheckpointTracker. When a new map segment is placed, each checkpoint whose position falls
 * inside that segment's chunk takes the first free marker, placed in segment-local coordinates.
 * While a race runs and the camera moves, update recomputes every used marker's position from its
 * checkpoint and its own track canvas, then reapplies the checkpoint rotation. prepareTrackObjects
 * must fill the pool before placement, since placement only draws from it.
 */
package app.track.checkpoint;

import com.badlogic.gdx.math.Vector2;

import app.GameConfig;
import app.RacerGame;
import app.game.Level;
import app.game.physics.MapTileLayer;
import app.screen.game.race.Checkpoint;
import com.racer.app.game.physics.race.CheckpointTracker;
import app.screen.game.race.RaceState;
import app.game.track.ObjectGroup;

public class CheckpointManager extends ObjectGroup{
 
 
    /**
     * Source of the checkpoint list, read again on every placement.
     */
    public CheckpointTracker segments;
    
    public CheckpointManager(RacerGame game, Level level, CheckpointTracker segments) {
        super(game, level);
        this.segments = segments;
    }
    
    @Override
    public void placeObjectsOnNewSegment(MapTileLayer mapTileLayer, Vector2 offset) {
               
        for (int i = 0; i  < segments.getCheckpoints().size(); i++) {
            Checkpoint s = (Checkpoint) segments.getCheckpoints().get(i);
            
            // Only checkpoints inside this chunk get a marker; the world position is shifted by
            // the chunk origin (chunkX * WIDTH, chunkY * HEIGHT) and then by the segment offset,
            // e.g. chunkX 2, x = 2 * WIDTH + 50 and offset.x 0 gives 50.
            if (mapTileLayer.getChunk().isHit(s.getPosition().x, s.getPosition().y)){
                for (int j = 0; j <trackObjects.size(); j++) {                           
                    if (trackObjects.get(j).isFree()){

                        ((CheckpointObject)trackObjects.get(j)).placeAt(
                            mapTileLayer, 
                            s.getPosition().x -  mapTileLayer.getChunkX() * GameConfig.WIDTH + offset.x, 
                            s.getPosition().y - mapTileLayer.getChunkY() * GameConfig.HEIGHT + offset.y, 
                            s,
                            offset);
                        // Stopping at the first free marker gives one checkpoint one marker; if
                        // none is free the checkpoint gets none on this pass.
                        break;
                    }
                }
            }
        }    
    }
    
    @Override
    public void prepareTrackObjects(){
        // Markers are built with the race mode's checkpoint manager, so level.getMode() must be a
        // RaceState here or the cast throws.
        for (int i = 0; i < 9; i++)
            trackObjects.add(new CheckpointObject(game, ((RaceState)level.getMode()).getCheckpointManager(),level));
    }

    @Override
    public void update(float delta, float x, float y) {
        super.update(delta,x,y);
       
        // Same conversion as placement, but from the marker's own canvas chunk and its current
        // offset, so markers follow a segment whose offset changes; nothing is moved while the
        // camera stays still.
        if (level.isRace() && level.getRenderer().getCamera().hasMoved()) {
            
            for (int i = 0; i < trackObjects.size(); i++) {
                
                if (!trackObjects.get(i).isFree()) {
                    ((CheckpointObject)trackObjects.get(i)).setPosition(
                            
                    ((CheckpointObject)trackObjects.get(i)).getSegment().getPosition().x -trackObjects.get(i).getTrackCanvas().getChunkX() * GameConfig.WIDTH+  trackObjects.get(i).getTrackCanvas().getOffset().x,
                    ((CheckpointObject)trackObjects.get(i)).getSegment().getPosition().y - trackObjects.get(i).getTrackCanvas().getChunkY() * GameConfig.HEIGHT + trackObjects.get(i).getTrackCanvas().getOffset().y); 
                    
                    ((CheckpointObject)trackObjects.get(i)).syncTint();
                }
            }
        }
    }
}
