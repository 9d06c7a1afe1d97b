/*
 * A horizontally scrolling strip of drawing thumbnails, one per drawing from the drawings manager,
 * with four corner images that frame the centre slot. Scroll X maps to an item index through
 * ITEM_WIDTH: when a drag or fling ends, act() snaps to the nearest item, and activate() hands
 * that drawing to DrawingScreenUI after a short delay. The first scroll, to the first drawing of
 * the active level, waits for the first layout() call. Each frame, thumbnails near the viewport
 * load their images and the rest are unloaded. resize() re-centres the corners and end padding
 * after the game size changes.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.widgets.DebugScrollPane;

import java.util.ArrayList;

public class DrawingChooser extends Table {
    private Game game;
    private Skin skin;
    private DebugScrollPane scrollPane;
    private Table scrollContent;
    private DrawingScreenUI drawingScreenUI;
    /**
     * Index order here is the drawings manager's order and is the index used by activeIndex and
     * all scroll math.
     */
    private ArrayList<DrawingThumbWidget> drawingsList = new ArrayList<DrawingThumbWidget>();
    private Cell firstCell;
    private Cell lastCell;
    /**
     * Set on every frame the pane is dragged or flung, so that exactly one snap happens on the
     * first still frame afterwards.
     */
    private boolean scrollToTarget;
    private Image[] selectionCorners = new Image[4];
    /**
     * Both the width of each slot and the scroll distance between neighbouring items, so item i is
     * centred at scroll X = i * ITEM_WIDTH.
     */
    private final int ITEM_WIDTH = 280;
    private int activeIndex = 0;
    private boolean enabled = true;
    private boolean scrolledToActiveLevel = false;

    public DrawingChooser(Game game, DrawingScreenUI drawingScreenUI, Skin skin) {
        this.game = game;
        this.drawingScreenUI = drawingScreenUI;
        this.skin = skin;
        setFillParent(true);

        scrollContent = new Table();
        scrollContent.padTop(185);

        scrollPane = new DebugScrollPane(scrollContent);
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setFlickScrollTapSquareSize(75f);
        scrollPane.setFlingTime(0.5f);

        addSelectionCorners();
        add(scrollPane).fillX().expandX().fillY().expandY();

        addDrawings();

        activeIndex = findFirstOfActiveLevel();
    }

    private void addDrawings() {
        boolean first = true;

        for (int i = 0; i < game.getDrawingsManager().getDrawings().size(); i++) {
            addDrawing(new DrawingThumbWidget(game, skin, game.getDrawingsManager().getDrawings().get(i), this, drawingScreenUI), first);
            first = false;
        }

        // Add gap at end, so last drawing can be scrolled into center
        if (lastCell != null) {
            // The left pad (+46) and right pad (-46) together still add up to FULL_GAME_WIDTH -
            // ITEM_WIDTH. If the width were 1080, that gives 446 on the left and 354 on the right.
            // With only one drawing, lastCell stays null and no end gap is added.
            lastCell.maxWidth(ITEM_WIDTH).minWidth(ITEM_WIDTH).padRight((Configuration.FULL_GAME_WIDTH - ITEM_WIDTH) * 0.5f - 46);
        }
    }

    /**
     * Only the first item gets the left pad that centres item 0 at scroll X 0. Every later item
     * overwrites lastCell, so after the loop it holds the final item.
     */
    private void addDrawing(DrawingThumbWidget drawingThumbWidget, boolean first) {
        drawingsList.add(drawingThumbWidget);
        if (first) {
            firstCell = scrollContent.add(drawingThumbWidget).maxWidth(ITEM_WIDTH).minWidth(ITEM_WIDTH).padLeft((Configuration.FULL_GAME_WIDTH - ITEM_WIDTH) * 0.5f + 46);
        } else {
            lastCell =scrollContent.add(drawingThumbWidget).maxWidth(ITEM_WIDTH).minWidth(ITEM_WIDTH);
        }
    }

    /**
     * All four corners start centred on the screen with their origin at their own centre, so
     * rotation turns them in place. They then move 100 units diagonally: 0 to top-left, 1 to
     * top-right, 2 to bottom-right and 3 to bottom-left. They are added as plain child actors, not
     * cells, so table layout does not move them.
     */
    private void addSelectionCorners() {
        for (int i = 0; i < 4; i++) {
            selectionCorners[i] = new Image(skin.getDrawable("selectionCorner"));
            selectionCorners[i].setOrigin(selectionCorners[i].getWidth() * 0.5f, selectionCorners[i].getHeight() * 0.5f);
            selectionCorners[i].setPosition(Configuration.FULL_GAME_WIDTH * 0.5f - selectionCorners[i].getWidth() * 0.5f,
                    Configuration.FULL_GAME_HEIGHT * 0.5f - selectionCorners[i].getHeight() * 0.5f);
            addActor(selectionCorners[i]);
        }
        selectionCorners[1].setRotation(270f);
        selectionCorners[2].setRotation(180f);
        selectionCorners[3].setRotation(90f);

        selectionCorners[0].setPosition(selectionCorners[0].getX() - 100f, selectionCorners[0].getY() + 100f);
        selectionCorners[1].setPosition(selectionCorners[1].getX() + 100f, selectionCorners[1].getY() + 100f);
        selectionCorners[2].setPosition(selectionCorners[2].getX() + 100f, selectionCorners[2].getY() - 100f);
        selectionCorners[3].setPosition(selectionCorners[3].getX() - 100f, selectionCorners[3].getY() - 100f);
    }

    public Drawing getActiveDrawing() {
        return drawingsList.get(activeIndex).getDrawing();
    }

    public DrawingThumbWidget getActiveDrawingThumb() {
        return drawingsList.get(activeIndex);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Nothing below runs while the UI is hidden, including the snap and thumbnail loading.
        if (drawingScreenUI.isUIVisible()) {
            if (drawingScreenUI.isUnlocking() || !enabled) {
                // Disable dragging
                scrollPane.setTouchable(Touchable.disabled);
            } else {
                scrollPane.setTouchable(Touchable.enabled);
            }

            if (scrollPane.isFlinging() || scrollPane.isPanning()) {
                // Cancels any pending delayed activate(), so a drawing chosen just before the user
                // grabbed the strip is not loaded mid-drag.
                clearActions();
                scrollToTarget = true;
                drawingScreenUI.getDrawingUI().disableButtons();
            } else {
                if (scrollToTarget) {
                    scrollToTarget = false;

                    // Rounds to the nearest slot. For example, scroll X 700 gives 2.5 + 0.5, which
                    // is 3, while 690 gives about 2.96, which truncates to 2.
                    activeIndex = (int) (scrollPane.getScrollX() / (float) ITEM_WIDTH + 0.5f);
                    scrollToIndex(activeIndex);
               }
            }

            updateVisible();
        }
    }

    private void updateVisible() {
        // Converts the visible window into item coordinates, where item i spans i*280 to
        // (i+1)*280. With an assumed width of 1080 and visual scroll 560, the window is 160 to
        // 1240, so items 0 to 4 load and item 5 (1400) does not.
        float visibleMinX = scrollPane.getVisualScrollX() - (Configuration.FULL_GAME_WIDTH - ITEM_WIDTH) * 0.5f;
        float visibleMaxX = visibleMinX + Configuration.FULL_GAME_WIDTH;

        for (int i = 0; i < drawingsList.size(); i++) {
            if ((i+1) * ITEM_WIDTH > visibleMinX && i * ITEM_WIDTH < visibleMaxX) {
                drawingsList.get(i).updateImage(false);
            } else {
                // The active thumbnail and, while the spin-the-wheel dialog shows, every thumbnail
                // keep their images even off-screen.
                if (i != activeIndex && !drawingScreenUI.getSpinTheWheelDialog().isShowing()) {
                    drawingsList.get(i).unloadImage();
                }
            }
        }
    }

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    public int getUnlockedCount() {
        int ret = 0;
        for (int i = 0; i < drawingsList.size(); i++) {
            if (drawingsList.get(i).getDrawing().getState().isUnlocked()) {
                ret++;
            }
        }
        return ret;
    }

    public int getCompletedCount() {
        int ret = 0;
        for (int i = 0; i < drawingsList.size(); i++) {
            // Counts drawings whose outline is ready, which is how this method defines completed.
            if (drawingsList.get(i).getDrawing().getState().isOutlineReady()) {
                ret++;
            }
        }
        return ret;
    }

    public int getDrawingsCount() { return drawingsList.size(); }

    /**
     * Updates the index at once but loads the drawing only after 0.2 s. Each call clears the
     * previous pending action, so several calls within that time load only the last index.
     */
    public void activate(int index) {
        activeIndex = index;

        clearActions();
        addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                drawingScreenUI.setDrawing(getActiveDrawing());
            }
        })));
    }

    public void startUnlockDrawing(Drawing drawing, boolean alreadyUnlocked) {
        for (int i = 0; i < drawingsList.size(); i++) {
            // Matches by identity, not equals. If the drawing is not in the list, nothing scrolls
            // or unlocks.
            if (drawingsList.get(i).getDrawing() == drawing) {
                scrollToIndex(i);
                if (!alreadyUnlocked) {
                    drawingsList.get(i).startUnlock();
                }
                break;
            }
        }
    }

    public void scrollToDrawingThumb(DrawingThumbWidget drawingThumbWidget) {
        for (int i = 0; i < drawingsList.size(); i++) {
            if (drawingsList.get(i) == drawingThumbWidget) {
                scrollToIndex(i);
                break;
            }
        }
    }

    public void scrollToFirstDrawingOfLevel(int levelId) {
        for (int i = 0; i < drawingsList.size(); i++) {
            if (drawingsList.get(i).getDrawing().getLevelId() == levelId) {
                // Jumps without animation, unlike scrollToIndex.
                forceScrollToIndex(i);
                break;
            }
        }
    }

    private int findFirstOfActiveLevel() {
        for (int i = 0; i < drawingsList.size(); i++) {
            if (drawingsList.get(i).getDrawing().getLevelId() == game.getGameState().getLevelsManager().getActiveLevelId()) {
                return i;
            }
        }
        // Falls back to the first item when no drawing belongs to the active level.
        return 0;
    }

    private void forceScrollToIndex(int index) {
        scrollPane.setScrollX(index * ITEM_WIDTH);
        // Syncs the visual scroll immediately, so updateVisible sees the new position on the same
        // frame instead of after a smooth scroll.
        scrollPane.updateVisualScroll();

        activate(index);
    }

    private void scrollToIndex(int index) {
        // Asks the pane to bring into view a game-width rectangle starting at index * ITEM_WIDTH.
        // The visual scroll then animates towards it.
        scrollPane.scrollTo(index * ITEM_WIDTH, 0, Configuration.FULL_GAME_WIDTH, 0);

        activate(index);
    }

    public void finishUnlockDrawing(Drawing drawing) {
        for (int i = 0; i < drawingsList.size(); i++) {
            if (drawingsList.get(i).getDrawing() == drawing) {
                drawingsList.get(i).finishUnlock();
                break;
            }
        }
    }

    public void dispose() {
        for (int i = 0; i < drawingsList.size(); i++) {
            drawingsList.get(i).dispose();
        }
    }

    @Override
    public void layout() {
        super.layout();

        // Delay this until layout() is called, so the scroll pane has its size
        if (!scrolledToActiveLevel) {
            forceScrollToIndex(activeIndex);
            // The flag keeps later layouts, such as those after resize(), from pulling the user
            // back to the active level.
            scrolledToActiveLevel = true;
        }
    }

    public void resize() {
        // Repeats the centring from addSelectionCorners. Rotations set there are kept, so only the
        // positions need recomputing.
        for (int i = 0; i < 4; i++) {
            selectionCorners[i].setPosition(Configuration.FULL_GAME_WIDTH * 0.5f - selectionCorners[i].getWidth() * 0.5f,
                    Configuration.FULL_GAME_HEIGHT * 0.5f - selectionCorners[i].getHeight() * 0.5f);
        }

        selectionCorners[0].setPosition(selectionCorners[0].getX() - 100f, selectionCorners[0].getY() + 100f);
        selectionCorners[1].setPosition(selectionCorners[1].getX() + 100f, selectionCorners[1].getY() + 100f);
        selectionCorners[2].setPosition(selectionCorners[2].getX() + 100f, selectionCorners[2].getY() - 100f);
        selectionCorners[3].setPosition(selectionCorners[3].getX() - 100f, selectionCorners[3].getY() - 100f);

        firstCell.padLeft((Configuration.FULL_GAME_WIDTH - ITEM_WIDTH) * 0.5f + 46);
        lastCell.padRight((Configuration.FULL_GAME_WIDTH - ITEM_WIDTH) * 0.5f - 46);
        // Invalidating and laying out at once makes the new padding take effect before the next
        // scroll or visibility check.
        scrollContent.invalidateHierarchy();
        scrollContent.layout();
    }
}
