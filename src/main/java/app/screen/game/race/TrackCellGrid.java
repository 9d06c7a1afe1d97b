package app.screen.game.race;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import app.GameConfig;
import app.RacerGame;
import app.game.Level;
import app.level.Drawing2;

import d.c.a.r.i_2;

import java.util.ArrayList;

/**
 * The main Class for drawing the tracks
 * Init an instance of this class to start recording the falling line
 * @attribute activeCells
 * @attribute retiredCells
 * A class that manages a grid over the map.
 * The player's car leaves a falling line on the cells it passes,
 * and the line stays on the track.
 **/
public class TrackCellGrid implements CheckpointListener {
    /**
     * How many rows in total of the entire map
     **/
    public int rowCount;
    /**
     * Unrounded row count. For example, a scaled mask 2.5 screens high gives 2.5 here, while
     * rowCount is 3.
     */
    public float gridRowsExact;
    /**
     * How many columns in total of the entire map
     **/
    public int columnCount;
    public ArrayList<TrackSegment> freePool = new ArrayList<TrackSegment>();
    public ArrayList<ArrayList<ArrayList<TrackSegment>>> activeCells = new ArrayList<ArrayList<ArrayList<TrackSegment>>>();
    /**
     * Same shape as activeCells. Holds segments moved out at each checkpoint change, and drawCell
     * draws them along with the active ones.
     */
    public ArrayList<ArrayList<ArrayList<TrackSegment>>> retiredCells = new ArrayList<ArrayList<ArrayList<TrackSegment>>>();
    
    public Level raceState;
    public RaceState trackView;
    public RacerGame context;
    public Drawing2 map;
    public i_2 frameBuffer;
    
    /**
     * Number of new segments fillPool adds on each call.
     */
    public int poolSize = 500;
    public Vector2 lastPoint = new Vector2();
    /**
     * Inside one cell, a point is recorded only once the player is more than this far from the
     * last recorded point.
     */
    public float minSegmentLength = 50.0F;
    /**
     * -1 in both lastX and lastY means "no previous point". The next updateTrail starts the trail
     * at the current position.
     */
    public float lastX = -1;
    public float lastY = -1;
    
    /**
     * Constructor
     * Calculate the matrix size base on the mask width, height
     * This class also handle the checkpoint in the track, if a car finish a check case changed
     * will reset the falling line
     *
     * @param context: the Game Class
     * @param raceState: the current state of the race
     * @param map: the mask
     * @param trackView: the current actor in the track
     */
    public TrackCellGrid(RacerGame context, Level raceState, final Drawing2 map, final RaceState trackView) {
        new Matrix4();
        this.context = context;
        this.raceState = raceState;
        this.trackView = trackView;
        this.map = map;
        
        // Registered before the grids exist, so onCheckpointChanged and onAttemptLost must also
        // cope with an empty grid.
        this.trackView.getCheckpointManager().addListener(this);
        
        // Rounded up so a part screen at the map edge still gets a cell. For example, a scaled
        // width of 2.2 screens gives 3 columns.
        this.columnCount = (int) Math.ceil((map.getMask().A() * map.getMaskScale())
                / GameConfig.SCREEN_WIDTH);
        this.rowCount = (int) Math.ceil((map.getMask().y() * map.getMaskScale())
                / GameConfig.SCREEN_HEIGHT);
        gridRowsExact = (map.getMask().y() * map.getMaskScale())
                / GameConfig.SCREEN_HEIGHT;
        
        // The outer index is the column, matching addSegment and drawCell.
        for (int c = 0; c < this.columnCount; c++) {
            ArrayList<ArrayList<TrackSegment>> activeRow = new ArrayList<ArrayList<TrackSegment>>();
            this.activeCells.add(activeRow);
            for (int r = 0; r < this.rowCount; r++) {
                activeCells.get(c).add(
                        new ArrayList<TrackSegment>());
            }
            
            ArrayList<ArrayList<TrackSegment>> retiredRow = new ArrayList<ArrayList<TrackSegment>>();
            this.retiredCells.add(retiredRow);
            for (int r = 0; r < this.rowCount; r++) {
                retiredCells.get(c).add(
                        new ArrayList<TrackSegment>());
            }
        }
        fillPool();
        
        // Needs map, which is assigned above.
        createFrameBuffer();
    }

