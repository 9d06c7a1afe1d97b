/*
 * Reel window, 190 wide and 380 tall, that recycles three 190-tall entries. spin() moves an
 * invisible dummy actor 5320 units down over 2.5 s. Each act shifts every entry by the dummy's
 * change since the last frame. An entry that falls below -190 jumps up 570 (three cells) and takes
 * the next entry index. init fills the entries with indices 0 to 2 before any spin.
 */
package com.lorriro.scribbleracer2.widgets.spinthewheel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;

public class SpinTheWheelSpinner extends Table {

    private SpinTheWheel spinTheWheel;
    private SpinTheWheelEntry entry[];
    private float
            lastDummyScrollerPos = 0;
    private int
            entryIndex;
    private Actor
            dummyScroller;

    public SpinTheWheelSpinner(Game game, SpinTheWheel spinTheWheel) {
        this.spinTheWheel = spinTheWheel;
        entry = new SpinTheWheelEntry[3];
        for(int i = 0; i < 3; ++i) {
            entry[i] = new SpinTheWheelEntry(game, spinTheWheel);
            // Entries start at y -95, 95 and 285, so the middle one is centred in the 380-tall
            // window.
            entry[i].setPosition(0, i * 190 - 95);
            addActor(entry[i]);
        }
        // Clipping hides the parts of entries outside the window.
        setClip(true);
        setSize(190, 380);

        setBackground(game.getSharedSkin().getDrawable("white"));
        setColor(0, 0, 0, 1);

        Image shadowTop = new Image(game.getSharedSkin().getDrawable("spinnerShadow"));
        shadowTop.setPosition(0, 380 - shadowTop.getHeight());
        addActor(shadowTop);

        Image shadowBottom = new Image(game.getSharedSkin().getDrawable("spinnerShadow"));
        // Rotation turns about the bottom-left origin, so placing it at (190, height) and turning
        // it 180 degrees makes the flipped shadow cover the bottom strip.
        shadowBottom.setPosition(190, shadowBottom.getHeight());
        shadowBottom.setRotation(180);
        addActor(shadowBottom);

        Image frame = new Image(game.getSharedSkin().getDrawable("frame2alpha"));
        frame.setSize(190, 380);
        addActor(frame);

        // Carries only a moveTo action; its y drives the scroll in act.
        dummyScroller = new Actor();
        addActor(dummyScroller);
    }

    public void init() {
        entryIndex = 0;
        for(int i = 0; i < 3; ++i) {
            entry[i].refreshContent(entryIndex);
            entryIndex++;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        float deltaY = dummyScroller.getY() - lastDummyScrollerPos;
        for (int i = 0; i < 3; ++i) {
            entry[i].setPosition(entry[i].getX(), entry[i].getY() + deltaY);
            // A loop rather than an if, so an entry that moves more than one cell in a frame is
            // still wrapped.
            while (entry[i].getY() < -190) {
                entry[i].setPosition(entry[i].getX(), entry[i].getY() + 570);
                entry[i].refreshContent(entryIndex);
                entryIndex++;
            }
        }
        lastDummyScrollerPos = dummyScroller.getY();
    }

    public void spin() {
        dummyScroller.setPosition(0, 0);
        lastDummyScrollerPos = 0;
        // Indices 0 to 2 are already showing, so recycled entries continue from 3.
        entryIndex = 3;
        // Scrolls 28 cells. From the layout -95, 95, 285, which every spin also ends in, the
        // lowest cell recycles first and the three take turns, so 28 recycles assign indices 3 to
        // 30. The cell starting at 285 ends at 285 - 5320 + 9 * 570 = 95, the middle slot, holding
        // index 29.
        dummyScroller.addAction(
            Actions.moveTo(
                0,
                -190 * 28,
                2.5f,
                Interpolation.sineOut
            )
        );
    }
}
