/*
 * Builds and drives the drawing-selection menu on a given Stage. The constructor creates the
 * widgets and dialogs, positions them from GameConfig sizes, wires their listeners and attaches
 * them to the stage in a fixed order. Afterwards the owning DrawingScreen calls update every
 * frame, sends back presses through handleBack, and switches parts of the menu with show/hide,
 * showMenu/hideMenu and the indicator methods. State lives in plain flags: transitioning spans a
 * gem unlock, backHidden and overlayShown keep their toggles from repeating, and shopOpen/shopAlt
 * record which of two placements the unlock indicator is in. A paid unlock runs from
 * unlockDrawingButton through unlockDrawing, which sequences the carousel animation, the page
 * refresh and the confetti.
 */
package app.ui.drawing;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.drawing.DrawingsManager;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import app.effects.Effects;
import app.level.Drawing;
import app.hud.CoinsButton;
import app.hud.ConfettiWidget;
import app.hud.FlipPanel;
import app.hud.GemCountButton;
import app.hud.GemsButton;
import app.ui.ResourceButton;
import app.hud.RoundIconButton;
import app.hud.TransitionOverlay;
import app.ui.dialog.NotEnoughCoinsDialog;
import app.ui.dialog.RateMeDialog;
import app.ui.dialog.SpinWheelDialog;
import app.gift.GiftPopup;
import app.shop.purchase.ShopScreen;
import app.ui.menu.DifficultySelector;
import app.ui.menu.SaveMeDialog;
import d.c.a.r.Color;
import d.c.a.t.Interpolation;
import d.c.a.v.a.Actor;
import d.c.a.v.a.Stage;
import d.c.a.v.a.h.Actions;
import d.c.a.v.a.i.Label;
import d.c.a.v.a.i.Skin;
import d.c.a.v.a.j.ChangeListener;

public class DrawingScreen2 {

    public RacerGame game;

    public PageCarousel pageCarousel;
    public DrawingListPanel drawingList;
    public FlipPanel background;
    public Label bestRaceButton;
    public Label tryAgainButton;
    public Label finishItButton;
    public Label finishItShadow;
    public CoinsButton leftArrow;
    public GemsButton rightArrow;
    public SpinButton sidebar;
    public Table rootTable;

    public TransitionOverlay unlockPanel;
    public ConfettiWidget statsPanel;
    public GemCountButton unlockDrawingButton;
    public RoundIconButton backButton;

    /**
     * lastWorld holds the unlocked count and lastLevel the page index last written into
     * bestRaceButton. Starting at -1 normally makes the first update in a menu state write the
     * label.
     */
    public int lastWorld = -1;
    public int lastLevel = -1;
    /**
     * Set by unlockDrawing and cleared only by its non-deferred callback. While it is true,
     * updateInstantComplete takes the else branch, and selectDrawing may choose
     * showUnlockedDrawing.
     */
    public boolean transitioning = false;
    public boolean backHidden = true;
    /**
     * showUnlockIndicator sets shopOpen for the bottom placement and shopAlt for the raised,
     * highlighted one, and never leaves both true. hideUnlockIndicator acts only when one of them
     * is set, and clears both.
     */
    public boolean shopOpen = false;
    public boolean shopAlt = false;
    public boolean active = true;
    public boolean overlayShown = false;
    public DrawingScreen screen;
    public ShopScreen shopPanel;

    public NotEnoughCoinsDialog resultsPanel;
    public RateMeDialog infoPanel;
    public InstantCompletePanel hintPanel;

    public SpinWheelDialog upgradePanel;
    public SaveMeDialog levelGrid;
    public DrawingProgress unlockIndicator;
    public DifficultySelector fadeOverlay;
    public Skin skin;

