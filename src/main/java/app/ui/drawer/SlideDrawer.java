/*
 * Runs a right-hand slide-out panel over a dimmable full-screen backdrop, with one toggle card per
 * entry stacked along the panel's left edge. open slides the content to openX, collapse slides it
 * back to closedX, and hideAnimated or hideImmediately push it further out to hiddenX. Each frame
 * act turns the content's x into progress, fades the backdrop by it and keeps the cards 161 units
 * left of the panel. Once progress reaches 0 it shrinks and hides everything and unchecks every
 * card. Four divider bars are moved by layoutFor and hideContent to frame the card whose page is
 * showing.
 */
package app.ui.drawer;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.GameConfig;

import java.util.ArrayList;

public class SlideDrawer extends Table {
    /**
     * Panel geometry, e.g. with screen width 1000: sideWidth 800, closedX 1000, openX 200 and
     * hiddenX 1200; at hiddenX the cards start at 1039, past the right edge, while at closedX they
     * start at 839.
     */
    public float sideWidth = GameConfig.screenWidth * 0.8f;
    public float closedX = GameConfig.screenWidth;
    public float openX = GameConfig.screenWidth - sideWidth;
    public float hiddenX = GameConfig.screenWidth + 200;
    /**
     * 0 with content at closedX and 1 at openX; negative past closedX.
     */
    public float progress = 0;
    public float topY = 1550;
    public float rowSpacing = 165;
    public Skin skin;
    public ArrayList<DrawerEntry> entries = new ArrayList<>();
    public Table content;
    public Table infoPanel;
    public Table background;
    public boolean opened = false;
    public ButtonGroup selector = new ButtonGroup();
    public Table topDivider;
    public Table sideDivider;
    public Table bottomDivider;
    public Table lowerDivider;
    /**
     * Width offered to rows in pages: the panel width less padding plus 27 on each side.
     */
    public static float panelWidth = (GameConfig.screenWidth * 0.8f - (GameConfig.padding + 27) * 2);

