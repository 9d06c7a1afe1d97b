/*
 * Endless main track built from four fixed segments, shown through three stacked canvases.
 * initTrackSegments must run before the segment lookups, reInit and dispose, since all of them
 * read the segment array. getSegmentForGridPos picks the segment for each grid cell. placeDrawing
 * prepares every segment for a drawing, shows the segment holding it first, and stores that index
 * in the level metadata, which the lookup for cell (0, 1) then reuses. The rotation and scale
 * lookups search the segments the same way placeDrawing does.
 */
package com.lorriro.scribbleracer2.game.track.maintrack;

import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.AbstractScroller;
import com.lorriro.scribbleracer2.game.track.AbstractTrack;
import com.lorriro.scribbleracer2.game.track.AbstractTrackSegment;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;

public class MainTrack extends AbstractTrack {
    private MainTrackSegment[] trackSegments;

    public MainTrack(Game game, Level level) {
        super(game, level);
    }

    @Override
    public AbstractTrackSegment getSegmentForGridPos(long x, long y) {
        // Cells other than (0, 0) and (0, 1) get a random segment; Math.min keeps the index within
        // 0 to 3 for four segments.
        MainTrackSegment segment;

        // Wenn es das erste Segment ist, dann immer das erste nehmen
        if (x == 0 && y == 0) segment = trackSegments[0];
        else if (x == 0 && y == 1) {
            // A stored index of 0 also falls back to segment 1, so segment 0 never directly
            // follows the starting segment.
            int lastNewDrawingSegment = level.getLevelMetaData().getLastNewDrawingSegment();
            if (lastNewDrawingSegment != 0) segment = trackSegments[lastNewDrawingSegment];
            else segment = trackSegments[1];
        } else {
            // random segment from segments
            segment = trackSegments[Math.min((int) (Math.random() * trackSegments.length), trackSegments.length - 1)];
        }

        return segment;
    }

    @Override
    public AbstractTrackSegment[] getSegments() {
        return trackSegments;
    }

    @Override
    public void reInit() {
        super.reInit();
        for (int i = 0; i < trackSegments.length; i++) trackSegments[i].prepareBackground();
    }

    @Override
    protected void initCanvases() {
        trackCanvases = new TrackCanvas[3];

        for (int i = 0; i < trackCanvases.length; i++) {
            trackCanvases[i] = new TrackCanvas(game, level, this, false, false);
            trackCanvases[i].init();
        }
    }
    @Override
    public AbstractScroller createScroller() {
        return new MainScroller(game, level);
    }

    @Override
    protected void resetTrack() {

    }
    @Override
    protected void resetCanvas() {
        for (int i = 0; i < trackCanvases.length; i++) {
            // Canvas i starts i screen heights further along y than the scroller position, so the
            // three canvases cover three consecutive screens; each is reported to the objects
            // manager as a new segment.
            trackCanvases[i].reset(getScroller().getPosition().x, getScroller().getPosition().y + i * Configuration.GAME_HEIGHT);
            trackObjectsManager.newSegment(trackCanvases[i]);
        }
    }

    @Override
    public void initTrackSegments() {
        int trackSegmentCount = 4;

        trackSegments = new MainTrackSegment[trackSegmentCount];
        for (int i = 0; i < trackSegmentCount; i++) trackSegments[i] = new MainTrackSegment(game, level, i);
    }


    /**
     * Every segment prepares its background for the drawing before the search, not only the
     * segment that holds it. The first segment containing the drawing wins; if none does, the
     * canvases and metadata stay unchanged and null is returned.
     */
    public Vector2 placeDrawing(Drawing drawing) {
        Vector2 position = null;

        // Prepare every segment's background for this drawing
        for (int i = 0; i < trackSegments.length; i++) trackSegments[i].prepareBackground(drawing.getDrawingId());


        // Search in which segment this drawing is
        for (int i = 0; i < trackSegments.length; i++) {
            DrawingOnSegmentSettings drawingOnSegmentSettings = trackSegments[i].containsDrawing(drawing.getDrawingId());
            if (drawingOnSegmentSettings != null) {
                // This is the settings' own vector, so changing the returned value moves the
                // stored placement.
                position = drawingOnSegmentSettings.getPosition();
                trackCanvases[0].setTrackSegment(trackSegments[i]);
                // The next canvas gets a different segment: segment 1 when the drawing is in
                // segment 0, otherwise segment 0.
                trackCanvases[1].setTrackSegment(trackSegments[i == 0 ? 1 : 0]);
                level.getLevelMetaData().setLastNewDrawingSegment(i);
                break;
            }
        }

        return position;
    }
    public float getDrawingRotationOnTrack(Drawing drawing) {
        // Stays 0 when no segment holds the drawing.
        float rotation = 0;

        // Search in which segment this drawing is
        for (int i = 0; i < trackSegments.length; i++) {
            DrawingOnSegmentSettings drawingOnSegmentSettings = trackSegments[i].containsDrawing(drawing.getDrawingId());
            if (drawingOnSegmentSettings != null) {
                rotation = drawingOnSegmentSettings.getRotationOnTrack();
                break;
            }
        }

        return rotation;
    }
    public float getDrawingScaleOnTrack(Drawing drawing) {
        // Stays 1 when no segment holds the drawing.
        float scale = 1.0f;

        // Search in which segment this drawing is
        for (int i = 0; i < trackSegments.length; i++) {
            DrawingOnSegmentSettings drawingOnSegmentSettings = trackSegments[i].containsDrawing(drawing.getDrawingId());
            if (drawingOnSegmentSettings != null) {
                scale = drawingOnSegmentSettings.getScaleOnTrack();
                break;
            }
        }

        return scale;
    }


    @Override
    public void dispose() {
        super.dispose();
        for (int i = 0; i < trackSegments.length; i++) trackSegments[i].dispose();
    }
}