    /**
     * Order matters here. The skin comes first because nearly every widget takes it. pageCarousel
     * must exist before drawingList and background, which read its selected drawing. shopPanel
     * must exist before resultsPanel, and resultsPanel before hintPanel and levelGrid.
     */
    public DrawingScreen2(final RacerGame game, DrawingScreen screen, final Stage stage) {
        this.game = game;
        this.screen = screen;

        skin = new Skin(game.getAtlas());

        backButton = new RoundIconButton(game, skin, ShadowButton.Size.S, skin.a("backIcon"), Color.a("00aaff"), false);
        backButton.b(new ChangeListener() {
            @Override
            public void a(ChangeListener.ChangeEvent event, Actor actor) {
                game.getScreenManager().back();
            }
        });
        // The y value is GameConfig.height less the button's z() value and the padding. For
        // example, height 1280, z() 100 and padding 20 give 1160.
        backButton.c(GameConfig.padding, GameConfig.height - backButton.z() - GameConfig.padding);

        pageCarousel = new PageCarousel(game, this, skin);
        // The offset is -(height * 0.5 - 300). With height 1280 that is -(640 - 300) = -340.
        pageCarousel.c(0, -(GameConfig.height * 0.5f - 300));
        drawingList = new DrawingListPanel(game, screen, this, skin, pageCarousel.getSelectedDrawing(), stage);
        background = new FlipPanel(skin.a("bg" + pageCarousel.getSelectedDrawing().getWorld()), 0.3f);
        // Created with null text. update fills in "unlocked/total" once the screen is in a menu
        // state.
        bestRaceButton = game.getLabelFactory().withStyle("standardSmall").create((String) null);
        tryAgainButton = game.getLabelFactory().withStyle("standardLarge").create(game.getStrings().get("tryAgain"));
        tryAgainButton.V().a(tryAgainButton.W().a, tryAgainButton.X());
        tryAgainButton.c((GameConfig.width - tryAgainButton.V().b) * 0.5f, 15);
        tryAgainButton.b(false);
        finishItButton = game.getLabelFactory().withStyle("standardLarge").create(game.getStrings().get("tutFinishIt"));
        finishItButton.V().a(finishItButton.W().a, finishItButton.X());
        finishItButton.c((GameConfig.width - finishItButton.V().b) * 0.5f, 630);
        finishItButton.b(false);
        finishItShadow = game.getLabelFactory().withStyle("standardLargeBlack").create(game.getStrings().get("tutFinishIt"));
        finishItShadow.T();
        // The shadow sits +4 and -4 from finishItButton's K() and L() values. updateLayout
        // reapplies these offsets, and showFinishIt repeats the +4.
        finishItShadow.c(finishItButton.K() + 4, finishItButton.L() - 4);
        finishItShadow.b(false);
        leftArrow = new CoinsButton(game, skin);
        rightArrow = new GemsButton(game, skin);
        // Both resource buttons open the same shop panel.
        leftArrow.b(new ChangeListener() {
            @Override
            public void a(ChangeListener.ChangeEvent event, Actor actor) {
                getShopPanel(DrawingScreen2.this).showAnimated();
            }
        });
        rightArrow.b(new ChangeListener() {
            @Override
            public void a(ChangeListener.ChangeEvent event, Actor actor) {
                getShopPanel(DrawingScreen2.this).showAnimated();
            }
        });
        sidebar = new SpinButton(game, skin, this);
        rootTable = new Table();
        unlockPanel = new TransitionOverlay(game, stage, skin);
        statsPanel = new ConfettiWidget(game, stage, skin);

        // The 20 passed here matches the literal 20 that the listener checks and spends, so a
        // price change must touch all three.
        unlockDrawingButton = new GemCountButton(game, skin, 20);
        unlockDrawingButton.c((GameConfig.width - unlockDrawingButton.J()) * 0.5f, GameConfig.height * 0.5f - 260);
        unlockDrawingButton.c(true);
        unlockDrawingButton.b(unlockDrawingButton.J() * 0.5f, unlockDrawingButton.z() * 0.5f);
        unlockDrawingButton.c(Color.a("aaff00"));
        unlockDrawingButton.b(new ChangeListener() {
            @Override
            public void a(ChangeListener.ChangeEvent event, Actor actor) {
                // Exactly 20 gems is enough. If the current page has no drawing, nothing is
                // unlocked or spent.
                if (game.getGems().getAmount() >= 20) {
                    // pay 20 gems to unlock the drawing on the current page
                    if (getDrawingList(DrawingScreen2.this).getCurrentPage().getDrawing() != null) {
                        getDrawingList(DrawingScreen2.this).getCurrentPage().getDrawing().getState().unlock();
                        // UnlockState.OK is set before unlockDrawing raises transitioning. A
                        // selectDrawing call during the unlock can then choose
                        // showUnlockedDrawing.
                        game.getDrawingsManager().setUnlockState(DrawingsManager.UnlockState.OK);
                        unlockDrawing(getDrawingList(DrawingScreen2.this).getCurrentPage().getDrawing(), false);
                        // Gems are spent only after the unlock has started. The save follows, so
                        // the stored drawings state already includes the unlock.
                        game.getGems().spend(20, "unlockDrawing");
                        game.getDrawingsManager().save();
                        game.getStats().update();
                    }
                } else {
                    // not enough gems, open the gems shop
                    getResultsPanel(DrawingScreen2.this).open(Shop.ResourceType.Gems);
                }
            }
        });

        shopPanel = new ShopScreen(game, stage, true);
        resultsPanel = new NotEnoughCoinsDialog(game, stage, shopPanel);
        infoPanel = new RateMeDialog(game, stage);
        // The gift popup is not kept in a field; levelGrid is its only holder here.
        GiftPopup giftPopup = new GiftPopup(game, stage, skin, null);
        hintPanel = new InstantCompletePanel(game, skin, resultsPanel, this);
        upgradePanel = new SpinWheelDialog(game, stage, this);
        levelGrid = new SaveMeDialog(game, stage, skin, GameConfig.width, resultsPanel, giftPopup);
        unlockIndicator = new DrawingProgress(game, skin);
        // Every placement of the indicator uses this x. For example, width 800, contentWidth 720
        // and padding 20 give 40 + 20 = 60.
        unlockIndicator.c((GameConfig.width - GameConfig.contentWidth) * 0.5f + GameConfig.padding, GameConfig.padding);
        unlockIndicator.b(false);
        fadeOverlay = new DifficultySelector(game, skin);
        fadeOverlay.e(0);
        fadeOverlay.b(false);
        // The x value is 40 left of the horizontal midpoint. The y value adds half of
        // fadeOverlay.a() to the padding.
        fadeOverlay.c(GameConfig.width * 0.5f - 40, GameConfig.padding + fadeOverlay.a() * 0.5f);

        // Sets the initial state of the two conditional controls from the carousel's selection,
        // before anything has been selected by hand.
        updateUnlockButton(pageCarousel.getSelectedDrawing());
        updateInstantComplete(pageCarousel.getSelectedDrawing());

        // Actors are attached in this sequence, background first and rootTable last; rootTable
        // only hosts the unlock timeline.
        stage.a(background);
        stage.a(pageCarousel);
        stage.a(drawingList);
        stage.a(fadeOverlay);
        stage.a(levelGrid);
        stage.a(unlockIndicator);
        stage.a(backButton);
        stage.a(bestRaceButton);
        stage.a(leftArrow);
        stage.a(rightArrow);
        stage.a(sidebar);
        stage.a(unlockDrawingButton);
        stage.a(hintPanel);
        stage.a(tryAgainButton);
        stage.a(finishItShadow);
        stage.a(finishItButton);
        stage.a(rootTable);
    }

