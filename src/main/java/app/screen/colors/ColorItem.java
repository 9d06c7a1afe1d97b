/*
 * Builds a color pack card. It takes the color at one position from several color groups, shows
 * each one as a checked swatch, and sells them together for 650 coins. A click with enough coins
 * unlocks every gathered color and logs the pack; otherwise it opens the coin shop. refreshState
 * sets the unlock button and the check icon according to whether all gathered colors are unlocked.
 */
package app.screen.colors;

import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import app.hud.CoinCountButton;
import app.hud.ItemCard;
import app.hud.RoundIconButton;
import app.palette.ColorEntry;
import d.c.a.r.Color;
import d.c.a.v.a.Actor;
import d.c.a.v.a.i.Image;
import d.c.a.v.a.i.Skin;
import d.c.a.v.a.j.ChangeListener;

import java.util.ArrayList;

public class ColorItem extends ItemCard {

	public Skin skin;
	public RacerGame game;

	public int index;

	public CoinCountButton unlockButton;
	public Image checkIcon;

	/**
	 * Filled by buildSwatches with one entry per swatch, then read by purchaseColors and
	 * refreshState.
	 */
	public ArrayList<ColorEntry> selectedColors;

	public ColorItem(final RacerGame game, Skin skin, final int index, final DrawingScreen drawingScreen) {
		super(skin, Color.a("00aaff"), null, GameConfig.panelWidth - GameConfig.padding * 2, 150);
		
		selectedColors = new ArrayList<ColorEntry>();
		
		this.game = game;
		this.skin = skin;
		this.index = index;

		// Needs index and selectedColors set first, since it collects entries by index.
		buildSwatches();

		unlockButton = new CoinCountButton(game, skin, 650);
		unlockButton.c(size.x - unlockButton.J() - GameConfig.padding, GameConfig.padding);
		addContent(unlockButton);

		unlockButton.b(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The colors are unlocked and the color list is refreshed before the coins are
				// spent.
				if (game.getShop().getCoins() >= 650) {
					purchaseColors();
					drawingScreen.getLevelRenderer().getToolsDialog().getColorPanel().getColorList().refresh();
					game.getShop().spendCoins(650, "unlockColor");
				} else {
					drawingScreen.getLevelRenderer().getShopDialog().open(Shop.ResourceType.Coins);
				}
			}
		});

		checkIcon = new Image(skin.a("check"));
		checkIcon.c(size.x - checkIcon.J() - GameConfig.padding, GameConfig.padding + 9);
		addContent(checkIcon);
	}
	
	public final void saveColorPack(int id){
		game.getAnalytics().logEvent("colorPack", "H"+Integer.toString(id));
	}

	public final void buildSwatches() {
		ArrayList<ArrayList<ColorEntry>> entries = game.getRace().getColorManager().getColorGroups();
		float x = GameConfig.padding;
		// Group 0 and the last group are never visited, and group 5 is skipped below. With 8
		// groups, i takes 1, 2, 3, 4 and 6, so a card has at most five swatches.
		for (int i=1; i<entries.size()-1; i++) {
			// A group without an entry at this index adds nothing, so later packs can hold fewer
			// colors.
			if (entries.get(i).size() > index) {
				if (i != 5) {
					selectedColors.add(entries.get(i).get(index));
					RoundIconButton swatch = new RoundIconButton(game, skin, ShadowButton.Size.C, null, entries.get(i).get(index).getColor(), true);
					swatch.setChecked(true);
					swatch.u();
					swatch.c(x, GameConfig.padding + 10);
					addContent(swatch);
					x += swatch.J();
				}
			}
		}
	}
	
	public final void purchaseColors() {
		for (int i=0; i<selectedColors.size(); i++){
			game.getRace().getColorManager().setUnlocked(selectedColors.get(i), true);
		}
		// Needs at least one color, because the pack is logged under its first color's id with an
		// H prefix from saveColorPack.
		saveColorPack(selectedColors.get(0).getId());
		refreshState();
	}

	public void refreshState() {
		// the pack counts as purchased once every color in it is unlocked
		boolean purchased = true;
		for (int i=0; i<selectedColors.size(); i++) {
			// Once a locked color is found, purchased stays false; an empty pack counts as
			// purchased.
			if (!purchased || !selectedColors.get(i).isUnlocked())
				purchased = false;
		}

		if (purchased) {
			unlockButton.b(false);
			checkIcon.b(true);
		} else {
			unlockButton.b(true);
			checkIcon.b(false);
		}
	}
	
}
