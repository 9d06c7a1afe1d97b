/*
 * A frame button for one gadget that switches between a collapsed height of 120 and an expanded
 * height of 280 on each change event. Collapsed, it shows a green fill bar scaled to the upgrade
 * level, an arrow, and an alert when an upgrade is affordable. Expanded, it fades in an upgrade
 * button and reveals the stepped upgrade bar and description. Those two sit low in the clipped
 * button, so they are cut off at height 120. act() re-places every child against the current
 * height each frame, and setSize() pushes the height into the table cell so the list reflows while
 * the size animates.
 */
package com.lorriro.scribbleracer2.widgets.main.slidingdrawer.gadgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.game.gadgets.Gadget;
import com.lorriro.scribbleracer2.widgets.Alert;
import com.lorriro.scribbleracer2.widgets.CoinsBtn;
import com.lorriro.scribbleracer2.widgets.FrameWithShadowButton;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.SlidingDrawer;

public class GadgetWidget extends FrameWithShadowButton {
    private Game game;
    private boolean expanded = false;
    private Image icon;
    private Label title;
    private Image expandImage;
    private GadgetUpgradeBar upgradeBar;
    private Gadget gadget;
    private CoinsBtn upgradeBtn;
    private Label description;
    /**
     * The table cell holding this widget, supplied after it is added. While it is null, setSize
     * resizes only the actor and the surrounding table keeps its old row height.
     */
    private Cell cell = null;
    private Alert alert;
    private Table upgradeBarCollapsed;
    /**
     * Full width of the collapsed fill bar (widget width minus 16); refresh scales it by the
     * upgrade level.
     */
    private float upgradeBarCollapsedMaxWidth = 0;
    private float expandCollapseTime = 0.1f;

