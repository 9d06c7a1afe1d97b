/*
 * A 232 by 232 checkable frame for one trace. It buys the trace with coins while locked and makes
 * it the active trace once unlocked. A tap that checks the button either unlocks and activates,
 * activates directly, or opens the coin dialog when unlocking fails. Every tap then refreshes the
 * whole GadgetsView. refresh() sets the visuals from the trace's state and syncs the button's
 * checked state to match.
 */
package com.lorriro.scribbleracer2.widgets.main.slidingdrawer.gadgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.game.traces.Trace;
import com.lorriro.scribbleracer2.widgets.CoinsBtn;
import com.lorriro.scribbleracer2.widgets.FrameWithShadowButton;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;

public class TraceWidget extends FrameWithShadowButton {
    private Image icon;
    private Image checkImage;
    private Trace trace;
    private CoinsBtn buyBtn;
    private float fadeDuration = 0.3f;
    private Game game;

    public TraceWidget(Game game, Trace trace, Skin skin, final GadgetsView gadgetsView, final GameScreenUI gameScreenUI) {
        super(game, skin, Color.valueOf("00aaff"), null, true);
        this.trace = trace;
        this.game = game;

        icon = new Image(trace.getIcon());
        button.addActor(icon);

        checkImage = new Image(skin.getDrawable("check"));
        button.addActor(checkImage);

        buyBtn = new CoinsBtn(game, skin, trace.getCosts());
        // The buy button stays disabled for the widget's whole life; only its position and fade
        // change.
        buyBtn.setDisabledColor(Color.valueOf("aaff00"));
        buyBtn.setDisabled(true);
        button.addActor(buyBtn);

        // Positions are computed after setSize, since each one centres or insets against the 232
        // size.
        setSize(232, 232);
        icon.setPosition((getWidth() - icon.getWidth()) * 0.5f, (getHeight() - icon.getHeight()) * 0.5f);
        buyBtn.setPosition((getWidth() - buyBtn.getWidth()) * 0.5f, 15);
        checkImage.setPosition(getWidth() - checkImage.getWidth() - 15, 15);

        // Both start transparent; refresh fades in whichever one applies.
        checkImage.getColor().a = 0;
        buyBtn.getColor().a = 0;

        // Only a tap runs the listener below; the checks that the button group and refresh() set
        // fire no change event, so building the group does not activate its first trace.
        getButton().setProgrammaticChangeEvents(false);
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // An unchecking tap skips the unlock and activate branch and only triggers the
                // view refresh.
                if (getButton().isChecked()) {
                    if (!trace.isUnlocked()) {
                        // If unlocking fails, the trace stays locked, so the following refresh
                        // unchecks this button again.
                        if (trace.unlock()) {
                            game.getItemsManager().getTracesManager().activate(trace);
                        }
                        else {
                            gameScreenUI.getNeedMoreResourcesDialog().show(Shop.ResourceType.Coins);
                        }
                    }
                    else {
                        game.getItemsManager().getTracesManager().activate(trace);
                    }
                }
                // Refreshes every tile, so the previously active trace loses its check mark and
                // checked state.
                gadgetsView.refresh();
            }
        });
    }

    public void refresh() {
        if (trace.isUnlocked()) {
            icon.setPosition((getWidth() - icon.getWidth()) * 0.5f, (getHeight() - icon.getHeight()) * 0.5f);
            buyBtn.clearActions();
            buyBtn.addAction(Actions.fadeOut(fadeDuration));
            if (game.getItemsManager().getTracesManager().getActiveTrace() == trace) {
                checkImage.clearActions();
                checkImage.addAction(Actions.fadeIn(fadeDuration));
                // Without programmatic change events, this setChecked does not re-enter the tap
                // listener.
                getButton().setChecked(true);
            }
            else {
                checkImage.clearActions();
                checkImage.addAction(Actions.fadeOut(fadeDuration));
                getButton().setChecked(false);
            }
        }
        else {
            // Centres the icon in the space above the buy button. Example: with a 60-high button
            // and a 100-high icon, y = 60 + (232 - 60 - 100) / 2 = 96.
            icon.setPosition((getWidth() - icon.getWidth()) * 0.5f, buyBtn.getHeight() + (getHeight() - buyBtn.getHeight() - icon.getHeight()) * 0.5f);
            buyBtn.clearActions();
            buyBtn.addAction(Actions.fadeIn(fadeDuration));
            checkImage.clearActions();
            checkImage.addAction(Actions.fadeOut(fadeDuration));
            getButton().setChecked(false);
        }
    }
}
