/*
 * A full-screen overlay that holds a dimming background and a panel sliding in from the right
 * edge, with entry buttons riding along the panel's left side. open and close only start move
 * actions on the panel. Each frame, act works out an opened fraction from the panel's x, fades the
 * background by it, and once the panel is fully shut shrinks and hides both layers and unchecks
 * every button. The three left side-bar pieces are resized around the active button. show, hide
 * and forceHide move the panel between its closed and off-screen positions and switch button
 * touchability.
 */
package com.lorriro.scribbleracer2.widgets.main.slidingdrawer;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorriro.scribbleracer2.Configuration;

import java.util.ArrayList;

public class SlidingDrawer extends Table {
    /**
     * This is the drawer width (80% of the game width) less 27 plus UI_BORDER on each side.
     */
    public static float CONTENT_WIDTH = (Configuration.GAME_WIDTH * 0.8f) - (27 + Configuration.UI_BORDER) * 2;

    private ArrayList<DrawerEntry> entries = new ArrayList<DrawerEntry>();

    private boolean isOpen = false;

    private float width = Configuration.GAME_WIDTH * 0.8f;
    /**
     * At closeX the panel's left edge sits on the screen's right edge, and openX shows its full
     * width. hideX is 200 further right, so the buttons, which ride 161 units left of the panel,
     * also end up past that edge.
     */
    private float closeX = Configuration.GAME_WIDTH;
    private float openX = Configuration.GAME_WIDTH-width;
    private float hideX = closeX + 200;

    /**
     * The constructor overwrites this from FULL_GAME_HEIGHT; buttons stack downward from here,
     * buttonsGap apart.
     */
    private float buttonsStartPosY = 1550;
    private float buttonsGap = 165;

    private Table leftBarTop, leftBarBottom, leftBarActive, rightBar;

    private float openedPercentage = 0;
    private ButtonGroup btnGroup = new ButtonGroup();
    private Skin skin;

    private Table greyedBg;
    private Table drawer;
    private Table content;

    public SlidingDrawer(Skin skin) {
        this.skin = skin;

        buttonsStartPosY = Configuration.FULL_GAME_HEIGHT - 370;

        // Create content
        setSize(Configuration.GAME_WIDTH, Configuration.FULL_GAME_HEIGHT);
        setPosition(0, 0);

        greyedBg = new Table();
        greyedBg.setBackground(skin.getDrawable("greyalpha"));
        // The background stays 1x1 while the drawer is shut; open stretches it to the full screen.
        greyedBg.setSize(1, 1);

        drawer = new Table();
        drawer.setSize(1, 1);
        drawer.setBackground(skin.getDrawable("drawerBg"));
        // The panel starts at closeX, so the first act computes 0 and runs closed().
        drawer.setPosition(Configuration.GAME_WIDTH, 0);

        addActor(greyedBg);
        addActor(drawer);

        // If user touches bg, close drawer
        greyedBg.setTouchable(Touchable.enabled);
        greyedBg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        drawer.setTouchable(Touchable.enabled);

        // Create content for drawer
        content = new Table();
        content.setSize(Configuration.GAME_WIDTH * 0.8f - 54, Configuration.FULL_GAME_HEIGHT);
        // content is 54 narrower than the panel and centred, which leaves 27 units on each side
        // for the side bars.
        content.setPosition((width-content.getWidth()) * 0.5f, 0);
        drawer.addActor(content);

        addSideBars();

        // A zero minimum lets the last checked button be unchecked, which deactivates its entry
        // and closes the drawer.
        btnGroup.setMinCheckCount(0);
    }

    private void addSideBars() {
        leftBarTop     = createSideBar(false);
        leftBarActive  = createSideBar(true);
        leftBarBottom  = createSideBar(false);

        rightBar  = createSideBar(false);
        // The right bar sits flush with the panel's right edge; the left pieces keep x 0.
        rightBar.setPosition(width - rightBar.getWidth(), 0);

        drawer.addActor(leftBarTop);
        drawer.addActor(leftBarActive);
        drawer.addActor(leftBarBottom);
        drawer.addActor(rightBar);
    }

    private Table createSideBar(boolean leftOnly) {
        Table result = new Table();

        result.setBackground(skin.getDrawable("drawerSideBar"));
        result.setWidth(skin.getDrawable("drawerSideBar").getMinWidth());

        // With leftOnly false the bar gets a vertical line at both edges; with leftOnly true only
        // the right-hand line is added.
        if(!leftOnly) result.add(new Image(skin.getDrawable("verticalLine"))).expandY().fillY().left();
        result.add(new Image(skin.getDrawable("verticalLine"))).expandY().fillY().expandX().right();

        return result;
    }

    public void addDrawerEntry(DrawerEntry entry) {
        entries.add(entry);

        btnGroup.add(entry.getButton().getButton());
        addActor(entry.getButton());

        // Raising the panel after each button is added keeps it drawn above the buttons.
        drawer.setZIndex(1000);
    }

    public void open() {
        if(!isOpen) {
            isOpen = true;
            setZIndex(1000);

            greyedBg.setSize(Configuration.GAME_WIDTH, Configuration.FULL_GAME_HEIGHT);
            greyedBg.setPosition(0, 0);

            drawer.setSize(width, Configuration.FULL_GAME_HEIGHT);
            drawer.setVisible(true);
            greyedBg.setVisible(true);
            // This cancels any running close or show move, so the open move starts from the
            // panel's current x.
            drawer.clearActions();

            drawer.addAction(Actions.moveTo(openX, 0, 0.5f, Interpolation.circleOut));
        }
    }

