/*
 * Shows one colour pack as a framed row: the colours from column colorsColIndex of several
 * colour-manager rows, drawn as non-interactive round buttons. Beside them sit a 650-coin buy
 * button and a check image in the same spot, and updatePurchaseState shows exactly one of the two.
 * Buying with enough coins unlocks every colour in the pack, refreshes the drawing screen's colour
 * selector and then subtracts the coins. With too few coins it opens the need-more-resources
 * dialog instead. The owning dialog calls updatePurchaseState before it shows, and unlock calls it
 * again afterwards.
 */
package com.lorriro.scribbleracer2.widgets.dialogs.colorsDialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.colors.PaintColor;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.CoinsBtn;
import com.lorriro.scribbleracer2.widgets.FrameWithShadow;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import java.util.ArrayList;

public class ColorsEntry extends FrameWithShadow {
	
	private ArrayList<PaintColor> colorPack = new ArrayList<PaintColor>();
	private Game game;
	private Skin skin;
	private int colorsColIndex;
	private CoinsBtn buyBtn;
	private Image unlockedCheck;
	
	public ColorsEntry(final Game game, final Skin skin, int colorsColIndex, final DrawingScreen drawingScreen) {
		// The frame spans the game width minus a UI border on each side and is 150 units high.
		super(skin, Color.valueOf("00aaff"), null, Configuration.GAME_WIDTH - 2 * Configuration.UI_BORDER, 150);
		
		this.game = game;
		this.skin = skin;
		this.colorsColIndex = colorsColIndex;
		
		addColors();
		
		buyBtn = new CoinsBtn(game, skin, 650);
		// Anchored at the content's bottom-right corner, inset by one UI border on each side.
		buyBtn.setPosition(contentSize.x - buyBtn.getWidth() - Configuration.UI_BORDER, Configuration.UI_BORDER);
		addContent(buyBtn);
		buyBtn.addListener(new ChangeListener() {
            @Override
			public void changed(ChangeEvent event, Actor actor) {
				// The 650 price is checked here and subtracted below, and it must match the
				// CoinsBtn value. The unlock and selector refresh run before the coins are taken.
				if (game.getShop().getCoins() >= 650) {
					unlock();
					drawingScreen.getUI().getDrawingUI().getPaintUI().getColorSelector().refreshColors();
					game.getShop().subtractCoins(650, "unlockColor");
				}
				else {
					drawingScreen.getUI().getNeedMoreResourcesDialog().show(Shop.ResourceType.Coins);
				}
			}
		});
		
		unlockedCheck = new Image(skin.getDrawable("check"));
		// Placed at the buy button's corner, 9 units higher, so the two alternate in the same
		// place.
		unlockedCheck.setPosition(contentSize.x - unlockedCheck.getWidth() - Configuration.UI_BORDER, Configuration.UI_BORDER + 9);
		addContent(unlockedCheck);
	}
	
	private void addColors() {
		// Get colors
		ArrayList<ArrayList<PaintColor>> colors = game.getItemsManager().getColorManager().getColors();
		
		// Create color buttons
		float posX = Configuration.UI_BORDER;
		// Rows 1 to size-2 are scanned, and rows too short to have this column are skipped. For
		// example, with 8 rows the loop visits rows 1 to 6 except 5, giving at most 5 colours.
		for (int i = 1; i < colors.size() - 1; i++) { // Skip first and last row
			if (colors.get(i).size() > colorsColIndex && i != 5){// Skip row 5
				// Store color
				colorPack.add(colors.get(i).get(colorsColIndex));
				
				// Add to list
				RoundShadowButton colorButton = new RoundShadowButton(game, skin, ShadowButton.Size.C, null, colors.get(i).get(colorsColIndex).getColor(), true);
				// The checked look is kept, and with every listener cleared a tap on the swatch
				// does nothing.
				colorButton.setChecked(true);
				colorButton.clearListeners();
				
				// Add
				colorButton.setPosition(posX, Configuration.UI_BORDER + 10);
				addContent(colorButton);
				// Swatches sit left to right with no gap, each advancing by its own width.
				posX += colorButton.getWidth();
			}
		}
	}
	
	public void updatePurchaseState() {
		// Cycle through
		boolean unlocked = true;
		// The flag stays true only while every colour reports unlocked. For [unlocked, locked,
		// unlocked] it turns false at the second colour and stays false, and an empty pack counts
		// as unlocked.
		for (int i = 0; i < colorPack.size(); i++) {
			if (unlocked && colorPack.get(i).isUnlocked()) {
				unlocked = true;
			}
			else {
				unlocked = false;
			}
		}
		
		// Adjust visibility
		if (unlocked) {
			buyBtn.setVisible(false);
			unlockedCheck.setVisible(true);
		}
		else {
			buyBtn.setVisible(true);
			unlockedCheck.setVisible(false);
		}
	}
	
	private void unlock() {
		for (int i = 0; i < colorPack.size(); i++) {
			// Each colour is unlocked through the colour manager with the second argument true.
			game.getItemsManager().getColorManager().unlock(colorPack.get(i), true);
		}
		
		// Analytics
		analyticsTrackUnlockColor(colorPack.get(0).getH());
		
		// Update purchase state
		updatePurchaseState();
	}
	
	private void analyticsTrackUnlockColor(int h) {
		// Track event
		game.getGoogleAnalytics().trackSelectContent("colorPack", "H" + Integer.toString(h));
	}
	
}
