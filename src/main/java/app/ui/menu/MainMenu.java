/*
 * Builds the game's main menu as a libGDX scene2d Table and switches it between menu, play and end
 * layouts. The constructor creates the dialogs, then the buttons and panels in addMainButtons,
 * then the result and save dialogs, and finally attaches the widgets in addChildren. updateState
 * reads the phase from appState and calls showMenu or hideMenu, which run staggered fades and turn
 * controller input on or off. hasPendingActions closes the first open dialog or drawer it finds.
 * While the menu is shown, the overridden a(float) refreshes the badges on the levels and gadgets
 * entries and the notifications toggle.
 */
package app.ui.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import app.GameConfig;
import app.RacerGame;
import app.actions.Actions;
import game.shop.PurchaseListener;
import game.shop.ShopItem;
import app.game.Level;
import app.session.gadgets.Gadget;
import game.screen.GameScreen;
import app.hud.CoinsButton;
import app.hud.GemsButton;
import app.hud.GiftButton;
import app.hud.QuestDialog;
import app.hud.RoundIconButton;
import app.hud.SpecialOfferButton;
import app.ui.dialog.NotEnoughCoinsDialog;
import app.ui.dialog.RemoveAdsDialog;
import app.screen.credits.CreditsScreen;
import app.gift.GiftPopup;
import app.gift.SamsungGiftDialog;
import app.shop.offer.SpecialOfferScreen;
import app.shop.purchase.ShopScreen;
import app.ui.drawer.DrawerEntry;
import app.ui.drawer.SlideDrawer;
import app.ui.drawer.gadget.GadgetList;
import app.ui.themes.ThemeList;
import app.ui.leaderboard.LeaderboardPanel;
import app.ui.results.ResultScreen;
import app.ui.skilllevel.SkillLevelGroup;
import d.c.a.v.a.i.m;

import java.util.List;

/**
 * Main menu screen
 *
 */
public class MainMenu extends Table {
    /**
     * ResultScreen that updateState shows in the end phase; it is built from storePanel and
     * profilePanel, so it can only be created after addMainButtons.
     */
    public ResultScreen gameView;

    public GameScreen levelRepository;
    public RoundIconButton moreButton;

    public DrawingsPanel drawingButton;
    public GemsButton profilePanel;
    public CoinsButton storePanel;
    public GiftButton settingsPanel;
    public StarBar statsPanel;
    public ScoreBar progressBar;
    public SkillLevelGroup backgroundEffect;
    public QuestDialog carousel;
    public LeaderboardPanel tutorialPanel;
    public DifficultySelector tipLabel;
    public HeadStartPanel leftSidebar;
    public HeadStartPanel rightSidebar;

    public RacerGame game;
    /**
     * SaveMeDialog that updateState shows in the play phase and hides in every other phase.
     */
    public SaveMeDialog mainArea;

    /**
     * ShopScreen opened by the click handlers of both storePanel and profilePanel; menuLayout
     * wraps it.
     */
    public ShopScreen sidePanel;
    public ShadowButton removeAdsButton;
    /**
     * SlideDrawer that holds both the levels entry and the gadgets entry.
     */
    public SlideDrawer levelsGroup;
    public Level appState;

    public m iconAtlas;
    public NotEnoughCoinsDialog menuLayout;
    public GiftPopup drawingControls;
    public CreditsScreen statsOverlay;

    public SpecialOfferScreen menuBarPanel;
    public RemoveAdsDialog fadeEffect;
    public SamsungGiftDialog gameOverPanel;

    public DrawerEntry levelsButton;
    public DrawerEntry gadgetsButton;
    /**
     * Only showMenu and hideMenu change this flag. It starts false, so the first updateState call
     * outside the menu and end phases runs showMenu.
     */
    public boolean menuShown = false;
    public ExpandableList settingsGroup;
    public ExpandableList gameServicesGroup;
    /**
     * Stored as a field because a(float) writes the notification setting back into this toggle.
     */
    public RoundIconButton notificationsButton;
    public SpecialOfferButton specialOfferButton;



