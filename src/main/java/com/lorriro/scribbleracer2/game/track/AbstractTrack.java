/*
 * Base class for a track made of several track canvases that scroll and rotate. init builds the
 * canvases, segments and scroller, then starts the objects manager. Each update advances the
 * scroller, rebuilds three rotation matrices from its angle and updates the canvases; any canvas
 * that reports a new segment goes to the track objects manager. Drawing, disposal, mask lookups
 * and on-track tests loop over the canvases, and subclasses supply the canvases, segments,
 * scroller and reset steps. findNearTrackCenter probes pixels through the input transformation to
 * find the middle of the nearest on-track run.
 */
package com.lorriro.scribbleracer2.game.track;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectsManager;

public abstract class AbstractTrack  {
    /**
     * Scratch vectors used by findNearTrackCenter; the Vector2 it returns is tempVector itself, so
     * a caller must copy it before the next call overwrites it.
     */
    private Vector2 tempVector = new Vector2();
    private Vector3 tempVector3 = new Vector3();
    /**
     * Null until init calls createScroller, so reset, start, stop, pause and update all need init
     * to have run first.
     */
    private AbstractScroller scroller;

    protected TrackCanvas[] trackCanvases;
    /**
     * Rebuilt on every update as a rotation by the scroller's angle about the centre of the
     * GAME_WIDTH by GAME_HEIGHT area.
     */
    protected Matrix4 transformation = new Matrix4();
    /**
     * Same angle as transformation, but its pivot y is shifted by FULL_GAME_HEIGHT - GAME_HEIGHT;
     * findNearTrackCenter maps every probe point through the level track's copy of this matrix.
     */
    protected Matrix4 inputTransformation = new Matrix4();
    /**
     * Same pivot as transformation but with the negated angle, which is how the same turn appears
     * in a frame whose y axis points the other way.
     */
    protected Matrix4 transformationFlippedY = new Matrix4();

    /**
     * Copied from inputTransformation at the start of update, before it is rebuilt, so during a
     * frame it holds the previous frame's matrix.
     */
    protected Matrix4 lastInputTransformation = new Matrix4();

    protected Game game;
    protected TrackObjectsManager trackObjectsManager;
    protected Level level;

    public AbstractTrack(Game game, Level level) {
        this.game = game;
        this.level = level;
        this.trackObjectsManager = new TrackObjectsManager(level);
    }

    /**
     * Order matters here: segments are built after the canvases, and trackObjectsManager.init runs
     * last, once the scroller exists.
     */
    public void init(){
        initCanvases();
        initTrackSegments();
        scroller = createScroller();
        trackObjectsManager.init();
    }

    /**
     * Rebuilds only the canvases and segments; the scroller and the objects manager keep their
     * current state.
     */
    public void reInit(){
        initCanvases();
        initTrackSegments();
    }

    protected abstract void initCanvases();

    /**
     * The scroller and objects are reset before the subclass hooks for the track and the canvases.
     */
    public void reset(){
        scroller.reset();
        trackObjectsManager.reset();
        resetTrack();
        resetCanvas();
    }

    public void start(){
        scroller.start();
    }

    public void stop(){
        scroller.stop();
    }

    public void pause(){
        scroller.pause();
    }

    public void drawLines(){
        // Lines are drawn only while the play controller reports playing, whereas drawFBOs draws
        // visible canvases in every state.
        if(level.getPlayController().isPlaying()){
            for (int i = 0; i < trackCanvases.length; i++) {
                if(trackCanvases[i].isVisible()){
                    trackCanvases[i].drawLines();
                }
            }
        }
    }

    public void drawFBOs(){
        for (int i = 0; i < trackCanvases.length; i++) {
            if(trackCanvases[i].isVisible()){
                trackCanvases[i].draw();
            }
        }
    }

    /**
     * Runs in a fixed order each frame: canvas lines, canvas FBOs, the head start display, then
     * the track objects.
     */
    public void draw(){
        drawLines();
        drawFBOs();
        level.getPlayController().getHeadStartManager().draw();
        trackObjectsManager.draw();
    }