    /**
     * Takes a segment from the pool, stores it relative to the origin of
     * the cell and adds it to that cell if the cell lies inside the grid.
     *
     * @param c: the column of the cell
     * @param r: the row of the cell
     * @param minX1
     * @param minY1
     * @param maxX2
     * @param maxY2
     */
    public final void addSegment(int c, int r, float minX1, float minY1, float maxX2,
                            float maxY2) {
        TrackSegment segment;
        // An empty pool is topped up with another poolSize segments, so the remove below always
        // has an item.
        if (this.freePool.size() > 0) {
            segment = this.freePool.remove(this.freePool.size() - 1);
        } else {
            fillPool();
            segment = this.freePool.remove(this.freePool.size() - 1);
        }
        
        // Stored relative to the cell origin. For example, x = SCREEN_WIDTH + 10 in column 1 is
        // stored as 10. Endpoints may fall outside the cell when the segment crosses a border.
        segment.set(minX1 - (c * GameConfig.SCREEN_WIDTH), minY1 - (r * GameConfig.SCREEN_HEIGHT), maxX2
                - (c * GameConfig.SCREEN_WIDTH), maxY2 - (r * GameConfig.SCREEN_HEIGHT));
        
        // Cells outside the grid receive nothing.
        if (c < this.activeCells.size() && c >= 0 && r < this.activeCells
                .get(c).size() && r >= 0) {
            this.activeCells.get(c).get(r).add(segment);
        }
    }

    @Override
    public void onCheckpointChanged() {
        // Moves every active segment into the same cell of retiredCells. Each list is walked from
        // the end so removing by index never skips an item.
        for (int c = 0; c < this.activeCells.size(); c++) {
            for (int r = 0; r < this.activeCells.get(c).size(); r++) {
                for (int i = this.activeCells.get(c).get(r).size() - 1; i >= 0; i--) {
                    this.retiredCells.get(c).get(r)
                                     .add(this.activeCells.get(c).get(r).remove(i));
                }
            }
        }
    }

    public final void fillPool() {
        for (int i = 0; i < this.poolSize; i++) {
            this.freePool.add(new TrackSegment());
        }
    }

    /**
     * Clear the grid
     */
    public void clear() {
        // Drops the cells themselves, not just their contents. Until the lists are rebuilt,
        // addSegment and drawCell find no cell in range.
        this.activeCells.clear();
        this.retiredCells.clear();
        this.freePool.clear();
    }

    /**
     * Returns the live list, so changes made by callers affect the grid.
     */
    public ArrayList<ArrayList<ArrayList<TrackSegment>>> getActiveCells() {
        return this.activeCells;
    }

    public ArrayList<ArrayList<ArrayList<TrackSegment>>> getRetiredCells() {
        return this.retiredCells;
    }

    public float getGridRowsExact() {
        return this.gridRowsExact;
    }

    /**
     * Create the frame buffer view with the size of the scaled mask,
     * centred on it
     */
    public final void createFrameBuffer() {
        this.frameBuffer = new i_2(map.getMask().A()
                * map.getMaskScale(), map.getMask().y()
                * map.getMaskScale());
        this.frameBuffer.a.c(
                (map.getMask().A() * map.getMaskScale()) * 0.5f,
                (map.getMask().y() * map.getMaskScale()) * 0.5f,
                0);
        this.frameBuffer.a();
        
    }

    public void updateTrail() {
        if (raceState.getPlayer().isActive()) {
            float x;
            float y;
            float dist;
            
            // player position on the track, y measured from the top
            x = raceState.getPlayer().getPosition().x - trackView.getView().getPosition().x;
            // y is flipped to count downward from the top, offset by the viewport and screen
            // height difference, then made relative to the view.
            y = (GameConfig.SCREEN_HEIGHT - raceState.getPlayer().getPosition().y)
                    + (GameConfig.VIEWPORT_HEIGHT - GameConfig.SCREEN_HEIGHT) - trackView.getView().getPosition().y;
            
            // The first update after a reset starts from the current point, so no segment is drawn
            // from (-1, -1).
            if (lastX == -1 && lastY == -1) {
                lastX = x;
                lastY = y;
            }
            
            // The int cast truncates toward zero, so values between -SCREEN_WIDTH and 0 also map
            // to column 0.
            int col = (int) (x / GameConfig.SCREEN_WIDTH);
            int row = (int) (y / GameConfig.SCREEN_HEIGHT);
            int prevCol = (int) (lastX / GameConfig.SCREEN_WIDTH);
            int prevRow = (int) (lastY / GameConfig.SCREEN_HEIGHT);
            
            lastPoint.c(lastX, lastY);
            dist = lastPoint.b(x, y);
            // A segment is recorded on a cell change or after moving more than minSegmentLength.
            // Otherwise the last point stays put and short moves add up.
            if ((prevCol != col || prevRow != row) || dist > minSegmentLength) {
                addSegment(col, row, lastX, lastY, x, y);
                // A segment that crosses a border is stored in both the new and the old cell, each
                // relative to its own origin, so each cell draws its part.
                if (prevCol != col || prevRow != row) {
                    addSegment(prevCol, prevRow, lastX, lastY, x, y);
                }
                // The last point moves only when a segment was recorded.
                lastX = x;
                lastY = y;
            }
        }
    }

