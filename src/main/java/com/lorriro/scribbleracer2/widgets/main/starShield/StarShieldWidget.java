/*
 * Shows one small shield icon per StarShield upgrade level, plus the glow sweep. onReset reads the
 * gadget's upgrade level, shows that many icons at full opacity and rewinds the glow. Each
 * protect() starts the glow and fades out the highest-index visible icon, counting visibleShields
 * down. setPosition keeps the table at the origin and moves only the glow.
 */
package com.lorriro.scribbleracer2.widgets.main.starShield;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.gadgets.Gadget;
import com.lorriro.scribbleracer2.game.gadgets.StarShield;

import java.util.ArrayList;

public class StarShieldWidget extends Table {

    private ArrayList<Image>
            shieldIcons;
    private Game game;
    private int
            visibleShields;
    private boolean
            blue;
    private StarShieldGlow starShieldGlow;

    public StarShieldWidget(Game game, boolean blue) {
        shieldIcons = new ArrayList<Image>();
        this.game = game;
        this.blue = blue;
        starShieldGlow = new StarShieldGlow(game, blue);
        addActor(starShieldGlow);

        Skin skin = new Skin(game.getSharedAtlasLinear());

        // One icon per possible upgrade level, at x = width * i + 6 + 6 * i; with 30-unit icons
        // they land at 6, 42, 78 and so on, all at y = -90.
        for (int i = 0; i < Gadget.MAX_UPGRADE_LEVELS; ++i) {
            Image shieldIcon;
            if (blue)
                shieldIcon = new Image(skin.getDrawable("starShieldSmallBlue"));
            else
                shieldIcon = new Image(skin.getDrawable("starShieldSmall"));
            shieldIcon.setSize(shieldIcon.getDrawable().getMinWidth(),
                    shieldIcon.getDrawable().getMinHeight());
            shieldIcon.setPosition(
                    shieldIcon.getWidth() * i + 6 + i * 6,
                    -90
            );
            shieldIcons.add(shieldIcon);
            addActor(shieldIcon);
        }
        onReset();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void setPosition(float x, float y) {
        // The table stays at the origin so the icons keep fixed coordinates; only the glow follows
        // the given position.
        super.setPosition(0, 0);
        starShieldGlow.setPosition(x, y);
    }

    public void protect() {
        starShieldGlow.start();
        // With no shields left the glow still starts, but no icon changes.
        if (visibleShields > 0) {
            // Icons fade from the highest index down, so they vanish right to left.
            shieldIcons.get(visibleShields - 1)
                    .addAction(Actions.fadeOut(0.5f));
            --visibleShields;
        }
    }

    public void onReset() {
        starShieldGlow.reset();
        // Icons with index below this level are shown; the rest are hidden.
        visibleShields = game.getItemsManager().getGadgetsManager().getGadget(StarShield.class).getUpgradeLevel();

        for (int i = 0; i < shieldIcons.size(); ++i) {
            if (i < visibleShields) {
                shieldIcons.get(i).setVisible(true);
                // Resets alpha to 1, because a fadeOut from protect leaves the reused icon fully
                // transparent.
                shieldIcons.get(i).getColor().set(1,1,1,1);
            }
            else
                shieldIcons.get(i).setVisible(false);
        }
    }
}