    public GadgetWidget(Gadget gadget, Game game, Skin skin, Color shadowColor, boolean checkable, final GameScreenUI gameScreenUI) {
        super(game, skin, shadowColor, null, checkable);
        this.game = game;
        this.gadget = gadget;

        setSize(SlidingDrawer.CONTENT_WIDTH, 120);
        // Each change event flips the state, so the listener alternates between expand and
        // collapse.
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (!expanded) {
                    expand();
                }
                else {
                    collapse();
                }
            }
        });

        // upgrade bar when collapsed:
        upgradeBarCollapsed = new Table();
        upgradeBarCollapsed.setBackground(skin.getDrawable("white"));
        upgradeBarCollapsed.setColor(Color.valueOf("88cc00"));
        upgradeBarCollapsedMaxWidth = getWidth() - 16;
        // Zero width until refresh sets the real level-based width.
        upgradeBarCollapsed.setSize(0, getHeight() - 13);
        button.addActor(upgradeBarCollapsed);

        icon = new Image(gadget.getIcon());
        button.addActor(icon);

        expandImage = new Image(skin.getDrawable("arrowTiny"));
        expandImage.setRotation(-90);
        button.addActor(expandImage);

        title = game.getFontManager().getFont("standardLarge").createLabel(gadget.getTitle());
        button.addActor(title);
        upgradeBar = new GadgetUpgradeBar(skin);
        button.addActor(upgradeBar);
        button.setClip(true);

        // Unlike the other children, the upgrade button is added to this widget rather than to the
        // clipped button, so clipping cannot hide it. It is therefore kept disabled and fully
        // transparent until expand.
        upgradeBtn = new CoinsBtn(game, skin, 0);
        addActor(upgradeBtn);
        upgradeBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // When upgrade() returns false, the dialog asking for more coins opens instead of
                // a refresh.
                if (gadget.upgrade()) {
                    refresh();
                }
                else {
                    gameScreenUI.getNeedMoreResourcesDialog().show(Shop.ResourceType.Coins);
                }
            }
        });
        description = game.getFontManager().getFont("little").createLabel(gadget.getDescription());
        button.addActor(description);

        upgradeBtn.setDisabled(true);
        upgradeBtn.getColor().a = 0;

        alert = new Alert(game, skin, false, true);
        alert.setPosition(-20, -10);
        addActor(alert);
    }

    public void act(float delta) {
        super.act(delta);
        // These positions depend on getHeight(), which changes during the size action, so they are
        // recomputed every frame. Example: at height 280 the upgrade bar sits at y = 80; at 120 it
        // sits at y = -80, outside the clip.
        icon.setPosition((145 - icon.getWidth()) * 0.5f + 5, getHeight() - icon.getHeight() - 5);
        title.setPosition(145, getHeight() - title.getHeight() - 20);
        expandImage.setPosition(getWidth() - 60, getHeight() - 50);

        upgradeBar.setPosition(Configuration.UI_BORDER - 5, getHeight() - 200);
        upgradeBtn.setPosition(getWidth() - upgradeBtn.getWidth() - Configuration.UI_BORDER, getHeight() - 207);
        description.setPosition(Configuration.UI_BORDER, getHeight() - 260);
        upgradeBarCollapsed.setPosition(10, getHeight() - upgradeBarCollapsed.getHeight() - 6);
        // Re-checked every frame while collapsed, so the alert follows coin changes made
        // elsewhere.
        if (!expanded) {
            maybeShowAlert();
        }
    }

    public void setCell(Cell cell) {
        this.cell = cell;
    }

    private void expand() {
        expanded = true;
        // Drops a still-running collapse animation, so a quick second tap resizes from the current
        // height.
        clearActions();
        addAction(Actions.sizeTo(SlidingDrawer.CONTENT_WIDTH, 280, expandCollapseTime, Interpolation.circleOut));
        // Non-upgradeable gadgets keep the button disabled and transparent even when expanded.
        if (gadget.isUpgradeAble()) {
            upgradeBtn.setDisabled(false);
            upgradeBtn.clearActions();
            upgradeBtn.addAction(Actions.fadeIn(expandCollapseTime));
        }
        expandImage.clearActions();
        expandImage.addAction(Actions.fadeOut(expandCollapseTime));
        upgradeBarCollapsed.clearActions();
        upgradeBarCollapsed.addAction(Actions.fadeOut(expandCollapseTime));
        // The alert is hidden while expanded; collapse re-evaluates it.
        alert.setVisible(false);
    }

    private void collapse() {
        expanded = false;
        clearActions();
        addAction(Actions.sizeTo(SlidingDrawer.CONTENT_WIDTH, 120, expandCollapseTime, Interpolation.circleOut));
        upgradeBtn.setDisabled(true);
        upgradeBtn.clearActions();
        upgradeBtn.addAction(Actions.fadeOut(expandCollapseTime));
        expandImage.clearActions();
        expandImage.addAction(Actions.fadeIn(expandCollapseTime));
        upgradeBarCollapsed.clearActions();
        upgradeBarCollapsed.addAction(Actions.fadeIn(expandCollapseTime));
        maybeShowAlert();
    }

    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Copies the animated height into the cell and invalidates the hierarchy, so the parent
        // table re-lays out and pushes later rows down or pulls them up.
        if (this.cell != null) {
            this.cell.height(height);
            invalidateHierarchy();
        }
    }

    public void refresh() {
        description.setText(gadget.getDescription());
        upgradeBar.setUpgradeLevel(gadget.getUpgradeLevel());
        // The float width is multiplied before dividing by the int level count, so there is no
        // integer truncation, e.g. level 2 of 5 gives 0.4 of the max width.
        upgradeBarCollapsed.setWidth(upgradeBarCollapsedMaxWidth * gadget.getUpgradeLevel() / Gadget.MAX_UPGRADE_LEVELS);
        if (gadget.isUpgradeAble()) {
            upgradeBtn.setCosts(gadget.getCosts());
            // When collapsed, visibility is left alone; the button is already disabled and faded
            // out.
            if (expanded) {
                upgradeBtn.setVisible(true);
            }
        }
        else {
            upgradeBtn.setVisible(false);
        }
    }

    private void maybeShowAlert() {
        // The alert needs both an available upgrade and costs no higher than the shop's coins;
        // equal costs count as affordable.
        if (gadget.isUpgradeAble() && gadget.getCosts() <= game.getShop().getCoins()) {
            alert.setVisible(true);
        }
        else {
            alert.setVisible(false);
        }
    }
}
