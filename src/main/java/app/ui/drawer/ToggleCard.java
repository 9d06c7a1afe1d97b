/*
 * Drawer tab made of a round icon button, a bar and a badge. The button's change listener drives
 * the owning entry's activate and deactivate. act colours the bar and hides the badge while the
 * button is pressed or checked, and otherwise shows the badge from the values setState stored.
 * draw lowers the bar by 10 in that same pressed or checked state unless the button is disabled.
 */
package app.ui.drawer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.hud.AlertDialog2;
import app.hud.RoundIconButton;

public class ToggleCard extends Table {

    public RoundIconButton button;
    public Image bar;
    public AlertDialog2 badge;
    public Color normalColor = new Color(Color.valueOf("0088cc"));
    public Color activeColor = new Color(Color.valueOf("0099e5"));
    /**
     * Badge visibility and count, stored by setState and applied by act only while the button is
     * neither pressed nor checked.
     */
    public boolean selected = false;
    public int level = 0;

    public ToggleCard(RacerGame game, Skin skin, ShadowButton.Size size, Drawable icon, Color color, boolean unpress, final DrawerEntry entry) {
        super();
        button = new RoundIconButton(game, skin, size, icon, color, unpress);
        bar = new Image(skin.getDrawable("barM"));
        bar.setWidth(96);
        badge = new AlertDialog2(game, skin, false, true);
        badge.setPosition(-10, -10);
        addActor(bar);
        addActor(button);
        addActor(badge);

        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // With a null entry the button still toggles but opens nothing.
                if (entry != null) {
                    if (button.isChecked()) {
                        entry.activate();
                    } else {
                        entry.deactivate();
                    }
                }
            }
        });
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // The bar's local position, reapplied whenever the card moves.
        bar.setPosition(65, 0);
    }

    public RoundIconButton getButton() {
        return button;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The offset is undone after drawing, so the stored y never drifts from frame to frame.
        float tempY = bar.getY();
        if ((button.isPressed() || button.isChecked()) && !button.isDisabled()) {
            bar.setPosition(bar.getX(), bar.getY() - 10);
        }
        super.draw(batch, parentAlpha);
        bar.setPosition(bar.getX(), tempY);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (button.isPressed() || button.isChecked()) {
            bar.setColor(activeColor);
            badge.setVisible(false);
        } else {
            bar.setColor(normalColor);
            applyState();
        }
    }

    public void setState(boolean selected, int level) {
        this.selected = selected;
        this.level = level;
    }

    public final void applyState() {
        badge.setVisible(selected);
        badge.setCount(level);
    }
}