    public MainMenu(final RacerGame game,
                    Level appState,
                    d.c.a.v.a.g_2 stage,
                    GameScreen levelRepository) {
        super();
        this.game = game;
        this.appState = appState;
        this.levelRepository = levelRepository;

        e(GameConfig.designWidth,GameConfig.designHeight);
        // The first argument is half the spare width: with a screen 1280 wide and a design 960
        // wide it is (1280-960)*0.5 = 160. resetPosition repeats the same calculation.
        c((GameConfig.screenWidth-GameConfig.designWidth)*0.5f,0);

        e(true);
        stage.a(this);

        // Built before any widget, because almost every constructor below receives iconAtlas.
        iconAtlas = new m(game.getAtlas());


        // drawingControls must exist before addMainButtons, because the QuestDialog constructor in
        // that method receives it.
        drawingControls = new GiftPopup(game, stage, iconAtlas, this);
        gameOverPanel = new SamsungGiftDialog (game, stage, iconAtlas, this);



        statsOverlay = new CreditsScreen (game, stage, false, this);

        // Must run before ResultScreen is built, which needs profilePanel and storePanel, and
        // before addChildren. fadeEffect, sidePanel and menuBarPanel are created later, but
        // addMainButtons only uses them inside click handlers, so they are set by the time a
        // handler runs.
        addMainButtons();

        fadeEffect = new RemoveAdsDialog (game, stage, iconAtlas, this);



        gameView = new ResultScreen (game, stage, appState, iconAtlas, profilePanel, storePanel, this);
        b(gameView);

        sidePanel = new ShopScreen(game, stage, false);

        // Takes sidePanel, so it has to follow the ShopScreen construction.
        menuLayout = new NotEnoughCoinsDialog (game, stage, sidePanel);
        mainArea = new SaveMeDialog(game, stage, iconAtlas, GameConfig.designWidth, menuLayout,
                drawingControls);
        mainArea.a(appState);

        b(mainArea);

        menuBarPanel = new SpecialOfferScreen (game, stage);
        // Runs last because it attaches the widgets that addMainButtons created.
        addChildren();
    }

    public void pauseContent() {
        tutorialPanel.register();
    }

    public void updateLayout() {
        // The game services group sits one margin plus settingsGroup.z() further down. With margin
        // 20, top inset 30 and z() returning 100, settings gets 20+30 = 50 and game services gets
        // 40+100+30 = 170.
        settingsGroup.c(GameConfig.margin, GameConfig.margin+game.getController().getTopInset());
        gameServicesGroup.c(GameConfig.margin, GameConfig.margin*2+settingsGroup.z()+game.getController().getTopInset());

        // This is the same condition under which showMenu fades in removeAdsButton. When it holds,
        // drawingButton is placed below removeAdsButton and tipLabel to the right of the settings
        // column.
        if (game.isSettingsStale()&&!game.isEarlyGame()) {
            drawingButton.c(GameConfig.designWidth-drawingButton.J()-GameConfig.margin,GameConfig.margin*2+game.getController().getTopInset()+removeAdsButton.z());
            tipLabel.c(GameConfig.margin*2+settingsGroup.J()+(tipLabel.b())*0.5f,
                    GameConfig.margin+(tipLabel.a())*0.5f+game.getController().getTopInset());

        } else {
            drawingButton.c(GameConfig.designWidth-drawingButton.J()-GameConfig.margin,GameConfig.margin+game.getController().getTopInset());
            // In this branch tipLabel is centred on the layout with a fixed shift: a 960-wide
            // design gives 480-40 = 440.
            tipLabel.c(GameConfig.designWidth*0.5f-40,
                    GameConfig.margin+(tipLabel.a())*0.5f+game.getController().getTopInset());
            removeAdsButton.b(false);
        }

        // Runs in both branches, so the remove-ads button's place does not depend on the condition
        // above.
        removeAdsButton.c(GameConfig.designWidth - removeAdsButton.J() - GameConfig.margin, GameConfig.margin+game.getController().getTopInset());
    }

    public final void addChildren() {
        // Every widget built in addMainButtons is passed to b, except backgroundEffect, which gets
        // a() instead.
        b(progressBar);
        b(drawingButton);
        b(storePanel);
        b(profilePanel);
        b(settingsPanel);
        b(statsPanel);
        backgroundEffect.a();
        b(moreButton);
        b(specialOfferButton);
        b(tipLabel);
        b(removeAdsButton);
        b(carousel);
        b(tutorialPanel);
        b(leftSidebar);
        b(rightSidebar);
        b(settingsGroup);
        b(gameServicesGroup);
        b(levelsGroup);
    }

