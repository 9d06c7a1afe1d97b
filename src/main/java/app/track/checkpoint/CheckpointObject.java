/*
 * Draws one race checkpoint and reports when the player touches it. placeAt stores the checkpoint
 * and turns every sprite to its rotation, and updatePosition moves the sprites. draw always shows
 * the inactive marker and, once the tracker's distance reaches this checkpoint, adds layered
 * shadow, glow and inside sprites, one stack per attempt. Hits are tested against the inactive
 * sprite's box and forwarded to the tracker with the clock time.
 */
package app.track.checkpoint;

import com.badlogic.gdx.math.Vector2;

import app.RacerGame;
import app.game.Level;
import app.game.physics.MapTileLayer;
import app.screen.game.race.Checkpoint;
import com.racer.app.game.physics.race.CheckpointTracker;
import app.game.track.TrackObject;
import d.c.a.r.o.j;

public class CheckpointObject extends TrackObject {
    
    public Level level;
    public Checkpoint segment;
    /**
     * Drawn on every frame; its j() box is the hit area.
     */
    public j inactiveSprite;
    /**
     * Only the first getAttempts() entries of each of these arrays are drawn.
     */
    public j[] insideSprites = new j[3];
    public j[] dropShadowSprites = new j[3];
    public j[] glowSprites = new j[3];

    public CheckpointTracker segments;
    public CheckpointObject(RacerGame game, CheckpointTracker segments, Level level) {
        super(game);
        this.level = level;
        this.segments = segments;

        inactiveSprite = game.getAtlas().a("checkpointInactive");
        inactiveSprite.a(inactiveSprite.q() * 0.5f, inactiveSprite.l() * 0.5f);

        // For i = 0, 1, 2 the shift (i - 1) * 30 is -30, 0 and +30; the constructor subtracts it
        // from the second argument and updatePosition adds it.
        for (int i = 0; i < 3; i++) {

            insideSprites[i] = game.getAtlas().a("checkpointInside");
            insideSprites[i].a(insideSprites[i].q() * 0.5f, insideSprites[i].l() * 0.5f - (i - 1) * 30);

            dropShadowSprites[i] = game.getAtlas().a("checkpointDropShadow");
            dropShadowSprites[i].a(dropShadowSprites[i].q() * 0.5f, dropShadowSprites[i].l() * 0.5f - (i - 1) * 30);

            glowSprites[i] = game.getAtlas().a("checkpointGlow");
            glowSprites[i].a(glowSprites[i].q() * 0.5f, glowSprites[i].l() * 0.5f - (i - 1) * 30);
        }
    }
       
    /**
     * Must run before draw, syncTint or update reads segment; applies the checkpoint rotation to
     * all ten sprites (one inactive plus three each of inside, shadow and glow).
     */
    public void placeAt(MapTileLayer tileLayer, float px, float py, Checkpoint segment, Vector2 offset) {
        this.segment = segment;
        super.activate(tileLayer, px, py, offset);
        inactiveSprite.c(segment.getRotation());
        for (int i  = 0; i < 3; i++) {
            insideSprites[i].c(segment.getRotation());
            dropShadowSprites[i].c(segment.getRotation());
            glowSprites[i].c(segment.getRotation());
        }
    }  
    
    /**
     * Reapplies the stored checkpoint rotation to all ten sprites, exactly as placeAt does; the
     * manager calls it after each reposition.
     */
    public void syncTint(){
        inactiveSprite.c(segment.getRotation());
        for (int i  = 0; i < 3; i++) {
            insideSprites[i].c(segment.getRotation());
            dropShadowSprites[i].c(segment.getRotation());
            glowSprites[i].c(segment.getRotation());
        }        
    }
    
    /**
     * Left empty because CheckpointManager.update drives the position.
     */
    @Override
    public void update(float delta) {
     
    }
    
	@Override
	public void draw(float delta) {
         
        inactiveSprite.a(game.getAssets());

        // Before the tracker's current distance reaches this checkpoint's distance only the
        // inactive sprite shows.
        if (segments.getCurrentDistance() >= segment.getDistance()) {

            // GL_DST_COLOR, GL_ONE_MINUS_SRC_ALPHA
            game.getAssets().a(774, 771);
            // The passes run in a fixed order, shadows, glows, then insides, each under its own
            // blend setting; the last setting stays in effect after draw returns.
            for (int i = 0; i < segments.getAttempts(); i++)
                dropShadowSprites[i].a(game.getAssets());

            // GL_ONE, GL_ONE_MINUS_SRC_COLOR
            game.getAssets().a(1, 769);
            for (int i = 0; i < segments.getAttempts(); i++)
                glowSprites[i].a(game.getAssets());

            // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
            game.getAssets().a(770, 771);
            for (int i  = 0; i < segments.getAttempts(); i++) {
                insideSprites[i].a(game.getAssets());
            }
        }
	}
    /**
     * The size arguments are ignored; only the point is tested.
     */
    @Override
    public boolean isHit(float x, float y, float width, float height) {
        return isHit(x,y);
    }  

    @Override
    public void updatePosition(float px, float py) {
        // Subtracts half of each sprite's q() and l(), the same halves used in the constructor.
        inactiveSprite.b(px - inactiveSprite.q() * 0.5f, py - inactiveSprite.l() * 0.5f);
        for (int i = 0; i < 3; i++) {
            insideSprites[i].b(px - insideSprites[i].q() * 0.5f, py - insideSprites[i].l() * 0.5f  + (i - 1) * 30);
            dropShadowSprites[i].b(px - dropShadowSprites[i].q() * 0.5f, py - dropShadowSprites[i].l() * 0.5f + (i - 1) * 30);
            glowSprites[i].b(px - glowSprites[i].q() * 0.5f, py - glowSprites[i].l() * 0.5f + (i - 1) * 30);
        }
    }
    
    @Override
    public void wasHitByPlayer() {
        // Sends this checkpoint's index and the mode clock's current time; repeated hits are not
        // filtered here.
        segments.updateProgress(segment.getIndex(), level.getMode().getClock().getTime());
    }
    
 
    @Override
    public boolean isHit(float x, float y){
        // Edges are inclusive, so a point lying exactly on the border of the j() box counts as a
        // hit.
        return inactiveSprite.j().c() <= x && 
               inactiveSprite.j().c() + inactiveSprite.j().b() >= x && 
               inactiveSprite.j().d() <= y && 
               inactiveSprite.j().d() + inactiveSprite.j().a() >= y ;
    }

    public Checkpoint getSegment() {
        return segment;
    }
}
