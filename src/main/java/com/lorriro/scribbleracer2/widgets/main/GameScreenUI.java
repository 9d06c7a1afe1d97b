/*
 * Builds and drives the main-menu and in-race overlay for the game screen: a clipped, horizontally
 * centred table that holds the menu buttons, currency and quest widgets, a sliding drawer for
 * levels and gadgets, and the save-me and game-over views. The constructor creates the dialogs and
 * widgets in a fixed order because later objects take earlier ones as arguments. Each frame,
 * update reads the level's play controller and switches between three states: the menu is shown,
 * the race is running, or the game is over. The uiVisible flag makes sure show and hide run once
 * per change of state. act refreshes the drawer badges while the menu is up, and handleBackButton
 * passes the back key to the open overlays in priority order.
 */
package com.lorriro.scribbleracer2.widgets.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.actions.ActionUtils;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.gadgets.Gadget;
import com.lorriro.scribbleracer2.purchase.PurchaseItem;
import com.lorriro.scribbleracer2.purchase.PurchaseListener;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.screens.GameScreen;
import com.lorriro.scribbleracer2.widgets.CoinsWidget;
import com.lorriro.scribbleracer2.widgets.GemsWidget;
import com.lorriro.scribbleracer2.widgets.GiftWidget;
import com.lorriro.scribbleracer2.widgets.QuestWidget;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.SpecialOfferButton;
import com.lorriro.scribbleracer2.widgets.dialogs.NeedMoreResourcesDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.RemovedAdsDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.aboutDialog.AboutDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.giftdialogs.GiftDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.giftdialogs.SamsungGiftDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.shopdialog.ShopDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.specialOfferDialog.SpecialOfferDialog;
import com.lorriro.scribbleracer2.widgets.main.gameover.GameOverView;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.DrawerEntry;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.SlidingDrawer;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.gadgets.GadgetsView;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.levels.LevelsView;

import java.util.List;

/**
 * Every widget starts hidden at scale 0 and is grown in by show(). That is why initWidgets ends
 * with forceHideButtons.
 */
public class GameScreenUI extends Table {

    /**
     * Menu-bar widgets. They are created in initWidgets and attached in addWidgets, and both must
     * run before show, hide or update touch them.
     */
    private CoinsWidget coinsWidget;
    private GemsWidget gemsWidget;
    private GiftWidget giftWidget;
    private RoundShadowButton notificationsBtn;
    private ShadowButton removeAdsBtn;
    private ExpandableButton gameServicesBtn;
    private DifficultySelector difficultySelector;
    private RoundShadowButton moreBtn;
    private ExpandableButton settingsBtn;
    private StarsWidget starsWidget;
    private QuestWidget questWidget;
    private DrawingsButton drawingsBtn;
    private SpecialOfferButton specialOfferBtn;
    /**
     * The two head-start widgets share one type and differ only in the final constructor flag
     * (false for the normal one, true for the mega one).
     */
    private HeadStartWidget headStartWidget;
    private HeadStartWidget megaHeadStartWidget;
    private SlidingDrawer slidingDrawer;
    private DrawerEntry levelsDrawerEntry;
    private DrawerEntry gadgetsDrawerEntry;
    private ScoreWidget scoreWidget;

    /**
     * True while the menu widgets are shown. update and act read it so that show() and hide() run
     * only on a real change of state, not on every frame.
     */
    private boolean uiVisible = false;
    private Game game;
    private Level level;
    private GameScreen gameScreen;
    private Skin skin;

    private GiftDialog giftDialog;
    private SamsungGiftDialog samsungGiftDialog;
    private SpecialOfferDialog specialOfferDialog;
    private RemovedAdsDialog removedAdsDialog;
    private GameOverView gameOverView;
    private ShopDialog shopDialog;
    private NeedMoreResourcesDialog needMoreResourcesDialog;
    private SaveMeView saveMeView;
    private AboutDialog aboutDialog;

