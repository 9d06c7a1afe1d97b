/*
 * Updates a card for one trace with short fades. A locked trace shows the buy button and raises
 * the preview above it. An unlocked trace hides the buy button, and the status icon and checked
 * main button appear only when it is the race's selected trace.
 */
package app.ui.drawer.gadget;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.RacerGame;
import app.game.trace.TraceBase;
import app.hud.CoinCountButton;
import app.hud.ShadowCard;

public class GadgetCard extends ShadowCard {
    public Image preview;
    public Image statusIcon;
    public float animDuration;
    public TraceBase trace;
    public RacerGame game;
    public CoinCountButton buyButton;

    public void refreshState() {
        if (trace.isUnlocked()) {
            // Centred on the whole card: a card height of 300 and preview height of 100 give y
            // 100, while the locked branch with an 80-high buy button gives 80 + (300 - 80 - 100)
            // / 2 = 140.
            preview.setPosition((getWidth() - preview.getWidth()) * 0.5f, (getHeight() - preview.getHeight()) * 0.5f);

            buyButton.clearActions();
            buyButton.addAction(Actions.fadeOut(animDuration));

            // Compared by identity, not by equals.
            if (game.getRace().getTraces().getSelectedTrace() == trace) {
                statusIcon.clearActions();
                statusIcon.addAction(Actions.fadeIn(animDuration));
                getMainButton().setChecked(true);
            } else {
                statusIcon.clearActions();
                statusIcon.addAction(Actions.fadeOut(animDuration));
                getMainButton().setChecked(false);
            }

        } else {
            // Center the preview in the space above the buy button.
            preview.setPosition((getWidth() - preview.getWidth()) * 0.5f, buyButton.getHeight() + (getHeight() - buyButton.getHeight() - preview.getHeight()) * 0.5f);
            buyButton.clearActions();
            buyButton.addAction(Actions.fadeIn(animDuration));

            statusIcon.clearActions();
            statusIcon.addAction(Actions.fadeOut(animDuration));
            getMainButton().setChecked(false);
        }
    }

    protected GadgetCard() {
        super(null, null, null, null, false);
    }
}
