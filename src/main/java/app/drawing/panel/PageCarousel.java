/*
 * Shows one DrawingThumb page per drawing from the drawing manager in a horizontal PageScrollPane,
 * with four corner images around the screen center. Every page cell is 280 wide, so page i starts
 * at scroll offset i * 280, and snapping, rounding and visibility checks all convert with that
 * factor. On each a(delta) while the screen is shown, it sets touchability from the screen lock
 * and inputEnabled. While l0() or m0() is true it marks dragging and collapses the menu bar, and
 * when both turn false it rounds to the nearest page and moves there. Every selection ends in a
 * queued call to DrawingMenu.onDrawingSelected.
 */
package app.drawing.panel;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.RacerGame;
import app.racer.core.ScreenSize;
import app.level.Drawing;
import app.hud.PageScrollPane;

import java.util.ArrayList;

public class PageCarousel
    extends Table {

    public RacerGame game;
    public DrawingMenu screen;
    public Skin skin;
    /**
     * Same order as the drawing manager's list and as the cells in pageTable; selectedIndex
     * indexes this list.
     */
    public ArrayList<DrawingThumb> pages = new ArrayList<DrawingThumb>();
    public Table pageTable;

    public Image[] cornerImages = new Image[4];
    /**
     * Set only when a second page is added. layoutCorners uses it without a null check, so it
     * needs at least two drawings.
     */
    public Cell lastCell;
    public Cell firstCell;
    public PageScrollPane scrollPane;

    /**
     * scrollToPage writes this; drag release, snapToPage and moveToPage all go through
     * scrollToPage.
     */
    public int selectedIndex = 0;

    public boolean inputEnabled = true;
    /**
     * Makes Z() snap to the starting page once only.
     */
    public boolean initialized = false;
    /**
     * True while the scroll pane reported activity on the previous frame; its falling edge
     * triggers the snap to a page.
     */
    public boolean dragging;

    public PageCarousel(RacerGame game, DrawingMenu screen, Skin skin) {

        this.game = game;
        this.screen = screen;
        this.skin = skin;

        d(true);

        pageTable = new Table();
        pageTable.k(185);

        scrollPane = new PageScrollPane(pageTable);
        scrollPane.b(false, true);
        scrollPane.l(75);
        scrollPane.m(1f / 2f);

        createCorners();

        Cell cell;

        cell = d(scrollPane);
        cell.h();
        cell.e();
        cell.i();
        cell.f();

        buildPages();

        // Must come after buildPages because it searches pages; with no matching drawing it falls
        // back to 0.
        selectedIndex = findSelectedIndex();
    }

    @Override
    public void Z() {
        super.Z();

        // Later Z() calls leave the scroll position alone, so user scrolling is not undone.
        if (!initialized) {
            snapToPage(selectedIndex);
            initialized = true;
        }
    }

    /**
     * The queued action reads pages at selectedIndex when it runs, so the index must still be
     * valid at that time.
     */
    public void scrollToPage(int pageIndex) {
        selectedIndex = pageIndex;

        t();

        a(Actions.b(Actions.b(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                screen.onDrawingSelected(getSelectedPurchase());
            }
        })));
    }

    // Pages are 280 wide
    public final void snapToPage(int pageIndex) {
        // Example: page 3 sets offset 840 directly, then records the selection.
        scrollPane.p(pageIndex * 280);
        scrollPane.o0();
        scrollToPage(pageIndex);
    }

    public final void moveToPage(int pageIndex) {
        // Hands the scroll pane a region starting at pageIndex * 280 and one screen wide.
        scrollPane.d(pageIndex * 280, 0, ScreenSize.width, 0);
        scrollToPage(pageIndex);
    }

    public final void buildPages() {
        // Only the first page is added with collapse true, so only it gets the left padding;
        // lastCell ends up as the final page.
        boolean collapseCell = true;

        for (int i = 0; i < game.getDrawingManager().getDrawings().size(); i++) {
            addPage(new DrawingThumb(game, skin, (Drawing) game.getDrawingManager().getDrawings().get(i), this, screen),
                    collapseCell);

            collapseCell = false;
        }

        // With a single drawing lastCell is null and no right padding is set.
        if (lastCell != null) {
            lastCell.b(280);
            lastCell.d(280);
            // Example: with width 1080, (1080 - 280) * 0.5 = 400, so the right padding is 354 and
            // the left padding in addPage is 446, which together centre the first and last pages.
            lastCell.h((ScreenSize.width - 280) * 0.5f - 46);
        }
    }

    public final void createCorners() {
        for (int i = 0; i < 4; i++) {
            cornerImages[i] = new Image(skin.a("selectionCorner"));
            cornerImages[i].b(cornerImages[i].J() * 0.5f, cornerImages[i].z() * 0.5f);
            cornerImages[i].c(ScreenSize.width * 0.5f - cornerImages[i].J() * 0.5f,
                    ScreenSize.height * 0.5f - cornerImages[i].z() * 0.5f);
            b(cornerImages[i]);
        }

        // Images 1 to 3 get 270, 180 and 90 so the four corners face different ways.
        cornerImages[1].d(270);
        cornerImages[2].d(180);
        cornerImages[3].d(90);

        // Each image is then shifted from the centre by (-100, +100), (+100, +100), (+100, -100)
        // and (-100, -100) for indices 0 to 3.
        cornerImages[0].c(cornerImages[0].K() - 100, cornerImages[0].L() + 100);
        cornerImages[1].c(cornerImages[1].K() + 100, cornerImages[1].L() + 100);
        cornerImages[2].c(cornerImages[2].K() + 100, cornerImages[2].L() - 100);
        cornerImages[3].c(cornerImages[3].K() - 100, cornerImages[3].L() - 100);
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    // The first cell gets left padding and the last right padding so the outer pages can be centred
    public final void addPage(DrawingThumb page, boolean collapse) {
        pages.add(page);

        Cell cell = null;

        if (collapse) {
            cell = pageTable.d(page);
            cell.b(280);
            cell.d(280);
            cell.g((ScreenSize.width - 280) * 0.5f + 46);
            firstCell = cell;
        }
        else {
            cell = pageTable.d(page);
            cell.b(280);
            cell.d(280);
            lastCell = cell;
        }
    }

    public void refreshPages() {
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).refresh();
        }
    }

    /**
     * Ids are compared with ==, and the first match wins. An empty page list also returns 0, which
     * getSelectedPurchase cannot read.
     */
    public final int findSelectedIndex() {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getDrawing().getId() == game.getGameState().getCurrentLevel().getDrawingId()) {

                return i;
            }
        }

        return 0;
    }

    public Drawing getSelectedPurchase() {
        return pages.get(selectedIndex).getDrawing();
    }

    public DrawingThumb getSelectedPage() {
        return pages.get(selectedIndex);
    }

    /**
     * countPurchased and countAvailable count separate state flags, so one page can add to both or
     * to neither.
     */
    public int countPurchased() {
        int counter = 0;

        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getDrawing().getState().isPurchased()) {
                counter++;
            }
        }

        return counter;
    }

    public int getPageCount() {
        return pages.size();
    }

    public int countAvailable() {
        int counter = 0;

        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getDrawing().getState().isAvailable()) {
                counter++;
            }
        }

        return counter;
    }

    /**
     * Repeats the centring and the 100-unit offsets from createCorners for the current ScreenSize
     * and reapplies both outer paddings. Rotations do not depend on size, so they are not set
     * again.
     */
    public void layoutCorners() {
        for (int i = 0; i < 4; i++) {
            cornerImages[i].c(ScreenSize.width * 0.5f - cornerImages[i].J() * 0.5f,
                    ScreenSize.height * 0.5f - cornerImages[i].z() * 0.5f);
        }

        cornerImages[0].c(cornerImages[0].K() - 100, cornerImages[0].L() + 100);
        cornerImages[1].c(cornerImages[1].K() + 100, cornerImages[1].L() + 100);
        cornerImages[2].c(cornerImages[2].K() + 100, cornerImages[2].L() - 100);
        cornerImages[3].c(cornerImages[3].K() - 100, cornerImages[3].L() - 100);

        firstCell.g((ScreenSize.width - 280) * 0.5f + 46);
        lastCell.h((ScreenSize.width - 280) * 0.5f - 46);

        pageTable.i();
        pageTable.Z();
    }

    public final void updateSelection() {
        // start is the scroll offset less the side margin. Example: width 1080 and k0() = 560 give
        // start 160 and end 1240. Pages 0 to 4 overlap that range and get f(false). Page 5 begins
        // at 1400, so it is unloaded unless it is selected or the editor is active.
        float start = scrollPane.k0() - (ScreenSize.width - 280) * 0.5f;
        float end = start + ScreenSize.width;

        for (int i = 0; i < pages.size(); i++) {
            if ((i + 1) * 280 > start && i * 280 < end) {
                pages.get(i).f(false);
            }
            else {
                if (i != selectedIndex && !screen.getEditor().isActive()) {
                    pages.get(i).unload();
                }
            }
        }
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        // Does nothing while the screen is hidden, including the touch, drag and unload handling.
        if (screen.isShown()) {
            if (!screen.isLocked() && inputEnabled) {
                scrollPane.a(Touchable.enabled);
            }
            else {
                scrollPane.a(Touchable.disabled);
            }

            if (scrollPane.l0() || scrollPane.m0()) {
                t();
                dragging = true;
                screen.getMenuBar().collapse();
            }
            else {
                if (dragging) {
                    dragging = false;

                    // Adding 0.5 before truncating rounds to the nearest page. Example: 700 / 280
                    // = 2.5 gives page 3, and 690 gives 2.96, which is page 2.
                    selectedIndex = (int)((float)scrollPane.h0() / 280.0f + 0.5f);
                    moveToPage(selectedIndex);
                }
            }

            updateSelection();
        }
    }

    /**
     * Matches by reference and stops at the first hit. An unknown drawing changes nothing.
     */
    public void selectPurchase(Drawing p, boolean ignoreAnimation) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getDrawing() == p) {
                moveToPage(i);
                if (!ignoreAnimation) {
                    pages.get(i).playSelectAnimation();
                }

                break;
            }
        }
    }

    /**
     * Same reference search as selectPurchase, without the select animation.
     */
    public void selectPage(DrawingThumb page) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i) == page) {
                moveToPage(i);
                break;
            }
        }
    }

    /**
     * Only the first page holding this exact Drawing instance is updated.
     */
    public void refreshPurchase(Drawing object) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getDrawing() == object) {
                pages.get(i).updatePurchase();
                break;
            }
        }
    }
}