    public void close() {
        if(isOpen) {
            isOpen = false;

            drawer.clearActions();
            drawer.addAction(Actions.moveTo(closeX, 0, 0.3f, Interpolation.circleIn));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Check if open or close
        openedPercentage = 1-((1/(closeX-openX)) * (drawer.getX() - openX));
        greyedBg.setColor(1, 1, 1, openedPercentage);

        if(openedPercentage <= 0) {
            // Unchecking a button that is still checked fires its listener, so its entry
            // deactivates.
            closed();

            // Uncheck all buttons
            for(int i=0; i<entries.size(); i++) {
                entries.get(i).getButton().getButton().setChecked(false);
            }
        } else {
            drawer.setSize(width, Configuration.FULL_GAME_HEIGHT);
            drawer.setVisible(true);
        }

        leftBarTop.setHeight(drawer.getHeight());
        rightBar.setHeight(drawer.getHeight());

        // Animate button positions

        for(int i=0; i<entries.size(); i++) {
            // Each frame every button sits 161 left of the panel's x and is spaced down by
            // buttonsGap, so entry 2 sits at buttonsStartPosY - 330.
            entries.get(i).getButton().setPosition(drawer.getX()-161, buttonsStartPosY-buttonsGap*i);
        }
    }

    public void closed() {
        drawer.setSize(1, 1);
        greyedBg.setSize(1, 1);
        drawer.setVisible(false);
        greyedBg.setVisible(false);
    }

    public void activateEntry(DrawerEntry e) {
        // The left edge is split around the button: the bottom piece runs from 0 to buttonY-10,
        // the active piece spans one button height from there, and the top piece runs from
        // buttonY+height-10 to full height. It uses the button position set by the last act.
        leftBarTop.setPosition(leftBarTop.getX(), e.getButton().getY()+ e.getButton().getButton().getHeight()-10);
        leftBarTop.setSize(leftBarTop.getWidth(), Configuration.FULL_GAME_HEIGHT - leftBarTop.getY());

        leftBarActive.setPosition(leftBarActive.getX(), e.getButton().getY()-10);
        leftBarActive.setSize(leftBarActive.getWidth(), e.getButton().getButton().getHeight());

        leftBarBottom.setPosition(leftBarBottom.getX(), 0);
        leftBarBottom.setSize(leftBarBottom.getWidth(), e.getButton().getY()-10);

        open();
    }

    public void deactivateEntry() {
        boolean closed = true;

        // Check if drawer needs to be closed
        for(int i=0; i<entries.size(); i++) {
            if(entries.get(i).isActive()) {
                closed = false;
                break;
            }
        }

        if(closed) {
            leftBarTop.setPosition(leftBarTop.getX(), 0);
            leftBarTop.setSize(leftBarTop.getWidth(), Configuration.FULL_GAME_HEIGHT);

            // The active and bottom pieces are parked 1 unit tall below the panel, which leaves
            // the top piece as the whole left edge.
            leftBarActive.setPosition(leftBarActive.getX(), -10);
            leftBarActive.setSize(leftBarActive.getWidth(), 1);

            leftBarBottom.setPosition(leftBarBottom.getX(), -10);
            leftBarBottom.setSize(leftBarBottom.getWidth(), 1);

            close();
        }
    }

    /**
     * It returns true only when it started a close, which tells the caller the back press was
     * consumed.
     */
    public boolean handleBackButton() {
        boolean result = false;

        if(isOpen) {
            close();
            result = true;
        }

        return result;
    }

    public void show(float delay) {
        if(!isOpen) {
            drawer.clearActions();
            // After the delay the panel moves to closeX from wherever it is, for example from
            // hideX, and the buttons become touchable again. This is skipped while the drawer is
            // open.
            drawer.addAction(Actions.sequence(Actions.delay(delay),
                    Actions.moveTo(closeX, 0, 0.4f, Interpolation.swingOut)));

            for(int i=0; i<entries.size(); i++) entries.get(i).getButton().setTouchable(Touchable.enabled);
        }
    }

    public void hide(float delay) {
        // isOpen is cleared directly rather than through close(), so a later open() is not
        // blocked. Once the panel passes closeX, act treats it as closed.
        isOpen = false;
        drawer.clearActions();
        drawer.addAction(Actions.sequence(Actions.delay(delay),
                Actions.moveTo(hideX, 0, 0.1f, Interpolation.circleIn),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                drawer.setVisible(false);
            }
        })));

        for(int i=0; i<entries.size(); i++) entries.get(i).getButton().setTouchable(Touchable.disabled);
    }

    public void forceHide() {
        // The panel jumps straight to hideX without clearing its actions or changing isOpen.
        drawer.setPosition(hideX, 0);
        for(int i=0; i<entries.size(); i++) entries.get(i).getButton().setTouchable(Touchable.disabled);
    }

    public void setContent(SlidingDrawerView view) {
        content.clearChildren();
        // The previous view is removed, and refresh runs before the new one is added, so it is up
        // to date when it appears.
        view.refresh();
        content.add(view).expandX().expandY().bottom().left();
    }
}
