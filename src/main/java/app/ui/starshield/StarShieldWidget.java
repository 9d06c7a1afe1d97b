/*
 * Shows the Star Shield upgrade level as a row of small icons plus a StarShieldSweep, in blue or
 * default art. refresh resets the sweep and reads the level from the race's StarShield gadget.
 * Icons below that level get true and full colour, and the rest get false. removeLevel activates
 * the sweep and runs a 0.5 action on the topmost remaining icon, lowering the local count without
 * reading the gadget again. The c(x, y) override passes 0, 0 to the table itself and the given
 * values to the sweep.
 */
package app.ui.starshield;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.game.gadgets.StarShield;

import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.m;
import app.RacerGame;
import app.session.gadgets.Gadget;

import java.util.ArrayList;

public class StarShieldWidget extends Table {
    public StarShieldSweep sweep;
    public ArrayList<e_2> levelIcons = new ArrayList<>();
    public RacerGame game;
    public int upgradeLevel;

    public StarShieldWidget(RacerGame game, boolean isBlue) {
        this.game = game;
        sweep = new StarShieldSweep(game, isBlue);
        b(sweep);

        m skin = new m(game.getAtlas());
        for (int i = 0; i < Gadget.MAX_UPGRADE_LEVELS; i++) {
            e_2 img;
            if (isBlue) {
                img = new e_2(skin.a("starShieldSmallBlue"));
            } else {
                img = new e_2(skin.a("starShieldSmall"));
            }
            img.e(img.U().b(), img.U().a());

            // Icon i gets (J() + 6) * i + 6; for example, icons 20 wide give 6, 32 and 58.
            img.c((img.J() + 6) * i + 6, -90);
            levelIcons.add(img);
            b(img);
        }
        refresh();
    }

    @Override
    public void a(d.c.a.r.o.a_2 batch, float parentAlpha) {
        super.a(batch, parentAlpha);
    }

    @Override
    public void c(float x, float y) {
        super.c(0, 0);
        sweep.c(x, y);
    }

    public void refresh() {
        sweep.reset();
        upgradeLevel = game.getRace().getGadgets().get(StarShield.class).getUpgradeLevel();
        for (int i = 0; i < levelIcons.size(); i++) {
            if (i < upgradeLevel) {
                levelIcons.get(i).b(true);
                levelIcons.get(i).x().a(1, 1, 1, 1);
            } else {
                levelIcons.get(i).b(false);
            }
        }
    }

    public void removeLevel() {
        sweep.activate();
        // The check stops at zero so repeated calls never index -1; icon upgradeLevel-1 is the
        // last one that refresh enabled.
        if (upgradeLevel > 0) {
           levelIcons.get(upgradeLevel-1).a(d.c.a.v.a.h.a_2.d(0.5f));
            upgradeLevel--;
        }
    }
}
