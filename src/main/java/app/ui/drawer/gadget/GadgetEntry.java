/*
 * Expandable row for one gadget. A click toggles between a 120-high collapsed look, with icon,
 * title, arrow and a green fill for the upgrade level, and a 280-high expanded look that adds the
 * upgrade bar, description and upgrade button. Heights animate through sizeTo, whose steps pass
 * through the overridden setSize so the list cell follows, and act re-anchors every child to the
 * current top edge each frame.
 */
package app.ui.drawer.gadget;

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
import com.lorriro.scribbleracer2.game.Shop;

import app.GameConfig;
import app.RacerGame;
import app.session.gadgets.Gadget;
import app.hud.AlertDialog2;
import app.hud.CoinCountButton;
import app.hud.ShadowCard;
import app.ui.menu.MainMenu;
import app.ui.drawer.SlideDrawer;

public class GadgetEntry extends ShadowCard {
    public Image icon;
    public Image arrow;
    public Table levelFill;
    public Label titleLabel;
    public Label descriptionLabel;
    public GadgetUpgradeBar upgradeBar;
    public CoinCountButton upgradeButton;
    public Gadget gadget;
    public AlertDialog2 upgradeBadge;
    public RacerGame game;
    public boolean expanded = false;
    public Cell cell = null;
    public float innerWidth = 0;
    public float animDuration = 0.1f;

    public GadgetEntry(Gadget gadget, RacerGame game, Skin skin, Color color, boolean locked, MainMenu owner) {
        super(game, skin, color, null, locked);

        this.game = game;
        this.gadget = gadget;

        // The width is set before innerWidth is derived from it below; cell is still null here, so
        // the override skips it.
        setSize(SlideDrawer.panelWidth, 120);

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (!expanded) {
                    expand();
                } else {
                    collapse();
                }
            }
        });

        levelFill = new Table();
        levelFill.setBackground(skin.getDrawable("white"));
        levelFill.setColor(Color.valueOf("88cc00"));
        // Room for the fill inside 8-unit margins, e.g. 684 for a 700-wide row; the fill starts 0
        // wide and 107 high, and refreshContent widens it.
        innerWidth = getWidth() - 8 - 8;
        levelFill.setSize(0, getHeight() - 13);
        mainButton.addActor(levelFill);

        icon = new Image(gadget.getIcon());
        mainButton.addActor(icon);

        arrow = new Image(skin.getDrawable("arrowTiny"));
        arrow.setRotation(-90);
        mainButton.addActor(arrow);

        titleLabel = game.getSkins().get("standardLarge").createLabel(gadget.getTitle());
        mainButton.addActor(titleLabel);

        upgradeBar = new GadgetUpgradeBar(skin);
        mainButton.addActor(upgradeBar);
        mainButton.e(true);

        upgradeButton = new CoinCountButton(game, skin, 0);
        addActor(upgradeButton);

        upgradeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // On failure nothing is refreshed and the menu shows its coins notice instead.
                if (gadget.upgrade()) {
                    refreshContent();
                } else {
                    owner.getMenuLayout().showNotEnough(Shop.ResourceType.Coins);
                }
            }
        });

        descriptionLabel = game.getSkins().get("little").createLabel(gadget.getDescription());
        mainButton.addActor(descriptionLabel);

        // Start in collapsed state.
        upgradeButton.setChecked(true);
        upgradeButton.getColor().a = 0;

        upgradeBadge = new AlertDialog2(game, skin, false, true);
        upgradeBadge.setPosition(-20, -10);
        addActor(upgradeBadge);
    }

    public void setCell(Cell cell) {
        this.cell = cell;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Once setCell has run, every resize, including each animation step, also calls into the
        // cell with the new height.
        if (cell != null) {
            cell.a(height);
            i();
        }
    }

    public final void collapse() {
        expanded = false;
        clearActions();
        addAction(Actions.sizeTo(SlideDrawer.panelWidth, 120, animDuration, Interpolation.k));

        upgradeButton.setChecked(true);
        upgradeButton.clearActions();
        upgradeButton.addAction(Actions.fadeOut(animDuration));

        arrow.clearActions();
        arrow.addAction(Actions.fadeIn(animDuration));

        levelFill.clearActions();
        levelFill.addAction(Actions.fadeIn(animDuration));

        updateUpgradeBadge();
    }

    public final void expand() {
        expanded = true;
        clearActions();
        addAction(Actions.sizeTo(SlideDrawer.panelWidth, 280, animDuration, Interpolation.k));

        // A gadget that cannot be upgraded keeps its button faded and checked.
        if (gadget.isUpgradeAble()) {
            upgradeButton.setChecked(false);
            upgradeButton.clearActions();
            upgradeButton.addAction(Actions.fadeIn(animDuration));
        }

        arrow.clearActions();
        arrow.addAction(Actions.fadeOut(animDuration));

        levelFill.clearActions();
        levelFill.addAction(Actions.fadeOut(animDuration));

        // act recomputes the badge only while collapsed, so it stays hidden until collapse.
        upgradeBadge.setVisible(false);
    }

    public final void updateUpgradeBadge() {
        // Shown when an upgrade exists and is affordable, e.g. a cost of 500 with exactly 500
        // coins.
        if (gadget.isUpgradeAble() && gadget.getCosts() <= game.getCoins().getCount()) {
            upgradeBadge.setVisible(true);
        } else {
            upgradeBadge.setVisible(false);
        }
    }

    public void refreshContent() {
        descriptionLabel.setText(gadget.getDescription());
        upgradeBar.setLevel(gadget.getUpgradeLevel());

        // Proportional fill, e.g. innerWidth 684 at level 3 of 6 gives 342.
        levelFill.setWidth(innerWidth * gadget.getUpgradeLevel() / Gadget.MAX_UPGRADE_LEVELS);

        if (gadget.isUpgradeAble()) {
            upgradeButton.setCount(gadget.getCosts());

            if (expanded) {
                upgradeButton.setVisible(true);
            }
        } else {
            upgradeButton.setVisible(false);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Offsets are measured from the top edge: at height 280 the upgrade bar sits at y 80 and
        // the description at 20, while at 120 both fall below 0, outside the row.
        icon.setPosition(5 + ((145 - icon.getWidth()) * 0.5f), getHeight() - icon.getHeight() - 5);
        titleLabel.setPosition(145, getHeight() - titleLabel.getHeight() - 20);
        arrow.setPosition(getWidth() - 60, getHeight() - 50);
        upgradeBar.setPosition(GameConfig.padding - 5, getHeight() - 200);
        upgradeButton.setPosition(getWidth() - upgradeButton.getWidth() - GameConfig.padding, getHeight() - 207);
        descriptionLabel.setPosition(GameConfig.padding, getHeight() - 260);
        levelFill.setPosition(10, getHeight() - levelFill.getHeight() - 6);

        if (!expanded) {
            updateUpgradeBadge();
        }
    }
}
