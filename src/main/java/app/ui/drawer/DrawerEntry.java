/*
 * Pairs a drawer tab card with a page: checking the card calls activate, which frames the card
 * with the drawer's dividers, opens the drawer and loads the page; unchecking the card calls
 * deactivate.
 */
package app.ui.drawer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;

public class DrawerEntry {
    public boolean active = false;
    public ToggleCard card;
    public SlideDrawer drawer;
    public DrawerPage page;

    public DrawerEntry(RacerGame game, Skin skin, Drawable icon, SlideDrawer drawer, DrawerPage page) {
        this.drawer = drawer;
        this.page = page;
        card = new ToggleCard(game, skin, ShadowButton.Size.M, icon, Color.valueOf("0099e6"), true, this);
    }

    public void activate() {
        active = true;
        drawer.layoutFor(this);
        drawer.addPage(page);
    }

    public void deactivate() {
        // Cleared first, because hideContent does nothing while any entry still reports active.
        active = false;
        drawer.hideContent();
    }

    public ToggleCard getCard() {
        return card;
    }

    public boolean isActive() {
        return active;
    }
}