    /**
     * These static accessors let the anonymous listeners and runnables reach fields through an
     * explicit DrawingScreen2 reference.
     */
    public static ShopScreen getShopPanel(DrawingScreen2 panel) {
        return panel.shopPanel;
    }

    public static DrawingListPanel getDrawingList(DrawingScreen2 panel) {
        return panel.drawingList;
    }

    public static NotEnoughCoinsDialog getResultsPanel(DrawingScreen2 panel) {
        return panel.resultsPanel;
    }

    public static PageCarousel getPageCarousel(DrawingScreen2 panel) {
        return panel.pageCarousel;
    }

    public void disableMenu() {
        drawingList.disable();
        stopConfetti();
        sidebar.f(true);
    }

    /**
     * Mirrors showMenu with the same 0.1-second durations and swapped arrow delays. The thumbnails
     * unloaded here are reloaded by showMenu.
     */
    public void hideMenu() {
        drawingList.hide();
        pageCarousel.a(Actions.d(0.1f));
        pageCarousel.unloadThumbnails();
        bestRaceButton.a(Actions.d(0.1f));
        leftArrow.animateOut(0.1f);
        rightArrow.animateOut(0f);
        sidebar.a(Actions.d(0.1f));
        sidebar.f(true);
    }

    public NotEnoughCoinsDialog getResultsPanel() {
        return resultsPanel;
    }