    /**
     * Shows or hides the menu and dialogs for the current phase
     */
    public void updateState(float delta) {
        // Menu phase: hide the menu if it is up. The SaveMeDialog then follows isPlayPhase, shown
        // when it is true and hidden otherwise.
        if (appState.getPhase().isMenuPhase()) {
            if (menuShown) {
                hideMenu();
            }
            if (appState.getPhase().isPlayPhase()) {
                if(!mainArea.isShown()) {
                    mainArea.show();
                }
            } else {
                if (mainArea.isShown()) {
                    mainArea.hide();
                }
            }
        } else
        if (appState.getPhase().isEndPhase()) {
            // End phase: the isShown check lets this transition run only while gameView is not
            // already shown. mainArea is hidden first, so the two dialogs are not up together.
            if (!gameView.isShown()) {
                if (mainArea.isShown()) {
                    mainArea.hide();
                }
                gameView.show();
                // These two calls use the same arguments that showMenu passes to progressBar and
                // statsPanel.
                progressBar.l(0.1f);
                statsPanel.m(0.0f);

            }

        } else {
            // Any other phase: menuShown stops showMenu from repeating while the phase stays the
            // same. Both dialogs are hidden before the menu comes back.
            if (!menuShown) {
                mainArea.hide();
                gameView.hide();
                showMenu();
            }

        }
    }

    /**
     * Called once at the end of addMainButtons, after every widget it touches has been built. The
     * seven buttons and groups get e(0) and b(false), and the panels get their own reset.
     */
    public final void resetState() {

        moreButton.e(0);
        moreButton.b(false);

        specialOfferButton.e(0);
        specialOfferButton.b(false);

        drawingButton.e(0);
        drawingButton.b(false);

        settingsGroup.e(0);
        settingsGroup.b(false);

        gameServicesGroup.e(0);
        gameServicesGroup.b(false);

        tipLabel.e(0);
        tipLabel.b(false);

        removeAdsButton.e(0);
        removeAdsButton.b(false);

        carousel.reset();
        levelsGroup.reset();

        storePanel.reset();
        profilePanel.reset();
        settingsPanel.reset();
        progressBar.reset();
        statsPanel.reset();
        backgroundEffect.b();

        leftSidebar.b(false);
        rightSidebar.b(false);
        tutorialPanel.reset();
    }

    public GiftButton getSettingsPanel() {
        return settingsPanel;
    }

    public NotEnoughCoinsDialog getMenuLayout() {
        return menuLayout;
    }

    public QuestDialog getCarousel() {
        return carousel;
    }

    public ShopScreen getSidePanelLayout() {
        return sidePanel;
    }

    /**
     * Asks each dialog and panel in turn; stops at the first one that returns true.
     */
    public boolean hasPendingActions() {
        // The dialogs are asked in a fixed order. A later one is only asked when every earlier one
        // returns false, so gameOverPanel comes before all the others and gameView comes last.
        if(gameOverPanel.dismiss()) {
            return true;
        }
        if (fadeEffect.dismiss()) {
            return true;
        }
        if (statsOverlay.dismiss()) {
            return true;
        }
        if (drawingControls.dismiss()) {
            return true;
        }
        if (menuLayout.dismiss()) {
            return true;
        }
        if (sidePanel.dismiss()) {
            return true;
        }
        if (menuBarPanel.dismiss()) {
            return true;
        }
        // After the dialogs, the levels drawer is closed, then game services is collapsed before
        // settings, then the play and result dialogs are tried.
        if (levelsGroup.closeIfOpen()) {
            return true;
        }

        if (gameServicesGroup.collapseIfExpanded()) {
            return true;
        }
        if (settingsGroup.collapseIfExpanded()) {
            return true;
        }
        if (mainArea.dismiss()) {
            return true;
        }
        if (gameView.dismiss()) {
            return true;
        }
        // Reached only when no dialog, drawer or group reported closing.
        return false;
    }

    /**
     * The fades are staggered with delays from 0 to 0.4 seconds. Clearing menuShown first lets
     * updateState run showMenu again once the phase leaves the menu.
     */
    public void hideMenu() {
        menuShown = false;
        Actions.hideWithFade(moreButton, 0.1f);
        Actions.hideWithFade(specialOfferButton, 0.1f);
        Actions.hideWithFade(drawingButton, 0.1f);
        Actions.hideWithFade(settingsGroup, 0.1f);
        Actions.hideWithFade(gameServicesGroup, 0);
        Actions.hideWithFade(tipLabel, 0.2f);
        Actions.hideWithFade(removeAdsButton, 0.25f);
        levelsGroup.l(0.1f);
        settingsPanel.m(0.1f);
        carousel.l(0);

        storePanel.a(false, 0.1f);
        profilePanel.a(false, 0.0f);
        statsPanel.n(0.4f);
        progressBar.m(0.3f);

        leftSidebar.hide();
        rightSidebar.hide();

        // Controller input stays off until showMenu calls enableInput.
        game.getController().disableInput();

        tutorialPanel.hide();
    }