    public SlideDrawer(Skin skin) {
        super();
        this.skin = skin;

        topY = GameConfig.screenHeight - 370;

        setSize(GameConfig.screenWidth, GameConfig.screenHeight);
        setPosition(0, 0);

        background = new Table();
        background.setBackground(skin.getDrawable("greyalpha"));
        background.setSize(1, 1);

        content = new Table();
        content.setSize(1, 1);
        content.setBackground(skin.getDrawable("drawerBg"));
        content.setPosition(GameConfig.screenWidth, 0);

        addActor(background);
        addActor(content);

        background.setTouchable(Touchable.enabled);
        // Touching the dimmed area outside the panel collapses the drawer.
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                collapse();
            }
        });
        // A Table passes touches only to its children by default; enabling the panel lets touches
        // on its empty parts land here instead of on the background beneath, which would collapse
        // it.
        content.setTouchable(Touchable.enabled);

        infoPanel = new Table();
        infoPanel.setSize((GameConfig.screenWidth * 0.8f) - 54, GameConfig.screenHeight);
        // Centred in the panel and 54 narrower, so with sideWidth 800 it is 746 wide at x 27.
        infoPanel.setPosition((sideWidth - infoPanel.getWidth()) * 0.5f, 0);
        content.addActor(infoPanel);

        layoutDividers();

        selector.a(0);
    }

    public void addEntry(DrawerEntry entry) {
        entries.add(entry);
        selector.add(entry.getCard().getButton());
        // Cards belong to the drawer rather than the panel, so they can sit outside it; raising
        // content to z-index 1000 afterwards keeps the panel drawn over every card added so far.
        addActor(entry.getCard());
        content.setZIndex(1000);
    }

    public final void layoutDividers() {
        topDivider = buildSideBar(false);
        sideDivider = buildSideBar(true);
        bottomDivider = buildSideBar(false);
        lowerDivider = buildSideBar(false);
        // Only lowerDivider gets an x, flush with the panel's right edge; the other three stay at
        // x 0, and only their y and height change later.
        lowerDivider.setPosition(sideWidth - lowerDivider.getWidth(), 0);

        content.addActor(topDivider);
        content.addActor(sideDivider);
        content.addActor(bottomDivider);
        content.addActor(lowerDivider);
    }

    public final Table buildSideBar(boolean lowContact) {
        Table table = new Table();
        table.setBackground(skin.getDrawable("drawerSideBar"));
        table.setWidth(skin.getDrawable("drawerSideBar").getMinWidth());

        // With lowContact false an extra verticalLine image goes in first, so sideDivider holds
        // one image and each of the other bars holds two.
        if (!lowContact) {
            Cell<Image> cell = table.add(new Image(skin.getDrawable("verticalLine")));
            cell.f();
            cell.i();
            cell.j();
        }

        Cell<Image> cell = table.add(new Image(skin.getDrawable("verticalLine")));
        cell.f();
        cell.i();
        cell.e();
        cell.k();

        return table;
    }

    /**
     * The cards become untouchable at once, not when the slide ends. opened is cleared at once.
     */
    public void hideAnimated(float delay) {
        opened = false;
        content.clearActions();
        content.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.moveTo(hiddenX, 0, 0.1f, Interpolation.j),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        content.setVisible(false);
                    }
                })));

        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).getCard().setTouchable(Touchable.disabled);
        }
    }

    public void collapse() {
        // Does nothing unless opened; clearing actions cancels a half-run slide, so the move
        // starts from the current x.
        if (opened) {
            opened = false;

            content.clearActions();
            content.addAction(Actions.moveTo(closedX, 0, 0.3f, Interpolation.j));
        }
    }

    public void showAnimated(float delay) {
        if (!opened) {
            content.clearActions();
            // Brings the panel back to closedX after the delay, for example from hiddenX, without
            // opening it; opened stays false and the cards become touchable at once.
            content.addAction(Actions.sequence(Actions.delay(delay), Actions.moveTo(closedX, 0, 0.4f, Interpolation.m)));

            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).getCard().setTouchable(Touchable.enabled);
            }
        }
    }

    public void resetLayout() {
        content.setSize(1, 1);
        background.setSize(1, 1);
        content.setVisible(false);
        background.setVisible(false);
    }

    public void layoutFor(DrawerEntry entry) {

        // The top bar starts 10 below the button's top and reaches the screen top, the side bar
        // covers the button's height from card y minus 10, and the bottom bar fills from 0 to that
        // point. E.g. card y 1000 and button height 150 give a top bar from 1140, a side bar from
        // 990 to 1140 and a bottom bar from 0 to 990.
        topDivider.setPosition(topDivider.getX(), entry.getCard().getY() + entry.getCard().getButton().getHeight() - 10);
        topDivider.setSize(topDivider.getWidth(), GameConfig.screenHeight - topDivider.getY());

        sideDivider.setPosition(sideDivider.getX(), entry.getCard().getY() - 10);
        sideDivider.setSize(sideDivider.getWidth(), entry.getCard().getButton().getHeight());

        bottomDivider.setPosition(bottomDivider.getX(), 0);
        bottomDivider.setSize(bottomDivider.getWidth(), entry.getCard().getY() - 10);

        open();
    }

    public void hideContent() {
        // Leaves the dividers and the panel alone while any entry is still active.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).isActive()) {
                return;
            }
        }

        topDivider.setPosition(topDivider.getX(), 0);
        topDivider.setSize(topDivider.getWidth(), GameConfig.screenHeight);

        // The side and bottom bars are parked at y -10 with height 1, leaving only the full-height
        // top bar.
        sideDivider.setPosition(sideDivider.getX(), -10);
        sideDivider.setSize(sideDivider.getWidth(), 1);

        bottomDivider.setPosition(bottomDivider.getX(), -10);
        bottomDivider.setSize(bottomDivider.getWidth(), 1);

        collapse();
    }

    public void hideImmediately() {
        // Moves at once without animating; on the next frame act computes negative progress and
        // resets the layout.
        content.setPosition(hiddenX, 0);

        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).getCard().setTouchable(Touchable.disabled);
        }
    }

    public boolean closeIfOpen() {
        if (opened) {
            collapse();
            return true;
        }

        return false;
    }

    public void open() {
        if (!opened) {
            opened = true;

            // Raises the whole drawer above its siblings before enlarging the backdrop and panel
            // and sliding to openX over 0.5 seconds.
            setZIndex(1000);
            background.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
            background.setPosition(0, 0);

            content.setSize(sideWidth, GameConfig.screenHeight);
            content.setVisible(true);
            background.setVisible(true);

            content.clearActions();
            content.addAction(Actions.moveTo(openX, 0, 0.5f, Interpolation.k));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Linear in the content's x: with openX 200 and closedX 1000, x 600 gives 0.5 and hiddenX
        // 1200 gives -0.25.
        progress = 1.0f - (1.0f / (closedX - openX)) * (content.getX() - openX);

        background.setColor(1, 1, 1, progress);

        if (progress <= 0) {
            resetLayout();

            for (int i = 0; i < entries.size(); i++) {
                // Unchecking a card fires its change listener, so each entry that is still active
                // gets deactivated here.
                entries.get(i).getCard().getButton().setChecked(false);
            }

        } else {
            // Kept full size and visible while any part of the panel is on screen, because
            // resetLayout shrank it and showAnimated does not restore the size.
            content.setSize(sideWidth, GameConfig.screenHeight);
            content.setVisible(true);
        }

        topDivider.setHeight(content.getHeight());
        lowerDivider.setHeight(content.getHeight());

        for (int i = 0; i < entries.size(); i++) {
            // Card i sits at topY minus 165 times i, so with topY 1550 the second card is at 1385.
            entries.get(i).getCard().setPosition(content.getX() - 161, topY - (rowSpacing * i));
        }
    }

    public void addPage(DrawerPage page) {
        infoPanel.T();
        page.refresh();
        Cell<DrawerPage> cell = infoPanel.add(page);
        cell.e();
        cell.f();
        cell.b();
        cell.j();
    }
}