    public RateMeDialog getInfoPanel() {
        return infoPanel;
    }

    public SaveMeDialog getLevelGrid() {
        return levelGrid;
    }

    public SpinWheelDialog getUpgradePanel() {
        return upgradePanel;
    }

    // Returns true when an open dialog or the menu consumed the back press.
    public boolean handleBack() {
        // The first thing that reports a close consumes the press, so this order sets the priority
        // among the dialogs, the shop and the list.
        if (infoPanel.closeIfOpen()) {
            return true;
        }
        if (upgradePanel.closeIfOpen()) {
            // The upgrade dialog closes either way. The press counts as consumed only while the
            // drawings manager reports pending unlocks; with zero it returns false.
            return game.getDrawingsManager().getPendingUnlocks() != 0;
        }
        if (resultsPanel.closeIfOpen()) {
            return true;
        }
        if (shopPanel.closeIfOpen()) {
            return true;
        }
        if (drawingList.handleBack()) {
            return true;
        }
        // As a last step this tries to reopen the menu, and it returns true only if
        // drawingList.tryShow succeeded.
        return showMenu();
    }

    /**
     * Sets active to false. backButton is left untouched, unlike in show. The arrows are staggered
     * with delays of 0.1 and 0.
     */
    public void hide() {
        active = false;
        drawingList.b(false);
        pageCarousel.b(false);
        background.b(false);
        bestRaceButton.b(false);
        leftArrow.setShown(false, 0.1f);
        rightArrow.setShown(false, 0f);
        sidebar.b(false);
        hintPanel.b(false);
    }

    public void hideBackButton() {
        // backHidden must be true for this to run, and it becomes false afterwards; showBackButton
        // needs the opposite. Each call therefore acts at most once per change.
        if (backHidden) {
            backButton.t();
            backButton.a(Actions.d(0.1f));
            backHidden = false;
        }
    }

    public void stopConfetti() {
        statsPanel.stop();
    }

    public void hideFadeOverlay() {
        // The overlayShown guard makes repeated calls do nothing until showFadeOverlay runs again.
        if (overlayShown) {
            Effects.popOut(fadeOverlay, 0f);
            overlayShown = false;
        }
    }

    /**
     * Each label slides over 0.2 seconds to an x of minus its V().b value, with 4 more for the
     * button. This keeps the shadow 4 units to the button's right.
     */
    public final void hideFinishIt() {
        finishItButton.t();
        finishItButton.a(Actions.b(Actions.b(-finishItButton.V().b - 4, finishItButton.L(), 0.2f, Interpolation.l),
                Actions.a(false)));
        finishItShadow.t();
        finishItShadow.a(Actions.b(Actions.b(-finishItShadow.V().b, finishItShadow.L(), 0.2f, Interpolation.l),
                Actions.a(false)));
    }

    public void enableMenu() {
        drawingList.enable();
        sidebar.f(false);
    }

    /**
     * Nothing happens unless drawingList.tryShow succeeds. The selected item's thumbnail is
     * force-refreshed before the other thumbnails load.
     */
    public boolean showMenu() {
        boolean shown = drawingList.tryShow();
        if (shown) {
            pageCarousel.getSelectedItem().updateThumbnail(true);
            pageCarousel.a(Actions.c(0.1f));
            pageCarousel.loadThumbnails();
            bestRaceButton.a(Actions.c(0.1f));
            leftArrow.animateIn(0f);
            rightArrow.animateIn(0.1f);
            sidebar.a(Actions.c(0.1f));
            sidebar.f(false);
        }
        return shown;
    }

