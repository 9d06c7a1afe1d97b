/*
 * A table that stacks a bar image, a round shadow button and a count alert, where toggling the
 * button activates or deactivates the linked drawer entry. Each frame, act tints the bar and shows
 * the alert only while the button is neither pressed nor checked, using the news flag and count
 * stored by setNewsAvailable. Draw lowers the bar by 10 units while the enabled button is pressed
 * or checked, then puts it back. setPosition pins the bar at a fixed local spot each time the
 * table moves.
 */
package com.lorriro.scribbleracer2.widgets.main.slidingdrawer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.Alert;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class DrawerButton extends Table {
    private RoundShadowButton button;
    private Image bar;
    private DrawerEntry drawerEntry;

    /**
     * The bar uses this tint while the button is idle; act switches it to activeBarColor once the
     * button is pressed or checked.
     */
    private Color inactiveBarColor = new Color(Color.valueOf("0088cc"));
    private Color activeBarColor   = new Color(Color.valueOf("0099e5"));

    /**
     * These are written only by setNewsAvailable and read by maybeShowAlert, so a change appears
     * on the next act while the button is idle.
     */
    private boolean newsAvailable = false;
    private int newsCount = 0;

    private Alert alert;


    public DrawerButton(Game game, Skin skin, ShadowButton.Size size, Drawable icon, Color shadowColor, boolean togglable, final DrawerEntry drawerEntry) {
        button = new RoundShadowButton(game, skin, size, icon, shadowColor, togglable);
        this.drawerEntry = drawerEntry;

        bar = new Image(skin.getDrawable("barM"));
        bar.setWidth(96);

        alert = new Alert(game, skin, false, true);
        // The negative offset puts the alert just past the table's lower-left corner.
        alert.setPosition(-10, -10);

        // Children draw in the order they are added, so the bar sits behind the button and the
        // alert draws on top.
        addActor(bar);
        addActor(button);
        addActor(alert);

        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor a) {
                // With a null entry the button has no drawer effect; otherwise a checked state
                // calls activate and an unchecked state calls deactivate.
                if(drawerEntry != null) {
                    if(button.isChecked()) {
                        drawerEntry.activate();
                    } else {
                        drawerEntry.deactivate();
                    }
                }
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The bar's real y is saved and restored around super.draw, so the 10-unit drop affects
        // only rendering and never builds up across frames.
        float barY = bar.getY();

        if((button.isPressed() || button.isChecked()) && !button.isDisabled()) {
            bar.setPosition(bar.getX(), barY-10);
        }

        super.draw(batch, parentAlpha);

        bar.setPosition(bar.getX(), barY);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Set bar colour
        if(!button.isPressed() && !button.isChecked()) {
            bar.setColor(inactiveBarColor);

            // Check if news is available
            maybeShowAlert();
        } else {
            bar.setColor(activeBarColor);
            // The alert is hidden whenever the button is pressed or checked, whatever the news
            // state.
            alert.setVisible(false);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        // Whatever x and y are passed, the bar stays at local (65, 0).
        bar.setPosition(65, 0);
    }

    public RoundShadowButton getButton() { return button; }

    private void maybeShowAlert() {
        alert.setVisible(newsAvailable);
        alert.setValue(newsCount);
    }

    public void setNewsAvailable(boolean newsAvailable, int newsCount) { this.newsAvailable = newsAvailable; this.newsCount = newsCount; }
}