    /**
     * Uses the same fade as hideMenu, but only for this one button, and leaves menuShown
     * unchanged.
     */
    public void fadeOutSpecialOffer() {
        Actions.hideWithFade(specialOfferButton, 0.1f);
    }

    /**
     * Builds a collapsible group with a leaderboards button and an achievements button. Each
     * handler collapses the group after it calls the game services.
     */
    public final void addGameServicesButtons() {
        gameServicesGroup = new ExpandableList(
                game,
                iconAtlas,
                ShadowButton.Size.M,
                iconAtlas.a("gameServicesIcon"),
                d.c.a.r.b_2.a("00aaff"),
                d.c.a.r.b_2.a("66ccff"),
                false);

        RoundIconButton leaderboardsButton = new RoundIconButton(
                game,
                iconAtlas,
                ShadowButton.Size.M,
                iconAtlas.a("gsLeaderboardsIcon"),
                d.c.a.r.b_2.a("ffaa00"),
                false);

        RoundIconButton achievementsButton = new RoundIconButton(
                game,
                iconAtlas,
                ShadowButton.Size.M,
                iconAtlas.a("gsAchievementsIcon"),
                d.c.a.r.b_2.a("ffaa00"),
                false);

        leaderboardsButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                // The leaderboard call receives the current drawing progress value and race
                // progress value.
                game.getGameServices().showLeaderboards(
                        game.getStages().getDrawingProgress().getValue(),
                        game.getStages().getRaceProgress().getValue()
                        );
                gameServicesGroup.collapse();
            }
        });

        achievementsButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                game.getGameServices().showAchievements();
                gameServicesGroup.collapse();
            }
        });

        // Achievements is added before leaderboards.
        gameServicesGroup.a(achievementsButton);
        gameServicesGroup.a(leaderboardsButton);
    }

    /**
     * Builds the collapsible settings group with music, sound and notifications toggles, each
     * linked to its own setting.
     */
    public final void addSettingsButtons() {
        settingsGroup = new ExpandableList(
                game,
                iconAtlas,
                ShadowButton.Size.M,
                iconAtlas.a("settingsIcon"),
                d.c.a.r.b_2.a("00aaff"),
                d.c.a.r.b_2.a("66ccff"),
                false);

        final RoundIconButton musicToggle = new RoundIconButton(
                game,
                iconAtlas,
                ShadowButton.Size.M,
                iconAtlas.a("musicIcon"),
                d.c.a.r.b_2.a("ffaa00"),
                true);

        final RoundIconButton soundToggle = new RoundIconButton(
                game,
                iconAtlas,
                ShadowButton.Size.M,
                iconAtlas.a("soundIcon"),
                d.c.a.r.b_2.a("ffaa00"),
                true);

        notificationsButton = new RoundIconButton(
                game,
                iconAtlas,
                ShadowButton.Size.M,
                iconAtlas.a("notificationsIcon"),
                d.c.a.r.b_2.a("ffaa00"),
                true);

        musicToggle.a(d.c.a.r.b_2.a("ffffff"), d.c.a.r.b_2.a("996500"));
        soundToggle.a(d.c.a.r.b_2.a("ffffff"), d.c.a.r.b_2.a("996500"));
        notificationsButton.a(d.c.a.r.b_2.a("ffffff"), d.c.a.r.b_2.a("996500"));


        // Each toggle starts from the stored setting, and its click handler writes isOn back.
        // a(float) also keeps re-reading the notification setting while the menu is shown.
        musicToggle.f(game.getEffects().isMusicEnabled());
        soundToggle.f(game.getWorld().isEnabled());
        notificationsButton.f(game.getStages().getNotificationSettings().isNotificationsEnabled());

        musicToggle.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                game.getEffects().setMusicEnabled(musicToggle.isOn());
            }
        });

        soundToggle.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                game.getWorld().setEnabled(soundToggle.isOn());
            }
        });

        notificationsButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                game.getStages().getNotificationSettings().setNotificationsEnabled(notificationsButton.isOn());
            }
        });

        settingsGroup.a(musicToggle);
        settingsGroup.a(soundToggle);
        settingsGroup.a(notificationsButton);
    }

    public final void addMainButtons() {
        // Builds every menu button and panel and sets up its click handler. It then calls
        // updateLayout and resetState, which depend on the widgets built here.
        drawingButton = new DrawingsPanel(game, iconAtlas);
        drawingButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {

                // Opens a new DrawingScreen on every click.
                game.getInput().setScreen(new DrawingScreen(game), true);
            }
        });

        moreButton = new RoundIconButton(
                game,
                iconAtlas,
                ShadowButton.Size.M,
                iconAtlas.a("moreIcon"),
                d.c.a.r.b_2.a("aaff00"),
                false);

        moreButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                menuBarPanel.showAnimated();
            }
        });

        specialOfferButton = new SpecialOfferButton(game, iconAtlas);

        addGameServicesButtons();
        addSettingsButtons();

        // moreButton's y is fixed relative to design height: a height of 1600 gives 1330.
        moreButton.c(GameConfig.margin, GameConfig.designHeight - 270);
        specialOfferButton.c(GameConfig.margin, game.getController().getTopInset()+450);
        specialOfferButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                statsOverlay.showAnimated();
                game.showDialog("specialOffer");
            }
        });

        // Both DrawerEntry objects below share this one SlideDrawer.
        levelsGroup = new SlideDrawer(iconAtlas);
        levelsButton = new DrawerEntry(
                game,
                iconAtlas,
                iconAtlas.a("levelsIcon"),
                levelsGroup,
                new ThemeList(game, iconAtlas, levelRepository));

        levelsButton.getCard().b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                // The icon is highlighted by highlightLevels. The first click after that marks the
                // levels as seen.
                if (levelsButton.getCard().getIcon().isHighlighted()) {
                    game.getStages().getLevelProgress().markLevelsSeen();
                }
            }
        });

        levelsGroup.b(levelsButton);

        gadgetsButton = new DrawerEntry(
                game,
                iconAtlas,
                iconAtlas.a("gadgetsIcon"),
                levelsGroup,
                new GadgetList(game, iconAtlas, this));


        levelsGroup.b(gadgetsButton);

        // The coins and gems buttons both open the same ShopScreen.
        storePanel = new CoinsButton(game, iconAtlas);
        storePanel.c(GameConfig.designWidth, GameConfig.designHeight - GameConfig.margin-32);
        storePanel.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                sidePanel.showAnimated();
            }
        });

        profilePanel = new GemsButton(game, iconAtlas);
        profilePanel.c(GameConfig.designWidth, GameConfig.designHeight - GameConfig.margin - 130);
        profilePanel.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                sidePanel.showAnimated();
            }
        });

        settingsPanel = new GiftButton(game, iconAtlas, false);
        settingsPanel.c(0, GameConfig.designHeight - GameConfig.margin-32);
        settingsPanel.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                // The click sets the button claimable; showMenu sets it back to false.
                settingsPanel.setClaimable(true);
                showDrawingPanel();
            }
        });

        statsPanel = new StarBar(game, appState, iconAtlas);
        statsPanel.c(0, GameConfig.designHeight - GameConfig.margin - 130);

        backgroundEffect = new SkillLevelGroup(game, iconAtlas, appState, this);

        carousel = new QuestDialog(
                game,
                iconAtlas,
                drawingControls);
        carousel.c(-10, GameConfig.designHeight - 530);

        tutorialPanel = new LeaderboardPanel(game, iconAtlas);
        tutorialPanel.c(0, GameConfig.designHeight-750);

        tipLabel = new DifficultySelector(game, iconAtlas);
        removeAdsButton = new ShadowButton(game, iconAtlas, ShadowButton.Size.S, d.c.a.r.b_2.a("ff0000"), false);
        removeAdsButton.f(game.getSkins().a("standardSmall").a(game.getStrings().a("removeAds")));
        removeAdsButton.b(removeAdsButton.J()*0.5f, removeAdsButton.z()*0.5f);
        removeAdsButton.c(true);


        removeAdsButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                // The listener is registered before purchase is called, so it is in place when the
                // purchase reports back. A successful purchase adds 10 gems, shows the
                // RemoveAdsDialog and restores purchases.
                game.getScreenManager().addPurchaseListener(new PurchaseListener() {
                    @Override
                    public void onPurchase(ShopItem item) {
                        game.getShop().addGems(10, true, "removeAds");
                        fadeEffect.showAnimated();
                        game.getScreenManager().restorePurchases();
                    }
                });
                game.getScreenManager().purchase("sku_removeads", "removeAds");
            }
        });

        // Needs settingsGroup, gameServicesGroup, drawingButton, tipLabel and removeAdsButton, all
        // of which are built above this point.
        updateLayout();

        progressBar = new ScoreBar(game, appState, iconAtlas);

        progressBar.c(0, GameConfig.designHeight - GameConfig.margin-64);

        leftSidebar = new HeadStartPanel(game, appState, iconAtlas, false);
        rightSidebar = new HeadStartPanel(game, appState, iconAtlas, true);

        // Placed after progressBar and both sidebars are built, because resetState uses them.
        resetState();
    }

    /**
     * Resets the position of the group
     */
    public void resetPosition() {
        // Same offset as in the constructor: half the difference between screen width and design
        // width.
        c((GameConfig.screenWidth-GameConfig.designWidth)*0.5f,0);
    }

    public void showMenu() {
        // The flag is set first, so a(float) starts refreshing badges at once and updateState will
        // not call showMenu again.
        menuShown = true;

        // Three widgets appear only under a condition: the special offer button when an offer is
        // available, drawingButton when a new level is available, and removeAdsButton under the
        // same condition updateLayout tests.
        if (game.getStages().getOffers().isAvailable()) {
            Actions.showWithFade(specialOfferButton, 0);
            specialOfferButton.refresh();
        }
        Actions.showWithFade(moreButton, 0);
        if (game.getStages().getLevelProgress().isNewLevelAvailable()) {
            Actions.showWithFade(drawingButton, 0);
        }
        Actions.showWithFade(settingsGroup, 0);
        Actions.showWithFade(gameServicesGroup, 0.1f);
        Actions.showWithFade(tipLabel, 0.2f);

        if (game.isSettingsStale()&&!game.isEarlyGame()) {
            Actions.showWithFade(removeAdsButton, 0.25f);
        }

        levelsGroup.m(0.3f);
        settingsPanel.n(0.1f);
        settingsPanel.setClaimable(false);

        storePanel.a(true, 0.0f);
        profilePanel.a(true, 0.1f);
        storePanel.n(0.1f);
        profilePanel.n(0.2f);
        carousel.m(0.2f);
        progressBar.l(0.1f);
        statsPanel.m(0.0f);
        backgroundEffect.a(0.5f);

        leftSidebar.show();
        rightSidebar.show();

        // Each of these dialogs decides for itself whether to appear when the menu returns.
        gameOverPanel.showIfAvailable();
        statsOverlay.showIfDue();

        // Undoes the disableInput call in hideMenu.
        game.getController().enableInput();

        tutorialPanel.show();
    }

    public void showDrawingPanel() {
        // Also runs when settingsPanel is clicked. The carousel gets the same l(0) call that
        // hideMenu makes.
        drawingControls.showAnimated();

        carousel.l(0);
    }

    public void highlightLevels() {

        // Calls m(0) on the drawer, which showMenu calls with 0.3f, and highlights the levels
        // icon. The levels card's click handler then marks the levels as seen.
        levelsGroup.m(0);
        levelsButton.getCard().getIcon().setHighlighted(true);
    }

    @Override
    public void a(float delta) {
        // The override body below runs only while menuShown is true.
        super.a(delta);

        if (menuShown) {
            // The levels badge changes only while drawings are pending. For example, 3 pending
            // with 5 gems gives setBadge(true, 1), and with 2 gems it gives setBadge(false, 1).
            if (game.getStages().getDrawingProgress().getPendingCount() > 0) {
                levelsButton.getCard().setBadge(
                        game.getStages().getDrawingProgress().getPendingCount()
                                <= game.getShop().getGemCount(), 1);
            }
            // Keeps the toggle in step with the setting even when it is changed outside this menu.
            notificationsButton.f(game.getStages().getNotificationSettings().isNotificationsEnabled());
            if (N()) {
                // Counts the gadgets that can be upgraded and cost no more than the coins held.
                // With 100 coins and upgradable gadgets costing 50 and 150, gum is 1, giving
                // setBadge(true, 1).
                List<Gadget> gl = game.getRace().getSession().getGadgets();


                int gum = 0;

                for (int i=0; i<gl.size(); i++) {
                    if (gl.get(i).isUpgradeAble() && gl.get(i).getCosts() <= game.getShop().getCoinCount()) {
                        gum++;
                    }
                    if (gum > 0) {
                        gadgetsButton.getCard().setBadge(true, gum);
                    } else {

                        gadgetsButton.getCard().setBadge(false, 0);
                    }
                }

            }
        }

    }
}