    public void hideUnlockIndicator() {
        // The indicator moves down to a y of minus its z() value over 0.1 seconds, and the
        // finish-it prompt is dismissed with it.
        if (shopOpen || shopAlt) {
            unlockIndicator.t();
            unlockIndicator.a(Actions.b(Actions.b((GameConfig.width - GameConfig.contentWidth) * 0.5f + GameConfig.padding,
                    -unlockIndicator.z(), 0.1f, Interpolation.j), Actions.a(false)));
            unlockIndicator.unhighlight();
            hideFinishIt();
            shopOpen = false;
            shopAlt = false;
        }
    }

    public boolean isActive() {
        return active;
    }

    public boolean isTransitioning() {
        return transitioning;
    }

    /**
     * Re-runs the constructor's position formulas for the current GameConfig sizes. hintPanel is
     * positioned only here, at 160 below the vertical midpoint.
     */
    public void updateLayout() {
        tryAgainButton.c((GameConfig.width - tryAgainButton.V().b) * 0.5f, 15);
        finishItButton.c((GameConfig.width - finishItButton.V().b) * 0.5f, 630);
        finishItShadow.c(finishItButton.K() + 4, finishItButton.L() - 4);
        unlockDrawingButton.c((GameConfig.width - unlockDrawingButton.J()) * 0.5f, GameConfig.height * 0.5f - 260);
        hintPanel.c((GameConfig.width - hintPanel.J()) * 0.5f, GameConfig.height * 0.5f - 160);
        levelGrid.l(GameConfig.width);
        unlockIndicator.c((GameConfig.width - GameConfig.contentWidth) * 0.5f + GameConfig.padding, GameConfig.padding);
        fadeOverlay.c(GameConfig.width * 0.5f - 40, GameConfig.padding + fadeOverlay.a() * 0.5f);
        pageCarousel.updateLayout();
        drawingList.updateLayout();
    }

    /**
     * The instant-complete state is refreshed from drawingList's current page rather than the
     * carousel selection.
     */
    public void show() {
        active = true;
        backButton.d(1f, 1f);
        backButton.b(true);
        drawingList.b(true);
        pageCarousel.b(true);
        background.b(true);
        bestRaceButton.b(true);
        leftArrow.b(true);
        rightArrow.b(true);
        leftArrow.setShown(true, 0f);
        rightArrow.setShown(true, 0.1f);
        sidebar.b(true);
        hintPanel.b(true);
        updateInstantComplete(drawingList.getCurrentPage().getDrawing());
    }

    public void showBackButton() {
        if (!backHidden) {
            backButton.t();
            backButton.a(Actions.b(Actions.f(0f, 0f), Actions.c(0f), Actions.c(1f, 1f, 0.5f, Interpolation.m)));
            backHidden = true;
        }
    }

    public void startConfetti() {
        statsPanel.start();
    }

    public void showFadeOverlay() {
        if (!overlayShown) {
            Effects.popIn(fadeOverlay, 0.2f);
            overlayShown = true;
        }
    }

    /**
     * Both labels start at x = GameConfig.width, wait 0.5 seconds, then move over 0.4 seconds to
     * the centred x. The shadow ends 4 units further right.
     */
    public final void showFinishIt() {
        finishItButton.b(true);
        finishItButton.t();
        finishItButton.c(GameConfig.width, finishItButton.L());
        finishItButton.a(Actions.b(Actions.b(0.5f),
                Actions.b((GameConfig.width - finishItButton.V().b) * 0.5f, finishItButton.L(), 0.4f, Interpolation.m)));
        finishItShadow.b(true);
        finishItShadow.t();
        finishItShadow.c(GameConfig.width, finishItShadow.L());
        finishItShadow.a(Actions.b(Actions.b(0.5f),
                Actions.b((GameConfig.width - finishItShadow.V().b) * 0.5f + 4, finishItShadow.L(), 0.4f, Interpolation.m)));
    }

    public void playTransition() {
        unlockPanel.play();
    }

    /**
     * Returns the value it stores, so the runnable in unlockDrawing can call it as a single
     * statement.
     */
    public static boolean setTransitioning(DrawingScreen2 panel, boolean value) {
        panel.transitioning = value;
        return value;
    }

