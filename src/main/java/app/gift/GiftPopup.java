/*
 * Shows a gift dialog in which the player opens a box and receives a coin or gem reward, then
 * either continues or is offered a video gift. Each show method sets `scale` and the
 * `saveMe`/`quest` flags and calls `reset`, which picks a random colour pair and has
 * `updateReward` draw the reward before anything is opened. `openGift` can be started by the open
 * button or by an overlay touch or scroll. It attaches a timed action chain to the gift image that
 * credits and records the reward, then sets `claimable` and reveals the buttons. `dismiss` first
 * routes through the reminder dialog and refuses to close while the opening animation is still
 * running.
 */
package app.gift;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.GroupedNumberLabel;
import app.RacerGame;
import app.game.core.effects.ActorEffects;
import game.progress.gifts.RewardAmount;
import app.hud.CoinCollectWidget;
import app.hud.ConfettiWidget;
import app.hud.RoundIconButton;
import app.hud.TransitionOverlay;
import app.ui.dialog.BaseDialog;
import app.ui.menu.MainMenu;
import app.ui.results.RewardVideoButton;

public class GiftPopup extends BaseDialog {

    /**
     * May be null. Every use in `dismiss` checks for null first, so the popup also works without a
     * parent menu.
     */
    public MainMenu parentScreen;

    public Image                    giftImage;
    public Image                    giftRibbonImage;
    public ShadowButton             openButton;
    public TransitionOverlay        coinsDisplay;
    public ConfettiWidget           giftCounterCard;
    public CoinCollectWidget        coinCounter;
    public CoinCollectWidget        gemCounter;
    public Table                    rewardTable;
    public GroupedNumberLabel       rewardLabel;
    public Image                    bigIcon;
    public RoundIconButton          playButton;
    public RewardVideoButton        giftCard;
    public GiftReminderDialog       reminderDialog;

    /**
     * Drawn by `updateReward` before the box is opened, so the amount shown in `rewardLabel` is
     * the same amount that `openGift` credits.
     */
    public RewardAmount             reward;

    /**
     * `opened` becomes true as soon as `openGift` starts, and `claimable` becomes true only when
     * the last action of the chain runs. While `opened && !claimable` holds, the animation is in
     * progress and `dismiss` returns without closing.
     */
    public boolean opened                   = false;
    public boolean claimable                = false;


    /**
     * Set by `updateReward` to `coinCounter` or `gemCounter`, matching the reward type. Every show
     * method reaches `updateReward` through `reset` before `openGift` can read this field.
     */
    public CoinCollectWidget         resourceCounter;