    public void update(float dt) {
        // The scroller advances first, so the matrices below use this frame's rotation.
        scroller.update(dt);
        lastInputTransformation.set(inputTransformation);

        transformation.idt();
        // Translate to the centre, rotate, then translate back, so the turn pivots on the centre
        // of the area rather than on the origin.
        transformation.translate(Configuration.GAME_WIDTH * 0.5f, Configuration.GAME_HEIGHT * 0.5f,0);
        transformation.rotate(0, 0, 1,getScroller().getRotation());
        transformation.translate(-Configuration.GAME_WIDTH * 0.5f, -Configuration.GAME_HEIGHT * 0.5f,0);

        inputTransformation.idt();
        // The pivot y is GAME_HEIGHT * 0.5 + (FULL_GAME_HEIGHT - GAME_HEIGHT); for example, with
        // heights of 800 and 900 the pivot moves from y 400 to y 500.
        inputTransformation.translate(Configuration.GAME_WIDTH * 0.5f, Configuration.GAME_HEIGHT * 0.5f + (Configuration.FULL_GAME_HEIGHT - Configuration.GAME_HEIGHT),0);
        inputTransformation.rotate(0, 0, 1,getScroller().getRotation());
        inputTransformation.translate(-Configuration.GAME_WIDTH * 0.5f, -Configuration.GAME_HEIGHT * 0.5f -  (Configuration.FULL_GAME_HEIGHT - Configuration.GAME_HEIGHT),0);

        transformationFlippedY.idt();
        transformationFlippedY.translate(Configuration.GAME_WIDTH * 0.5f, Configuration.GAME_HEIGHT * 0.5f,0);
        transformationFlippedY.rotate(0, 0, 1,-getScroller().getRotation());
        transformationFlippedY.translate(-Configuration.GAME_WIDTH * 0.5f, -Configuration.GAME_HEIGHT * 0.5f,0);

        // The scroller can end a rewind only while one is running, and it checks after its own
        // update for this frame.
        if(scroller.isRewindingToCheckpoint()){
            scroller.maybeStopRewindingToCheckpoint();
        }

        // Each canvas whose update returns true is passed to newSegment before
        // trackObjectsManager.update, so the objects manager sees that segment in the same frame.
        for (int i = 0; i < trackCanvases.length; i++){
            if (trackCanvases[i].update(dt)){
                trackObjectsManager.newSegment(trackCanvases[i]);
            }
        }
        trackObjectsManager.update(dt);
    }

    public abstract void initTrackSegments();

    /**
     * @param x screen coords
     * @param y screen coords
     */
    public int getMaskColorAtPosition(float x, float y) {
        // -1 means that no canvas has reported a colour. Once a canvas returns any other value,
        // the later canvases are not queried and that value is returned. Each lookup shifts y by
        // GAME_HEIGHT - FULL_GAME_HEIGHT, so with heights of 800 and 900 a y of 650 is queried as
        // 550. With no canvases the result is -1.
        int result = -1;
        for(int i = 0; i < trackCanvases.length; i++){
            if(result == -1) result = trackCanvases[i].getMaskColorAtPosition(x, y - (Configuration.FULL_GAME_HEIGHT - Configuration.GAME_HEIGHT));
        }

        return result;
    }

    /**
     * @param x screen coords
     * @param y screen coords
     */
    public boolean isPositionOnTrack(float x, float y) {
        // True only if at least one canvas reports the point on track and the objects manager also
        // accepts it. Once one canvas says yes, the || skips the rest. The manager gets y mirrored
        // as FULL_GAME_HEIGHT - y, so with a full height of 900 a y of 200 becomes 700. With no
        // canvases the result is false.
        boolean result = false;
        for(int i = 0; i < trackCanvases.length; i++){
            if(result || trackCanvases[i].isPositionOnTrack(x, y)) result = true;
        }

        if(result && getTrackObjectsManager().isPositionOnTrack(x, Configuration.FULL_GAME_HEIGHT - y)){
            result = true;
        }else{
            result = false;
        }

        return result;
    }

    /**
     * These are base defaults that return fixed values and ignore any state.
     */
    public boolean gameOver() {
        return true;
    }