    // The instant-complete panel is only offered for unlocked, unfinished drawings.
    public void updateInstantComplete(Drawing drawing) {
        hintPanel.t();
        // Because isTransitioning is checked here, unlockDrawing's callback clears the flag before
        // calling this. The panel then reappears for the newly unlocked drawing.
        if (drawing.getState().isUnlocked() && !drawing.getState().isCompleted() && !isTransitioning()) {
            hintPanel.a(Actions.a(Actions.d(0.1f), Actions.f(0f, 0f), Actions.b(0.2f),
                    Actions.c(0f), Actions.c(1f, 1f, 0.5f, Interpolation.m)));
            hintPanel.f(false);
        } else {
            hintPanel.a(Actions.b(Actions.d(0.1f), Actions.f(0f, 0f)));
            hintPanel.f(true);
        }
    }

    // The unlock button is only offered when the level is reached but the drawing is still locked.
    public final void updateUnlockButton(Drawing drawing) {
        unlockDrawingButton.t();
        // Offered only when the level is unlocked but the drawing itself is not.
        if (drawing.getState().isLevelUnlocked() && !drawing.getState().isUnlocked()) {
            unlockDrawingButton.a(Actions.a(Actions.d(0.1f), Actions.f(0f, 0f), Actions.b(0.2f),
                    Actions.c(0f), Actions.c(1f, 1f, 0.5f, Interpolation.m)));
            unlockDrawingButton.f(false);
        } else {
            unlockDrawingButton.a(Actions.b(Actions.d(0.1f), Actions.f(0f, 0f)));
            unlockDrawingButton.f(true);
        }
    }

    public DrawingListPanel getDrawingList() {
        return drawingList;
    }

    public void update(float delta) {
        // The sidebar tick and the counter label run only in MENU or FADING_OUT_MENU. The arrows
        // are repositioned every frame in any state.
        if (screen.getState() == DrawingScreen.State.FADING_OUT_MENU || screen.getState() == DrawingScreen.State.MENU) {
            sidebar.l(delta);
            sidebar.c(GameConfig.width - sidebar.J() - GameConfig.padding, GameConfig.padding);
            // The label is rewritten only when the unlocked count or the page changes. For
            // example, 3 unlocked of 12 gives "3/12".
            if (lastWorld != pageCarousel.getUnlockedCount() || lastLevel != pageCarousel.getPageIndex()) {
                lastWorld = pageCarousel.getUnlockedCount();
                lastLevel = pageCarousel.getPageIndex();
                bestRaceButton.a(lastWorld + "/" + pageCarousel.getDrawingCount());
                bestRaceButton.V().a(bestRaceButton.W().a, bestRaceButton.X());
                bestRaceButton.c(GameConfig.padding, bestRaceButton.V().c * 0.5f + GameConfig.padding);
            }
        }
        leftArrow.c(GameConfig.width, GameConfig.height - GameConfig.padding - 32);
        rightArrow.c(GameConfig.width, GameConfig.height - GameConfig.padding - 130);
    }

    public PageCarousel getPageCarousel() {
        return pageCarousel;
    }

    public DrawingProgress getUnlockIndicator() {
        return unlockIndicator;
    }

    public void selectDrawing(Drawing drawing) {
        // The comparison uses drawingList's page before showDrawing changes it. The two buttons
        // are therefore re-evaluated only when a different drawing is chosen, while the hint panel
        // and background are always updated.
        if (drawingList.getCurrentPage().getDrawing() != drawing) {
            updateUnlockButton(drawing);
            updateInstantComplete(drawing);
        }
        hintPanel.setDrawing(drawing);
        if (isTransitioning() && game.getDrawingsManager().getUnlockState() == DrawingsManager.UnlockState.OK) {
            drawingList.showUnlockedDrawing(drawing);
        } else {
            drawingList.showDrawing(drawing);
        }
        background.a(skin.a("bg" + drawing.getWorld()));
    }