    public GiftPopup(final RacerGame game, Stage stage, Skin atlas, MainMenu parentScreen) {
        super(game, stage);

        this.parentScreen = parentScreen;

        overlay.u();
        // Touches and scrolls on the overlay first try to open the gift and, once the reward is
        // claimable, close the popup. The handlers that take a keycode, along with `mouseMoved`
        // and `keyTyped`, consume events only while the dialog is shown.
        overlay.b(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // A tap during the animation does nothing: `openGift` returns at once when
                // `opened` is set, and `claimable` is still false.
                openGift();
                if (claimable) {
                    dismiss();
                }

                return true;
            }

            @Override
            public boolean b (InputEvent event, int keycode) {
                return shown;
            }

            @Override
            public boolean mouseMoved(InputEvent event, float x, float y) {
                return shown;
            }

            @Override
            public boolean scrolled(InputEvent event, float x, float y, int amount) {
                openGift();
                if (claimable) {
                    dismiss();
                }

                return true;
            }

            @Override
            public boolean a(InputEvent event, int keycode) {
                return shown;
            }

            @Override
            public boolean keyTyped(InputEvent event, char character) {
                return shown;
            }
        });

        giftImage = new Image(atlas.a("gift"));
        giftImage.setTouchable(Touchable.disabled);
        giftImage.c((GameConfig.width - giftImage.J()) * 0.5f, -giftImage.z() / 2);
        giftImage.b(giftImage.J() / 2, giftImage.z() / 2);

        giftRibbonImage = new Image(atlas.a("giftRibbon"));
        giftRibbonImage.setTouchable(Touchable.disabled);
        // The ribbon is matched to `giftImage` here and again on every frame in the per-frame
        // override, because only `giftImage` carries the opening actions.
        giftRibbonImage.c(giftImage.K(), giftImage.L());
        giftRibbonImage.b(giftImage.B(), giftImage.C());

        coinsDisplay        = new TransitionOverlay(game, stage, atlas);
        giftCounterCard     = new ConfettiWidget(game, stage, atlas);
        coinCounter         = new CoinCollectWidget(game, stage, atlas, "coin");
        gemCounter          = new CoinCollectWidget(game, stage, atlas, "gem");

        rewardTable = new Table();
        // Created without a number; `updateReward` fills it in before each showing.
        rewardLabel = game.getSkins().get("big").createNumberLabel(null);
        bigIcon = new Image(atlas.a("coinBig"));

        rewardTable.d(rewardLabel);
        Cell c = rewardTable.d(bigIcon);
        c.f(10.0f);
        c.m(10.0f);
        c.p(bigIcon.U().b());
        c.a(bigIcon.U().a());
        rewardTable.c(true);

        openButton = new ShadowButton(game, atlas, ShadowButton.Size.M, Color.valueOf("aaff00"), false);
        openButton.f(game.getSkins().get("standardLarge").createLabel(game.getStrings().get("open")));
        openButton.c((GameConfig.width - openButton.J()) * 0.5f, -600.0f);
        // Starts the same `openGift` path as tapping the overlay.
        openButton.b(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                openGift();
            }
        });
        openButton.b(openButton.J() / 2, openButton.z() / 2);
        openButton.c(true);




        playButton = new RoundIconButton(game, atlas, ShadowButton.Size.L, atlas.a("playIcon"), Color.valueOf("aaff00"), false);
        // `playButton` stays hidden by `reset` until `refreshButtons` fades it in, so it can only
        // close the popup after the reward is claimable.
        playButton.b(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                dismiss();
            }
        });
        playButton.c(GameConfig.width * 0.5f - playButton.J() * 0.5f, -780.0f);
        playButton.c(true);

        giftCard = new RewardVideoButton(game, atlas, Shop.ResourceType.Gift, null);
        giftCard.setDialog(this);
        giftCard.c(true);
        giftCard.b(giftCard.J() / 2, giftCard.z() / 2);
        giftCard.c(GameConfig.width * 0.5f - giftCard.J() * 0.5f, -400.0f);

        // Shares this popup's stage. `dismiss` consults it before doing anything else.
        reminderDialog = new GiftReminderDialog(game, stage);

        content.b(giftImage);
        content.b(giftRibbonImage);

        content.b(rewardTable);

        content.b(openButton);
        content.b(playButton);
        content.b(giftCard);
    }


    @Override
    public boolean dismiss() {
        // When the reminder's own `dismiss` reports true, this call stops here and the popup stays
        // open underneath.
        if (reminderDialog.dismiss()) {
            return true;
        }

        // The reward has not landed yet. Returning true without closing keeps the action chain
        // from being cut off mid-way.
        if (opened && !claimable) {
            return true;
        }

        if (shown) {
            // The reminder is offered only for an ordinary gift that has been claimed, and only
            // when the gift count is exactly 3. In every other case the parent screen is shown
            // instead. Either way, `super.dismiss()` still closes this popup.
            if (claimable && game.getProgress().getGifts().getGiftCount() == 3 &&
                    !saveMe && !quest) {
                reminderDialog.showAnimated();
            } else {
                if (parentScreen != null) {
                    game.getProgress().getScreens().show(parentScreen);
                }
            }
            // With four or more gifts, the parent's carousel is animated, except after a save-me
            // gift.
            if (game.getProgress().getGifts().getGiftCount() >= 4) {
                if (parentScreen != null && !saveMe) {
                    parentScreen.getCarousel().animate(0.2f);
                }
            }

            if (parentScreen != null) {
                parentScreen.getSettingsPanel().setOpen(false);
            }
        }

        return super.dismiss();
    }

    @Override
    public void showAnimated() {
        playButton.b(false);
        giftCard.refresh();
        giftCard.b(false);
        giftCard.e(0.0f);
        playButton.e(0.0f);

        scale   = 1;
        reset(false);

        saveMe = false;
        quest = false;

        super.showAnimated();
    }

    public final void openGift() {
        // This guard makes repeated taps, scrolls or button presses harmless once the gift is
        // opening.
        if (!opened) {
            opened = true;
            ActorEffects.hideWithFade(openButton, 0);
            float delay = 0.3f;

            giftImage.t();
            // Reported at the start of opening for every kind of gift, unlike the progress call in
            // `result`, which is limited to ordinary gifts.
            game.getLevels().onGiftOpened();


            Action card = Actions.a(ActorEffects.randomWalk(game, 1.6f, 5), Actions.c(0.75f, 0.75f, 1.6f));
            // Hides the box, reveals the reward table and credits the reward. The source tag is
            // "gift" followed by `fromSaveMe`, `fromQuest`, `fromVideo` or nothing, checked in
            // that order. For example, a quest gift with `videoRewardFlag` set is tagged
            // "giftfromQuest".
            Action result = Actions.run(new Runnable() {
                @Override
                public void run() {
                    coinsDisplay.fadeOut();
                    giftImage.b(false);
                    giftRibbonImage.b(false);

                    rewardTable.b(true);
                    rewardTable.e(0.0f);
                    rewardTable.a(Actions.c(1.0f, 1.0f, 0.5f, Interpolation.m));

                    // Only Coins and Gems are credited; a reward of any other type adds nothing
                    // here.
                    if (reward.getType().equals(Shop.ResourceType.Coins)) {
                        game.getShop().addCoins(reward.getAmount(), true,
                                "gift" + (saveMe ? "fromSaveMe" : (quest ? "fromQuest" : (videoRewardFlag ? "fromVideo" : ""))));
                    } else if (reward.getType().equals(Shop.ResourceType.Gems)) {
                        game.getShop().addGems(reward.getAmount(), true,
                                "gift" + (saveMe ? "fromSaveMe" : (quest ? "fromQuest" : (videoRewardFlag ? "fromVideo" : ""))));
                    }

                    // Gift progress advances only for an ordinary free gift, never for a video,
                    // save-me or quest gift.
                    if (!videoRewardFlag && !saveMe && !quest) {
                        game.getProgress().getGifts().onGiftOpened(reward.getType());
                    }

                    if (quest) {
                        game.getProgress().getQuests().onGiftClaimed();
                    }
                }
            });

            // Runs last. Confetti, the counter animation and the visible buttons all wait until
            // the reward has been credited. Setting `claimable` here is what lets the next overlay
            // tap close the popup.
            Action finalReward = Actions.run(new Runnable() {
                @Override
                public void run() {
                    giftCounterCard.launch();
                    resourceCounter.animateCollect(1.5f, reward.getAmount());

                    claimable = true;
                    refreshButtons();
                }
            });


            // The chain is attached to `giftImage`, with a 0.3 second wait between `result` and
            // `finalReward`.
            giftImage.a(Actions.a(card, result, Actions.b(delay), finalReward));
        }
    }

    public final void updateReward () {
        // `scale` is 1 for ordinary and quest gifts and 0.1 for save-me gifts.
        reward = game.getProgress().getGifts().createReward(scale);
        // Any type other than Coins gets the gem icon and the gem counter.
        if (reward.getType().equals(Shop.ResourceType.Coins)) {
            bigIcon.a(skin.a("coinBig"));
            resourceCounter = coinCounter;
        } else {
            bigIcon.a(skin.a("gemBig"));
            resourceCounter = gemCounter;
        }
        rewardLabel.setNumber(reward.getAmount());

        rewardTable.Z();
        rewardTable.c((GameConfig.width - rewardTable.J()) * 0.5f, -rewardTable.z() * 0.5f);
    }

    /**
     * The play button is always revealed. The video gift card appears only for an ordinary gift
     * with video enabled, so a video gift never offers another video.
     */
    public final void refreshButtons() {
        ActorEffects.showWithFade(playButton, 0.0f);

        if (!videoRewardFlag && !saveMe && !quest && game.getPreferences().isVideoEnabled()) {
            ActorEffects.showWithFade(giftCard, 0.1f);
        }
    }

    /**
     * Same as `showAnimated`, but `quest` is set and the gift card is not refreshed.
     */
    public void showQuestGift() {
        playButton.b(false);
        giftCard.b(false);
        giftCard.e(0.0f);
        playButton.e(0.0f);

        scale   = 1;
        reset(false);

        quest = true;
        saveMe = false;

        super.showAnimated();
    }

    /**
     * Same setup, but with `scale` at 0.1 and `saveMe` set, so the drawn reward is scaled down.
     */
    public void showSaveMeGift() {
        playButton.b(false);
        giftCard.b(false);
        giftCard.e(0.0f);
        playButton.e(0.0f);

        scale   = 0.1f;
        reset(false);

        saveMe = true;
        quest = false;

        super.showAnimated();
    }

    /**
     * Stores `videoRewardFlag` and clears `opened` and `claimable`. This re-arms `openGift` and
     * the overlay handlers for the next opening, then redraws the reward with the current `scale`.
     */
    public void reset(boolean videoRewardFlag) {
        this.videoRewardFlag = videoRewardFlag;

        opened = false;
        claimable = false;

        openButton.e(0.0f);
        ActorEffects.showWithFade(openButton, 0);

        // A single index picks both colours, so glow and ribbon stay paired. `glowColors` and
        // `ribbonColors` both hold 22 entries and must stay the same length, or the ribbon lookup
        // can go out of bounds.
        int idx = game.getRandom().nextInt(glowColors.length);
        giftImage.x().b(Color.valueOf(glowColors[idx]));
        giftRibbonImage.x().b(Color.valueOf(ribbonColors[idx]));

        giftImage.e(0.0f);
        ActorEffects.showWithFade(giftImage, 0);
        giftImage.b(true);
        giftRibbonImage.b(true);

        // Stays hidden until the `result` action reveals the reward.
        rewardTable.b(false);

        ActorEffects.hideWithFade(playButton, 0);

        updateReward();
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        giftRibbonImage.c(giftImage.K(), giftImage.L());
        giftRibbonImage.e(giftImage.F());
    }

    /**
     * `saveMe` and `quest` are set by the show methods, and `videoRewardFlag` by `reset`. Together
     * they decide the source tag, whether gift progress advances, and whether a video gift is
     * offered.
     */
    public boolean videoRewardFlag    = false;
    public boolean saveMe = false;
    public boolean quest = false;

    public String[] glowColors = {  "ff0000", "aaff00", "00ffaa", "00aaff", "aa00ff", "ff00aa",    "ff0000",
                                    "ff0000", "aaff00", "aaff00", "aaff00", "00ffaa", "00ffaa",
                                    "00ffaa", "00aaff", "00aaff", "00aaff", "00aaff", "ff00aa", "ff00aa",
                                    "ff00aa", "ff00aa"};

    public String[] ribbonColors = {    "ffffff", "ffffff", "ffffff", "ffffff", "ffffff", "ffffff",    "feff00",
                                        "00aaff", "ff0000", "00aaff", "ff00aa", "ff0000", "00aaff", "ff00aa",
                                        "feff00", "ff0000", "aaff00", "ff00aa", "feff00", "ffaa00", "00ffaa",
                                        "00aaff"};


    /**
     * Multiplier passed to `createReward`. It is set by each show method before `reset` runs.
     */
    public float scale = 1f;
}