    /**
     * Return every segment to the pool and reset the last trail point
     */
    public void releaseAll() {
        // Returns both active and retired segments to the pool, unlike onAttemptLost.
        lastX = -1;
        lastY = -1;
        for (int c = 0; c < this.activeCells.size(); c++) {
            for (int r = 0; r < this.activeCells.get(c).size(); r++) {
                for (int i = this.activeCells.get(c).get(r).size() - 1; i >= 0; i--) {
                    this.freePool.add(this.activeCells.get(c).get(r).remove(i));
                }
            }
        }
        for (int c = 0; c < this.retiredCells.size(); c++) {
            for (int r = 0; r < this.retiredCells.get(c).size(); r++) {
                for (int i = this.retiredCells.get(c).get(r).size() - 1; i >= 0; i--) {
                    this.freePool.add(this.retiredCells.get(c).get(r).remove(i));
                }
            }
        }
    }

    /**
     * Draw the line of one cell into the frame buffer
     *
     * @param c:
     *            the column of the cell
     * @param r:
     *            the row of the cell
     * @param testX:
     *            not used
     * @param testY:
     *            not used
     * @param invert:
     *            not used
     */
    public void drawCell(final int c, final int r, final float testX,
                         final float testY, final boolean invert) {
        // begin and end are always called as a pair, even for a cell outside the grid.
        context.getRace().getRenderer().getTrailRenderer()
                .beginDrawFrameBuffer();
        if (c < activeCells.size() && c >= 0 && r < activeCells.get(c)
                .size() && r >= 0) {
            context.getAssets().l();
            ArrayList<TrackSegment> cellToRender = activeCells.get(c).get(r);
            for (int i = 0, n = cellToRender.size(); i < n; i++) {
                TrackSegment seg = cellToRender.get(i);
                // y is flipped back, since stored y counts down from the top.
                context.getRace().getRenderer().getTrailRenderer()
                        .drawFrameBuffer(seg.getStart().x,
                        GameConfig.SCREEN_HEIGHT - seg.getStart().y,
                        seg.getEnd().x,
                        GameConfig.SCREEN_HEIGHT - seg.getEnd().y);
                
            }
            
            cellToRender = retiredCells.get(c).get(r);
            
            for (int i = 0, n = cellToRender.size(); i < n; i++) {
                TrackSegment seg = cellToRender.get(i);
                context.getRace().getRenderer().getTrailRenderer()
                        .drawFrameBuffer(seg.getStart().x,
                        GameConfig.SCREEN_HEIGHT - seg.getStart().y,
                        seg.getEnd().x,
                        GameConfig.SCREEN_HEIGHT - seg.getEnd().y);
                
            }
            
            context.getAssets().o();
        }
        
        context.getRace().getRenderer().getTrailRenderer().endDrawFrameBuffer();
    }

    @Override
    public void onAttemptLost() {
        // Only active segments go back to the pool. Retired ones, from passed checkpoints, stay
        // drawn.
        lastX = -1;
        lastY = -1;
        for (int c = 0; c < this.activeCells.size(); c++) {
            for (int r = 0; r < this.activeCells.get(c).size(); r++) {
                for (int i = this.activeCells.get(c).get(r).size() - 1; i >= 0; i--) {
                    this.freePool.add(this.activeCells.get(c).get(r).remove(i));
                }
            }
        }
    }
}
