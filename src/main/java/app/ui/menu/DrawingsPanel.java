/*
 * Extends the round icon button with a reward progress row and an AlertDialog2 child, both
 * refreshed on every a(delta) call from the game's shop balance and drawings counts.
 */
package app.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.hud.AlertDialog2;
import app.hud.RewardProgressRow;
import app.hud.RoundIconButton;

public class DrawingsPanel extends RoundIconButton {

    private RacerGame game;
    public RewardProgressRow progressBar;
    public AlertDialog2 unlockButton;


    public DrawingsPanel(RacerGame game, Skin uiSkin) {

        super(game, uiSkin, ShadowButton.Size.L, uiSkin.a("drawingsIcon"), Color.valueOf("aaff00"), false);

        this.game = game;

        progressBar = new RewardProgressRow(game, uiSkin);
        b(progressBar);
        progressBar.c(-40, 240f);

        unlockButton = new AlertDialog2(game, uiSkin, true, false);
        unlockButton.c(130, 65);

        b(unlockButton);

        //offset icon
        Actor icon = iconImage;
        icon.c(icon.K(), icon.L() - 5);
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        // unlockButton gets true only when the balance covers the unlock cost and at least one
        // drawing is still locked; e.g. cost 500, balance 500 and one locked gives true, while
        // zero locked gives false at any balance.
        if ( (game.getShop().getBalance() >= game.getDrawings().getUnlockCost()) && (game.getDrawings().getLockedCount() > 0) ) {
            unlockButton.b(true);
        } else {
            unlockButton.b(false);
        }

        // Passes the remaining amount: cost 500 and balance 320 give 180, and a balance above the
        // cost gives a negative number such as -100.
        progressBar.setValue(game.getDrawings().getUnlockCost() - game.getShop().getBalance());

        // The row follows only the locked count, so it can stay at b(true) while unlockButton is
        // also true.
        if (game.getDrawings().getLockedCount() > 0) {
            progressBar.b(true);
        } else {
            progressBar.b(false);
        }
    }
}