    /**
     * The order of construction matters. giftDialog must exist before initWidgets because
     * QuestWidget receives it. initWidgets must come before GameOverView, which takes gemsWidget
     * and coinsWidget. shopDialog must precede NeedMoreResourcesDialog, which in turn must precede
     * SaveMeView.
     */
    public GameScreenUI(Game game, Level level, Stage stage, GameScreen gameScreen) {
        this.game = game;
        this.level = level;
        this.gameScreen = gameScreen;
        setSize(Configuration.GAME_WIDTH, Configuration.FULL_GAME_HEIGHT);
        // Centres the narrower game area inside the full screen width: a full width that is 200
        // units wider than the game width gives x = 100.
        setPosition((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f, 0);
        // Clipping hides anything a child draws outside this table's bounds, including widgets
        // positioned at or beyond the GAME_WIDTH edge.
        setClip(true);
        stage.addActor(this);
        skin = new Skin(game.getSharedAtlasLinear());
        giftDialog = new GiftDialog(game, stage, skin, this);
        samsungGiftDialog = new SamsungGiftDialog(game, stage, skin, this);
        specialOfferDialog = new SpecialOfferDialog(game, stage, false, this);
        initWidgets();
        removedAdsDialog = new RemovedAdsDialog(game, stage, skin, this);
        gameOverView = new GameOverView(game, stage, level, skin, gemsWidget, coinsWidget, this);
        // The game-over and save-me views are added before addWidgets runs. In scene2d, children
        // added later draw on top, so the menu widgets render above these two views.
        addActor(gameOverView);
        shopDialog = new ShopDialog(game, stage, false);
        needMoreResourcesDialog = new NeedMoreResourcesDialog(game, stage, shopDialog);
        saveMeView = new SaveMeView(game, stage, skin, Configuration.GAME_WIDTH, needMoreResourcesDialog, giftDialog);
        saveMeView.setLevel(level);
        addActor(saveMeView);
        aboutDialog = new AboutDialog(game, stage);
        addWidgets();
    }

    /**
     * Re-applies the horizontal centring after the configured widths change. Only the position is
     * updated, not the size.
     */
    public void resize() {
        setPosition((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f, 0);
    }

    /**
     * Listeners here read dialog fields such as aboutDialog, shopDialog and removedAdsDialog only
     * when they fire. This works even though the constructor assigns those fields after this
     * method returns.
     */
    private void initWidgets() {
        drawingsBtn = new DrawingsButton(game, skin);
        drawingsBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.getScreenManager().showScreen(new DrawingScreen(game), true);
            }
        });
        moreBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("moreIcon"), Color.valueOf("aaff00"), false);
        moreBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                aboutDialog.show();
            }
        });
        specialOfferBtn = new SpecialOfferButton(game, skin);
        initGameServicesButtons();
        initSettingsButtons();
        moreBtn.setPosition(Configuration.UI_BORDER, Configuration.FULL_GAME_HEIGHT - 270);
        // The special-offer button sits 450 units above the ad banner's height, so it moves up
        // when a banner is present.
        specialOfferBtn.setPosition(Configuration.UI_BORDER, game.getAdmob().getBannerHeight() + 450);
        specialOfferBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                specialOfferDialog.show();
                game.buttonClicked("specialOffer");
            }
        });
        slidingDrawer = new SlidingDrawer(skin);
        levelsDrawerEntry = new DrawerEntry(game, skin, skin.getDrawable("levelsIcon"), slidingDrawer, new LevelsView(game, skin, gameScreen));
        levelsDrawerEntry.getButton().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The tutorial is told only when the entry becomes checked, meaning the drawer is
                // opened. Unchecking it does nothing.
                if (levelsDrawerEntry.getButton().getButton().isChecked()) {
                    game.getGameState().getTutorialManager().openLevelsDrawer();
                }
            }
        });
        slidingDrawer.addDrawerEntry(levelsDrawerEntry);
        gadgetsDrawerEntry = new DrawerEntry(game, skin, skin.getDrawable("gadgetsIcon"), slidingDrawer, new GadgetsView(game, skin, this));
        slidingDrawer.addDrawerEntry(gadgetsDrawerEntry);
        coinsWidget = new CoinsWidget(game, skin);
        coinsWidget.setPosition(Configuration.GAME_WIDTH, Configuration.FULL_GAME_HEIGHT - Configuration.UI_BORDER - 32);
        coinsWidget.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                shopDialog.show();
            }
        });
        gemsWidget = new GemsWidget(game, skin);
        gemsWidget.setPosition(Configuration.GAME_WIDTH, Configuration.FULL_GAME_HEIGHT - Configuration.UI_BORDER - 130);
        gemsWidget.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                shopDialog.show();
            }
        });
        giftWidget = new GiftWidget(game, skin, false);
        giftWidget.setPosition(0, Configuration.FULL_GAME_HEIGHT - Configuration.UI_BORDER - 32);
        giftWidget.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The widget is silenced once the player taps it. show() sets it back to
                // non-silent the next time the menu appears.
                giftWidget.setSilent(true);
                showGift();
            }
        });
        starsWidget = new StarsWidget(game, level, skin);
        starsWidget.setPosition(0, Configuration.FULL_GAME_HEIGHT - Configuration.UI_BORDER - 130);
        questWidget = new QuestWidget(game, skin, giftDialog);
        questWidget.setPosition(-10, Configuration.FULL_GAME_HEIGHT - 530);
        difficultySelector = new DifficultySelector(game, skin);
        removeAdsBtn = new ShadowButton(game, skin, ShadowButton.Size.S, Color.valueOf("ff0000"), false);
        removeAdsBtn.addToButton(game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("removeAds")));
        // Centring the origin and enabling transform lets the scale changes from forceHideButtons
        // and the grow/shrink actions take effect around the button's middle.
        removeAdsBtn.setOrigin(removeAdsBtn.getWidth() * 0.5f, removeAdsBtn.getHeight() * 0.5f);
        removeAdsBtn.setTransform(true);
        removeAdsBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The purchase listener is registered before buy() starts the purchase, so the
                // callback is in place when the purchase completes. On success it grants 10 gems,
                // shows the confirmation dialog and clears the just-purchased flag.
                game.getPurchasesManager().addListener(new PurchaseListener() {
                    @Override
                    public void onPurchase(PurchaseItem item) {
                        game.getShop().addGems(10, true, "removeAds");
                        removedAdsDialog.show();
                        game.getPurchasesManager().resetJustPurchased();
                    }
                });
                game.getPurchasesManager().buy("sku_removeads", "removeAds");
            }
        });
        // This call needs settingsBtn, gameServicesBtn and removeAdsBtn to exist already, which is
        // why it follows initGameServicesButtons and initSettingsButtons.
        updateBottomBtnPositions();
        scoreWidget = new ScoreWidget(game, level, skin);
        scoreWidget.setPosition(0, Configuration.FULL_GAME_HEIGHT - Configuration.UI_BORDER - 64);
        headStartWidget = new HeadStartWidget(game, level, skin, false);
        megaHeadStartWidget = new HeadStartWidget(game, level, skin, true);
        forceHideButtons();
    }

    /**
     * The quest widget is hidden while the gift dialog is open. show() brings it back the next
     * time the menu is displayed.
     */
    public void showGift() {
        giftDialog.show();
        questWidget.hide(0);
    }

    /**
     * Stacks the bottom buttons above the ad banner. For example, with UI_BORDER 20, a settings
     * button 100 high and a banner 50 high, settings sits at y = 70 and game services at y = 20*2
     * + 100 + 50 = 190.
     */
    public void updateBottomBtnPositions() {
        settingsBtn.setPosition(Configuration.UI_BORDER, Configuration.UI_BORDER + game.getAdmob().getBannerHeight());
        gameServicesBtn.setPosition(Configuration.UI_BORDER, Configuration.UI_BORDER * 2 + settingsBtn.getHeight() + game.getAdmob().getBannerHeight());
        // When the remove-ads button is offered, the drawings button is lifted above it and the
        // difficulty selector sits to the right of the settings button. Otherwise the drawings
        // button drops to the bottom row, the selector is centred 40 units left of the middle, and
        // remove-ads is hidden.
        if (game.isAdActive() && !game.isAdFreeInitialTime()) {
            drawingsBtn.setPosition(Configuration.GAME_WIDTH - drawingsBtn.getWidth() - Configuration.UI_BORDER, Configuration.UI_BORDER * 2 + game.getAdmob().getBannerHeight() + removeAdsBtn.getHeight());
            difficultySelector.setPosition(Configuration.UI_BORDER * 2 + settingsBtn.getWidth() + difficultySelector.getMinWidth() * 0.5f, Configuration.UI_BORDER + difficultySelector.getMinHeight() * 0.5f + game.getAdmob().getBannerHeight());
        } else {
            drawingsBtn.setPosition(Configuration.GAME_WIDTH - drawingsBtn.getWidth() - Configuration.UI_BORDER, Configuration.UI_BORDER + game.getAdmob().getBannerHeight());
            difficultySelector.setPosition(Configuration.GAME_WIDTH * 0.5f - 40, Configuration.UI_BORDER + difficultySelector.getMinHeight() * 0.5f + game.getAdmob().getBannerHeight());
            removeAdsBtn.setVisible(false);
        }
        // Remove-ads is always placed in the bottom-right corner, even when it is hidden, so it is
        // already positioned if it is shown later.
        removeAdsBtn.setPosition(Configuration.GAME_WIDTH - removeAdsBtn.getWidth() - Configuration.UI_BORDER, Configuration.UI_BORDER + game.getAdmob().getBannerHeight());
    }

    /**
     * Children draw in the order they are added, so the sliding drawer, added last, renders above
     * every other widget.
     */
    private void addWidgets() {
        addActor(scoreWidget);
        addActor(drawingsBtn);
        addActor(coinsWidget);
        addActor(gemsWidget);
        addActor(giftWidget);
        addActor(starsWidget);
        addActor(moreBtn);
        addActor(specialOfferBtn);
        addActor(difficultySelector);
        addActor(removeAdsBtn);
        addActor(questWidget);
        addActor(headStartWidget);
        addActor(megaHeadStartWidget);
        addActor(settingsBtn);
        addActor(gameServicesBtn);
        addActor(slidingDrawer);
    }

    private void initGameServicesButtons() {
        gameServicesBtn = new ExpandableButton(game, skin, ShadowButton.Size.M, skin.getDrawable("gameServicesIcon"), Color.valueOf("00aaff"), Color.valueOf("66ccff"), false);
        RoundShadowButton leaderboardsBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("gsLeaderboardsIcon"), Color.valueOf("ffaa00"), false);
        RoundShadowButton achievementsBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("gsAchievementsIcon"), Color.valueOf("ffaa00"), false);
        leaderboardsBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The leaderboard shown depends on the active level id and the current difficulty
                // mode. The expanded menu is closed after the external view is opened.
                game.getLeaderboardAchievementsManager().showLeaderboard(game.getGameState().getLevelsManager().getActiveLevelId(), game.getGameState().getDifficultyManager().getDifficultyMode());
                gameServicesBtn.close();
            }
        });
        achievementsBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.getLeaderboardAchievementsManager().showAchievements();
                gameServicesBtn.close();
            }
        });
        gameServicesBtn.addButton(achievementsBtn);
        gameServicesBtn.addButton(leaderboardsBtn);
    }

    /**
     * The three toggles start from the stored music, sound and notification settings, and each
     * listener writes the new checked state back to its manager.
     */
    private void initSettingsButtons() {
        settingsBtn = new ExpandableButton(game, skin, ShadowButton.Size.M, skin.getDrawable("settingsIcon"), Color.valueOf("00aaff"), Color.valueOf("66ccff"), false);
        final RoundShadowButton musicBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("musicIcon"), Color.valueOf("ffaa00"), true);
        final RoundShadowButton soundBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("soundIcon"), Color.valueOf("ffaa00"), true);
        notificationsBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("notificationsIcon"), Color.valueOf("ffaa00"), true);
        musicBtn.setIconColor(Color.valueOf("ffffff"), Color.valueOf("996500"));
        soundBtn.setIconColor(Color.valueOf("ffffff"), Color.valueOf("996500"));
        notificationsBtn.setIconColor(Color.valueOf("ffffff"), Color.valueOf("996500"));
        musicBtn.setChecked(game.getMusicManager().isMusicEnabled());
        soundBtn.setChecked(game.getSoundManager().isSoundEnabled());
        notificationsBtn.setChecked(game.getGameState().getNotificationManager().isNotificationEnabled());
        musicBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.getMusicManager().enableMusic(musicBtn.isChecked());
            }
        });
        soundBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.getSoundManager().enableSound(soundBtn.isChecked());
            }
        });
        notificationsBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.getGameState().getNotificationManager().enableNotification(notificationsBtn.isChecked());
            }
        });
        settingsBtn.addButton(musicBtn);
        settingsBtn.addButton(soundBtn);
        settingsBtn.addButton(notificationsBtn);
    }

    /**
     * Puts each widget in its hidden starting state. Buttons get scale 0 together with
     * invisibility so that the grow actions in show() animate from nothing. The composite widgets
     * use their own forceHide.
     */
    private void forceHideButtons() {
        moreBtn.setScale(0);
        moreBtn.setVisible(false);
        specialOfferBtn.setScale(0);
        specialOfferBtn.setVisible(false);
        drawingsBtn.setScale(0);
        drawingsBtn.setVisible(false);
        settingsBtn.setScale(0);
        settingsBtn.setVisible(false);
        gameServicesBtn.setScale(0);
        gameServicesBtn.setVisible(false);
        difficultySelector.setScale(0);
        difficultySelector.setVisible(false);
        removeAdsBtn.setScale(0);
        removeAdsBtn.setVisible(false);
        questWidget.forceHide();
        slidingDrawer.forceHide();
        coinsWidget.forceHide();
        gemsWidget.forceHide();
        giftWidget.forceHide();
        scoreWidget.forceHide();
        starsWidget.forceHide();
        headStartWidget.setVisible(false);
        megaHeadStartWidget.setVisible(false);
    }

    /**
     * Optional buttons appear only when their condition holds: special offer when one is
     * available, drawings after the first tutorial info is completed, and remove-ads while ads are
     * active outside the ad-free initial period. The float arguments (0 to 0.3) differ per widget.
     */
    public void show() {
        uiVisible = true;
        if (game.getGameState().getSpecialOfferManager().isSpecialOfferAvailable()) {
            ActionUtils.growShowActor(specialOfferBtn, 0);
            specialOfferBtn.wobble();
        }
        ActionUtils.growShowActor(moreBtn, 0);
        if (game.getGameState().getTutorialManager().isCompletedFirstInfo()) {
            ActionUtils.growShowActor(drawingsBtn, 0);
        }
        ActionUtils.growShowActor(settingsBtn, 0);
        ActionUtils.growShowActor(gameServicesBtn, 0.1f);
        ActionUtils.growShowActor(difficultySelector, 0.2f);
        if (game.isAdActive() && !game.isAdFreeInitialTime()) {
            ActionUtils.growShowActor(removeAdsBtn, 0.25f);
        }
        slidingDrawer.show(0.3f);
        giftWidget.show(0.1f);
        giftWidget.setSilent(false);
        coinsWidget.setClickable(true, 0);
        gemsWidget.setClickable(true, 0.1f);
        coinsWidget.show(0.1f);
        gemsWidget.show(0.2f);
        questWidget.show(0.2f);
        // Score and stars belong to the race view, so they are hidden while the menu is up. hide()
        // shows them again.
        scoreWidget.hide(0.1f);
        starsWidget.hide(0);
        headStartWidget.maybeShow();
        megaHeadStartWidget.maybeShow();
        samsungGiftDialog.maybeShow();
        specialOfferDialog.maybeShow();
        game.getAdmob().show();
    }

    /**
     * Shrinks every menu button, including optional ones that show() may have skipped. It then
     * brings in the score and stars widgets and hides the banner ad.
     */
    public void hide() {
        uiVisible = false;
        ActionUtils.shrinkHideActor(moreBtn, 0.1f);
        ActionUtils.shrinkHideActor(specialOfferBtn, 0.1f);
        ActionUtils.shrinkHideActor(drawingsBtn, 0.1f);
        ActionUtils.shrinkHideActor(settingsBtn, 0.1f);
        ActionUtils.shrinkHideActor(gameServicesBtn, 0);
        ActionUtils.shrinkHideActor(difficultySelector, 0.2f);
        ActionUtils.shrinkHideActor(removeAdsBtn, 0.25f);
        slidingDrawer.hide(0.1f);
        giftWidget.hide(0.1f);
        questWidget.hide(0);
        coinsWidget.setClickable(false, 0.1f);
        gemsWidget.setClickable(false, 0);
        starsWidget.show(0.4f);
        scoreWidget.show(0.3f);
        headStartWidget.hide();
        megaHeadStartWidget.hide();
        game.getAdmob().hide();
    }

    /**
     * Acts as a three-way state switch per frame. While racing, it hides the menu once and shows
     * or hides the save-me view to match the save-me phase. At game over, it shows the game-over
     * view once, closing save-me first. Otherwise, it resets both views and shows the menu once.
     */
    public void update(float dt) {
        if (level.getPlayController().isStarted()) {
            if (uiVisible) {
                hide();
            }
            if (level.getPlayController().isSaveMePhase()) {
                if (!saveMeView.isActive()) {
                    saveMeView.show();
                }
            } else if (saveMeView.isActive()) {
                saveMeView.hide();
            }
        } else if (level.getPlayController().isGameOver()) {
            if (!gameOverView.isActive()) {
                if (saveMeView.isActive()) {
                    saveMeView.hide();
                }
                gameOverView.show();
                scoreWidget.hide(0.1f);
                starsWidget.hide(0);
            }
        } else {
            // Both overlay views are hidden before show(), so returning to the menu after a game
            // over leaves neither of them on screen.
            if (!uiVisible) {
                saveMeView.hide();
                gameOverView.hide();
                show();
            }
        }
    }

    /**
     * The short-circuit || stops at the first handler that returns true, so the order sets
     * priority. Modal dialogs go first, then the drawer and the expandable menus, then the save-me
     * and game-over views. It returns false only when none of them consumed the back key.
     */
    public boolean handleBackButton() {
        return samsungGiftDialog.cancel() ||
                removedAdsDialog.cancel() ||
                specialOfferDialog.cancel() ||
                giftDialog.cancel() ||
                needMoreResourcesDialog.cancel() ||
                shopDialog.cancel() ||
                aboutDialog.cancel() ||
                slidingDrawer.handleBackButton() ||
                gameServicesBtn.handleBackButton() ||
                settingsBtn.handleBackButton() ||
                saveMeView.handleBackButton() ||
                gameOverView.handleBackButton();
    }

    /**
     * Opens the drawer at once and checks the levels entry, so the levels view is the one
     * displayed.
     */
    public void showLevels() {
        slidingDrawer.show(0);
        levelsDrawerEntry.getButton().getButton().setChecked(true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (uiVisible) {
            // The levels badge is updated only when the next level has a positive cost. It is set
            // when the player's gems cover that cost. With a cost of 50 and 60 gems the badge is
            // on, and with 40 gems it is off.
            if (game.getGameState().getLevelsManager().getCostsForNextLevel() > 0) {
                levelsDrawerEntry.getButton().setNewsAvailable(game.getGameState().getLevelsManager().getCostsForNextLevel() <= game.getShop().getGems(), 1);
            }
            // The notification toggle is re-synced every frame, so a change made through the
            // notification manager elsewhere shows on the button.
            notificationsBtn.setChecked(game.getGameState().getNotificationManager().isNotificationEnabled());
            if (this.isVisible()) {
                List<Gadget> gadgets = game.getItemsManager().getGadgetsManager().getGadgets();
                int upgradeAbleCount = 0;
                // Counts the gadgets that are both upgradeable and affordable with the current
                // coins. The badge is reset on each iteration, so the call after the last gadget
                // decides the result. For example, three gadgets of which two qualify leave a
                // count of 2. If the list is empty, no call is made and the badge keeps its
                // previous state.
                for (int i = 0; i < gadgets.size(); i++) {
                    if (gadgets.get(i).isUpgradeAble() && gadgets.get(i).getCosts() <= game.getShop().getCoins()) {
                        upgradeAbleCount++;
                    }
                    if (upgradeAbleCount > 0) {
                        gadgetsDrawerEntry.getButton().setNewsAvailable(true, upgradeAbleCount);
                    } else {
                        gadgetsDrawerEntry.getButton().setNewsAvailable(false, 0);
                    }
                }
            }
        }
    }

    /**
     * The save-me flow and other screens can reach the shared dialog instances through these
     * getters rather than creating their own.
     */
    public NeedMoreResourcesDialog getNeedMoreResourcesDialog() {
        return needMoreResourcesDialog;
    }

    public ShopDialog getShopDialog() {
        return shopDialog;
    }

    public QuestWidget getQuestWidget() {
        return questWidget;
    }

    public GiftWidget getGiftWidget() {
        return giftWidget;
    }

    /**
     * Shrinks the special-offer button on its own, for use when the offer is no longer available
     * while the menu stays visible.
     */
    public void hideSpecialOfferBtn() {
        ActionUtils.shrinkHideActor(specialOfferBtn, 0.1f);
    }
}
