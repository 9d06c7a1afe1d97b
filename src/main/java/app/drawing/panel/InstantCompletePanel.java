/*
 * Offers to finish the pending Drawing at once for gems. The GemCountButton's change listener
 * checks the wallet. With at least gemCost gems, it clears the drawing's task, spends 12 gems, has
 * the DrawingMenu finish drawing, hide its tools, close its dialogs and show the drawing, and then
 * saves storage. Otherwise it opens the shortage dialog for gems. setPendingItem must have been
 * called before the button fires, because the listener uses pendingItem without a null check.
 */
package app.drawing.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.game.Shop;

import app.RacerGame;
import app.level.Drawing;
import app.hud.GemCountButton;
import app.ui.dialog.NotEnoughCoinsDialog;
import d.c.a.v.a.i.h_2;

public class InstantCompletePanel
    extends Table {

    public GemCountButton progressBar;
    public h_2 completeButton;
    public h_2 costLabel;

    public Drawing pendingItem;
    public int gemCost;

    public InstantCompletePanel(final RacerGame game, Skin skin, final NotEnoughCoinsDialog dialog,
                                final DrawingMenu screen) {

        progressBar = new GemCountButton(game, skin, 12);
        progressBar.c(-progressBar.J() * 0.5f, 0);
        progressBar.c(true);
        progressBar.b(progressBar.J() * 0.5f, progressBar.z() * 0.5f);
        progressBar.c(Color.valueOf("aaff00"));

        completeButton = game.getLabelStyles().getStyle("standardSmall")
                .createLabel(game.getLocalization().getText("completeInstantly"));
        completeButton.T();
        completeButton.c(-completeButton.V().b * 0.5f, 100);

        costLabel = game.getLabelStyles().getStyle("standardSmallBlack")
                .createLabel(game.getLocalization().getText("completeInstantly"));
        costLabel.T();
        costLabel.c(completeButton.K() + 4, completeButton.L() - 4);

        b(progressBar);
        b(costLabel);
        b(completeButton);

        c(true);
        b(0, progressBar.z() * 0.5f);

        gemCost = 12;

        progressBar.b(new ChangeListener() {

            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Only the balance check reads gemCost; the spend call passes 12 directly, so the
                // two must be changed together.
                if (game.getWallet().getGems() >= gemCost) {
                    pendingItem.setTask(null);

                    game.getWallet().spendGems(12, "completeDrawingInstantly");

                    screen.finishDrawing();
                    screen.hideTools();
                    screen.closeDialogs();

                    screen.showDrawing(pendingItem);

                    // Saving comes last, so the cleared task and the spent gems are both in place
                    // when storage is written.
                    game.getGameState().getStorage().save();
                }
                else {
                    dialog.show(Shop.ResourceType.Gems);
                }
            }
        });
    }

    public void setProgressActive(boolean value) {
        progressBar.f(value);
    }

    /**
     * Replaces the target of the next purchase; the listener reads this field when it fires, not
     * when it is registered.
     */
    public void setPendingItem(Drawing purchaseObject) {
        pendingItem = purchaseObject;
    }
}