    public void unlockDrawing(final Drawing drawing, final boolean deferred) {
        // Timeline on rootTable: animateUnlock runs at once, the refresh after 2.5 seconds, and
        // the confetti 0.3 seconds later. When deferred is true, only animateUnlock runs, so this
        // method leaves transitioning and the drawing's unlocking flag set.
        transitioning = true;
        drawing.getState().setUnlocking(true);
        tryAgainButton.t();
        tryAgainButton.b(false);
        unlockDrawingButton.t();
        unlockDrawingButton.a(Actions.d(0.1f));
        unlockDrawingButton.f(true);
        // The renderer is disabled for the duration of the animation. Nothing in this method
        // re-enables it.
        drawing.getRenderer().setEnabled(false);
        // play the unlock animation, then refresh the pages and celebrate
        rootTable.a(Actions.a(Actions.a(new Runnable() {
            @Override
            public void run() {
                getPageCarousel(DrawingScreen2.this).animateUnlock(drawing, deferred);
            }
        }), Actions.b(2.5f), Actions.a(new Runnable() {
            @Override
            public void run() {
                if (!deferred) {
                    DrawingScreen2.this.playTransition();
                    getPageCarousel(DrawingScreen2.this).refreshDrawing(drawing);
                    getDrawingList(DrawingScreen2.this).refreshDrawing(drawing);
                    setTransitioning(DrawingScreen2.this, false);
                    drawing.getState().setUnlocking(false);
                    DrawingScreen2.this.updateInstantComplete(drawing);
                }
            }
        }), Actions.b(0.3f), Actions.a(new Runnable() {
            @Override
            public void run() {
                if (!deferred) {
                    DrawingScreen2.this.startConfetti();
                }
            }
        })));
    }

    public void showUnlockIndicator(boolean finishIt) {
        // The outer test is (not finishIt and grid hidden) or shopAlt. When shopAlt is set but
        // finishIt is true or the grid is showing, the inner test fails and nothing changes.
        if (!finishIt && !getLevelGrid().isShowing() || shopAlt) {
            // If shopOpen is already set, this returns without moving the indicator, so repeated
            // calls do not restart the slide-in.
            if (!finishIt && !getLevelGrid().isShowing() && !shopOpen) {
                unlockIndicator.b(true);
                unlockIndicator.t();
                if (!shopAlt) {
                    // From a fresh state, the indicator starts at minus its z() value and rises to
                    // the padding after a 0.5-second delay. Coming from the raised placement, it
                    // drops back over 0.2 seconds and loses its highlight and finish-it prompt.
                    unlockIndicator.c((GameConfig.width - GameConfig.contentWidth) * 0.5f + GameConfig.padding,
                            -unlockIndicator.z());
                    unlockIndicator.a(Actions.b(Actions.b(0.5f),
                            Actions.b((GameConfig.width - GameConfig.contentWidth) * 0.5f + GameConfig.padding,
                                    GameConfig.padding, 0.4f, Interpolation.k)));
                } else {
                    unlockIndicator.a(Actions.b(Actions.b(
                            (GameConfig.width - GameConfig.contentWidth) * 0.5f + GameConfig.padding,
                            GameConfig.padding, 0.2f, Interpolation.i)));
                    unlockIndicator.unhighlight();
                    hideFinishIt();
                }
                shopOpen = true;
                shopAlt = false;
            }
        } else {
            unlockIndicator.b(true);
            unlockIndicator.t();
            // The raised placement sits at y 550 with the finish-it prompt, or 270 without it. For
            // example, showUnlockIndicator(true) with both flags clear lands at 550 with the
            // prompt; a later call with false and the grid hidden returns it to the bottom.
            if (finishIt) {
                unlockIndicator.a(Actions.b(Actions.b(
                        (GameConfig.width - GameConfig.contentWidth) * 0.5f + GameConfig.padding, 550f, 0.4f,
                        Interpolation.i)));
                showFinishIt();
            } else {
                unlockIndicator.a(Actions.b(Actions.b(
                        (GameConfig.width - GameConfig.contentWidth) * 0.5f + GameConfig.padding, 270f, 0.2f,
                        Interpolation.i)));
            }
            unlockIndicator.highlight();
            shopOpen = false;
            shopAlt = true;
        }
    }

    /**
     * leftArrow is returned as a ResourceButton.
     */
    public ResourceButton getLeftArrow() {
        return leftArrow;
    }
}
