/*
 * A button that offers a rewarded video for coins, gems or one more gift, with icons chosen by
 * resource type and a label placed above it. A click reports to the tracker and asks the
 * preferences object for a reward, passing a Task. When that task runs, it grants 300 coins, a
 * configured number of gems or a gift reset, then logs the video, marks it watched for that type
 * and calls b(false) on the button and its shadow. refresh() undoes those calls, restores the
 * label text and restarts a repeating color action.
 */
package app.ui.results;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.hud.CoinCollectWidget;
import app.gift.GiftPopup;
import app.core.Task;

public class RewardVideoButton extends ShadowButton {
    private RacerGame game;
    private Table content;
    private Color color;
    private Label label;
    private Image smallIcon;
    private Color secondaryColor;
    private Shop.ResourceType resourceType;
    private GiftPopup callback;

    public RewardVideoButton(final RacerGame game, Skin items, final Shop.ResourceType type, final CoinCollectWidget coinCollectWidget) {
        super(game, items, Size.M, Color.a("aaff00"), false);
        this.game = game;
        resourceType = type;

        color = Color.a("ffaa00");
        secondaryColor = Color.a("aaff00");

        label = game.getSkins().get("standardSmall").createLabel(game.getStrings().get("earn"));
        setContentWithPadding(new Image(items.a("video")), 10f);
        setContentWithPadding(new Image(items.a("arrowTiny")), 10f);

        // Any other type adds no icon and leaves smallIcon null, which the check below handles.
        if (type == Shop.ResourceType.Coins) {
            setContentWithPadding(new Image(items.a("coinsIcon")), 10f);
            smallIcon = new Image(items.a("coinSmall"));
        }
        else if (type == Shop.ResourceType.Gems) {
            setContentWithPadding(new Image(items.a("gemsIcon")), 10f);
            smallIcon = new Image(items.a("gemSmall"));
        }
        else if (type == Shop.ResourceType.Gift) {
            label.a(game.getStrings().get("getOneMore"));
            setContentWithPadding(new Image(items.a("giftIcon")), 10f);
            smallIcon = new Image(items.a("giftIconSmall"));
        }

        button.b(button.J() * 0.5f, button.z() * 0.5f);

        content = new Table();
        content.d(label);
        if (smallIcon != null) {
            Cell cell = content.d(smallIcon);
            cell.p(smallIcon.U().b());
            cell.a(smallIcon.U().a());
            cell.m(10f);
            cell.f(8f);
        }
        // Placed from half of button.J() and from button.z() + 32.
        content.c(button.J() * 0.5f, button.z() + 32);
        b(content);

        b(new ChangeListener() {
            @Override
            public void a(ChangeListener.ChangeEvent event, Actor actor) {
                game.getTracker().onVideoButtonClicked();
                // Grants the reward once the video has been watched
                game.getPreferences().requestReward(new Task() {
                    @Override
                    public void execute() {
                        // Coins are a fixed 300. Gems read their amount from the video rewards
                        // configuration when the task runs.
                        if (type == Shop.ResourceType.Coins) {
                            label.a(game.getStrings().get("youEarned") + "300");
                            game.getShop().addCoins(300, true, "reward4video");
                            coinCollectWidget.animateCollect(1f, 300);
                            saveWatchedVideo("coins");
                        }
                        else if (type == Shop.ResourceType.Gems) {
                            int gems = game.getStages().getVideoRewards().getGemAmount();
                            label.a(game.getStrings().get("youEarned") + gems);
                            game.getShop().addGems(gems, true, "reward4video");
                            coinCollectWidget.animateCollect(1f, gems);
                            saveWatchedVideo("gems");
                        }
                        else if (type == Shop.ResourceType.Gift) {
                            // Without a callback, the gift branch only calls content.b(false) and
                            // logs the event.
                            if (callback != null) callback.reset(true);
                            content.b(false);
                            saveWatchedVideo("gift");
                        }

                        // Runs for every type, after that type's own branch.
                        game.getStages().getVideoRewards().markWatched(type);
                        button.b(false);
                        shadow.b(false);
                    }
                });
            }
        });
    }

    /**
     * Sends a "watchedVideo" analytics event with the given reward kind.
     */
    private void saveWatchedVideo(String type) {
        game.getAnalytics().logEvent("watchedVideo", type);
    }

    /**
     * Reverses the task's b(false) calls and replaces any "youEarned" text. t() runs before the
     * repeating sequence, which moves between the two colors in 0.5 steps, is added.
     */
    public void refresh() {
        b(true);
        button.b(true);
        shadow.b(true);
        content.b(true);

        if (resourceType == Shop.ResourceType.Gift) {
            label.a(game.getStrings().get("getOneMore"));
        }
        else {
            label.a(game.getStrings().get("earn"));
        }

        button.t();
        button.a(Actions.a(Actions.a(Actions.a(color),
                Actions.b(0.5f),
                Actions.a(secondaryColor),
                Actions.b(0.5f))));
    }

    /**
     * Read only in the Gift branch when the reward task runs, so it can be set after construction.
     */
    public void setCallback(GiftPopup callback) {
        this.callback = callback;
    }
}