    public boolean isCheckpointAvailable() {
        return false;
    }

    public abstract AbstractScroller createScroller();

    public AbstractScroller getScroller() {
        return scroller;
    }

    public abstract AbstractTrackSegment [] getSegments();

    public abstract AbstractTrackSegment getSegmentForGridPos(long x, long y);

    public TrackCanvas[] getTrackCanvases() {
        return trackCanvases;
    }

    /**
     * Canvases are disposed first, then the objects manager.
     */
    public void dispose(){
        for(int i = 0; i < trackCanvases.length; i++){
            trackCanvases[i].dispose();
        }

        trackObjectsManager.dispose();
    }

    public TrackObjectsManager getTrackObjectsManager(){
        return trackObjectsManager;
    }

    protected abstract void resetCanvas();

    protected abstract void resetTrack();

    /**
     * Looks for the centre of the nearest stretch of track along row atY, or along column atX if
     * that row has none. Inputs are in the coordinates that inputTransformation maps from, and
     * each probe is mapped through the level track's input transformation before isPositionOnTrack
     * is called. The centre is clamped inside the border margins, mapped the same way and returned
     * in the shared tempVector. The result is null if no track is found, or if the chosen run
     * reaches the scan limit without leaving the track.
     */
    public Vector2 findNearTrackCenter(float atX, float atY, float trackBorderLeft, float
            trackBorderRight, float trackBorderTop, float trackBorderBottom) {

        boolean foundDl = false;
        boolean foundDr = false;
        int dl = -1;
        int dr = -1;
        // The left scan runs from atX down to 1 (column 0 is never probed) and stops at the first
        // on-track pixel. atX itself is probed by both scans.
        for (int d = (int)atX; d > 0; d--){
            if(!foundDl) {
                tempVector3.set(d,atY,0);
                tempVector3.mul(level.getTrack().getInputTransformation());
                if(isPositionOnTrack(tempVector3.x,tempVector3.y)){
                    foundDl = true;
                    dl = d;
                    break;
                }
            }
        }

        // The right scan runs from atX up to GAME_WIDTH - 1.
        for (int d = (int)atX; d < Configuration.GAME_WIDTH; d++){
            if(!foundDr) {
                tempVector3.set(d,atY,0);
                tempVector3.mul(level.getTrack().getInputTransformation());
                if(isPositionOnTrack(tempVector3.x,tempVector3.y)){
                    foundDr = true;
                    dr = d;
                    break;
                }
            }
        }

        if(foundDr && foundDl) {
            // The nearer edge wins; on equal distances the right edge is used, because the test is
            // strict.
            if (Math.abs(dl - atX) < Math.abs(dr - atX)) {
                dr = dl;
                // Walks further left until it leaves the track, so the run spans dl2 + 1 to dl.
                // For example, with dl 50 and the first off-track pixel at 30, the centre is 31 +
                // 20 * 0.5 = 41.
                for (int dl2 = dl; dl2 > 0; dl2--) {
                    tempVector3.set(dl2, atY, 0);
                    tempVector3.mul(level.getTrack().getInputTransformation());
                    if (!isPositionOnTrack(tempVector3.x, tempVector3.y)) {
                        tempVector3.set(dl2+1 + (dr -(dl2)) *0.5f, atY, 0);
                        // x is clamped to [trackBorderLeft, GAME_WIDTH - trackBorderRight] and y
                        // to [trackBorderTop, FULL_GAME_HEIGHT - trackBorderBottom] before the
                        // mapping.
                        tempVector3.set(Math.min(Configuration.GAME_WIDTH - trackBorderRight, Math.max(trackBorderLeft, tempVector3.x)), Math.min(Configuration.FULL_GAME_HEIGHT - trackBorderBottom, Math.max(trackBorderTop, tempVector3.y)), 0);
                        tempVector3.mul(level.getTrack().getInputTransformation());
                        tempVector.set(tempVector3.x, tempVector3.y);
                        return tempVector;
                    }
                }
                return null;
            } else {
                dl = dr;
                // Walks further right until it leaves the track, so the run spans dr to dr2 - 1.
                // With dr 60 and the first off-track pixel at 80, the centre is 60 + 19 * 0.5 =
                // 69.5.
                for (int dr2 = dr; dr2 < Configuration.GAME_WIDTH; dr2++) {
                    tempVector3.set(dr2, atY, 0);
                    tempVector3.mul(level.getTrack().getInputTransformation());
                    if (!isPositionOnTrack(tempVector3.x, tempVector3.y)) {
                        tempVector3.set(dl + (dr2 -1 - dl) * 0.5f, atY, 0);
                        tempVector3.set(Math.min(Configuration.GAME_WIDTH - trackBorderRight, Math.max(trackBorderLeft, tempVector3.x)), Math.min(Configuration.FULL_GAME_HEIGHT - trackBorderBottom, Math.max(trackBorderTop, tempVector3.y)), 0);
                        tempVector3.mul(level.getTrack().getInputTransformation());
                        tempVector.set(tempVector3.x, tempVector3.y);
                        return tempVector;
                    }
                }
            }
        }else if(foundDr){
            dl = dr;
            for (int dr2 = dr; dr2 < Configuration.GAME_WIDTH; dr2++) {
                tempVector3.set(dr2, atY, 0);
                tempVector3.mul(level.getTrack().getInputTransformation());
                if (!isPositionOnTrack(tempVector3.x, tempVector3.y)) {
                    tempVector3.set(dl + (dr2 -1 - dl) * 0.5f, atY , 0);
                    tempVector3.set(Math.min(Configuration.GAME_WIDTH - trackBorderRight,  Math.max(trackBorderLeft,tempVector3.x)), Math.min(Configuration.FULL_GAME_HEIGHT -trackBorderBottom,  Math.max(trackBorderTop,tempVector3.y)), 0);
                    tempVector3.mul(level.getTrack().getInputTransformation());
                    tempVector.set(tempVector3.x, tempVector3.y);
                    return tempVector;
                }
            }
            return null;
        }else if(foundDl){
            dr = dl;
            for (int dl2 = dl; dl2 > 0; dl2--) {
                tempVector3.set(dl2, atY, 0);
                tempVector3.mul(level.getTrack().getInputTransformation());
                if (!isPositionOnTrack(tempVector3.x, tempVector3.y)) {
                    tempVector3.set(dl2+1 + (dr -(dl2)) *0.5f, atY, 0);
                    tempVector3.set(Math.min(Configuration.GAME_WIDTH - trackBorderRight, Math.max(trackBorderLeft, tempVector3.x)), Math.min(Configuration.FULL_GAME_HEIGHT - trackBorderBottom, Math.max(trackBorderTop, tempVector3.y)), 0);
                    tempVector3.mul(level.getTrack().getInputTransformation());
                    tempVector.set(tempVector3.x, tempVector3.y);
                    return tempVector;
                }
            }
            return null;
        }else{
            //search vertical
            boolean foundDu = false;
            boolean foundDd = false;
            int du = -1;
            int dd = -1;
            // Same steps along column atX: up from atY to 1, down to FULL_GAME_HEIGHT - 1, the
            // nearer edge wins and ties go downward. Clamping and mapping match the row case.
            for (int d = (int)atY; d > 0; d--){
                if(!foundDu) {
                    tempVector3.set(atX, d, 0);
                    tempVector3.mul(level.getTrack().getInputTransformation());
                    if (isPositionOnTrack(tempVector3.x, tempVector3.y)) {
                        foundDu = true;
                        du = d;
                        break;
                    }
                }
            }

            for (int d = (int)atY; d < Configuration.FULL_GAME_HEIGHT; d++){
                if(!foundDd) {
                    tempVector3.set(atX, d, 0);
                    tempVector3.mul(level.getTrack().getInputTransformation());
                    if (isPositionOnTrack(tempVector3.x, tempVector3.y)) {
                        foundDd = true;
                        dd = d;
                        break;
                    }
                }
            }

            if (foundDu && foundDd) {
                if (Math.abs(du - atY) < Math.abs(dd - atY)) {
                    dd = du;
                    for (int du2 = du; du2 > 0; du2--) {
                        tempVector3.set(atX, du2, 0);
                        tempVector3.mul(level.getTrack().getInputTransformation());
                        if (!isPositionOnTrack(tempVector3.x, tempVector3.y)) {
                            tempVector3.set(atX, du2 + 1 + (dd - du2) * 0.5f, 0);
                            tempVector3.set(Math.min(Configuration.GAME_WIDTH - trackBorderRight, Math.max(trackBorderLeft, tempVector3.x)), Math.min(Configuration.FULL_GAME_HEIGHT - trackBorderBottom, Math.max(trackBorderTop, tempVector3.y)), 0);
                            tempVector3.mul(level.getTrack().getInputTransformation());
                            tempVector.set(tempVector3.x, tempVector3.y);
                            return tempVector;
                        }
                    }
                } else {
                    du = dd;
                    for (int dd2 = dd; dd2 < Configuration.FULL_GAME_HEIGHT; dd2++) {
                        tempVector3.set(atX, dd2, 0);
                        tempVector3.mul(level.getTrack().getInputTransformation());
                        if (!isPositionOnTrack(tempVector3.x, tempVector3.y)) {
                            tempVector3.set(atX, du + (dd2 - 1 - du) * 0.5f, 0);
                            tempVector3.set(Math.min(Configuration.GAME_WIDTH - trackBorderRight, Math.max(trackBorderLeft, tempVector3.x)), Math.min(Configuration.FULL_GAME_HEIGHT - trackBorderBottom, Math.max(trackBorderTop, tempVector3.y)), 0);
                            tempVector3.mul(level.getTrack().getInputTransformation());
                            tempVector.set(tempVector3.x, tempVector3.y);
                            return tempVector;
                        }
                    }
                }
            }else if(foundDd){
                du = dd;
                for (int dd2 = dd; dd2 < Configuration.FULL_GAME_HEIGHT; dd2++) {
                    tempVector3.set(atX, dd2, 0);
                    tempVector3.mul(level.getTrack().getInputTransformation());
                    if (!isPositionOnTrack(tempVector3.x, tempVector3.y)) {
                        tempVector3.set(atX, du + (dd2 - 1 - du) * 0.5f, 0);
                        tempVector3.set(Math.min(Configuration.GAME_WIDTH - trackBorderRight,  Math.max(trackBorderLeft,tempVector3.x)), Math.min(Configuration.FULL_GAME_HEIGHT -trackBorderBottom,  Math.max(trackBorderTop,tempVector3.y)), 0);
                        tempVector3.mul(level.getTrack().getInputTransformation());
                        tempVector.set(tempVector3.x, tempVector3.y);
                        return tempVector;
                    }
                }
            }else if(foundDu){
                dd = du;
                for (int du2 = du; du2 > 0; du2--) {
                    tempVector3.set(atX, du2, 0);
                    tempVector3.mul(level.getTrack().getInputTransformation());
                    if (!isPositionOnTrack(tempVector3.x, tempVector3.y)) {
                        tempVector3.set(atX, du2+1 + (dd -(du2)) *0.5f, 0);
                        tempVector3.set(Math.min(Configuration.GAME_WIDTH - trackBorderRight, Math.max(trackBorderLeft, tempVector3.x)), Math.min(Configuration.FULL_GAME_HEIGHT - trackBorderBottom, Math.max(trackBorderTop, tempVector3.y)), 0);
                        tempVector3.mul(level.getTrack().getInputTransformation());
                        tempVector.set(tempVector3.x, tempVector3.y);
                        return tempVector;
                    }
                }
            }
        }

        // Reached when neither the row nor the column has track, or when a chosen run reached its
        // scan limit.
        return null;
    }

    public Matrix4 getTransformation() {
        return transformation;
    }

    public Matrix4 getInputTransformation() {
        return inputTransformation;
    }

    public Matrix4 getTransformationFlippedY() {
        return transformationFlippedY;
    }

    public Matrix4 getLastInputTransformation() {
        return lastInputTransformation;
    }
}
