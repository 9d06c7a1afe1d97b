/*
 * Shows a scrollable dialog of colour packs, one ColorsEntry per index of the colour manager's
 * second row, along with a back button and the coins widget. show() first refreshes each entry's
 * purchase state, then opens the dialog, the coins widget and the animated back button. cancel()
 * hides the back button and coins widget only when the base dialog reports that it closed. The
 * backBtnVisible flag guards the show and hide animations, so repeated calls do not restart them.
 */
package com.lorriro.scribbleracer2.widgets.dialogs.colorsDialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.colors.PaintColor;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.Dialog;

import java.util.ArrayList;
import java.util.List;

public class ColorsDialog extends Dialog {
	
	private List<ColorsEntry> colorsEntries = new ArrayList<ColorsEntry>();
	/**
	 * Tracks the button's logical visibility, not its drawn alpha, so showBackBtn and hideBackBtn
	 * act only on a real change of state.
	 */
	private boolean backBtnVisible = false;
	private Table scrollTable = new Table();
	private DrawingScreen drawingScreen;
	private RoundShadowButton backBtn;
	
	public ColorsDialog(final Game game, Stage stage, DrawingScreen drawingScreen) {
		super(game, stage);
		
		this.drawingScreen = drawingScreen;
		
		Label title = game.getFontManager().getFont("big").createLabel(game.getLanguagesManager().getString("colors"));
		dialog.add(title);
		dialog.row();

		// Scroll pane
		ScrollPane scrollPane = new ScrollPane(scrollTable);
		dialog.add(scrollPane);
		
		addColorsItems();
		
		backBtn = new RoundShadowButton(game, skin, ShadowButton.Size.S, skin.getDrawable("backIcon"), Color.valueOf("00aaff"), false);
		backBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				cancel();
			}
		});
		// The button starts at scale 0, so nothing is drawn until showBackBtn grows it.
		backBtn.setScale(0f);
		backBtn.setPosition(Configuration.UI_BORDER, Configuration.FULL_GAME_HEIGHT - backBtn.getHeight() - Configuration.UI_BORDER);
		addActor(backBtn);
	}
	
	private void addColorsItems() {
		ArrayList<ArrayList<PaintColor>> colors = game.getItemsManager().getColorManager().getColors();
		// The number of entries equals the length of row 1. For example, if row 1 holds 8 colours,
		// entries 0 to 7 are built, and each gathers that column from the other rows.
		for (int i = 0; i < colors.get(1).size(); i++) {
			ColorsEntry newColorsEntry = new ColorsEntry(game, skin, i, drawingScreen);
			colorsEntries.add(newColorsEntry);
			scrollTable.add(newColorsEntry).padBottom(Configuration.UI_BORDER * 0.5f);
			scrollTable.row();
		}
	}
	
	public void show() {
		// Purchase states are refreshed before the dialog appears, so packs unlocked elsewhere
		// already show their check mark.
		for (int i = 0; i < colorsEntries.size(); i++) {
			colorsEntries.get(i).updatePurchaseState();
		}
		
		super.show();
		
		drawingScreen.getUI().getCoinsWidget().show(0.1f);
		// A z-index far above the child count puts the coins widget last among its siblings, so it
		// draws on top of the dialog.
		drawingScreen.getUI().getCoinsWidget().setZIndex(1000);
		
		showBackBtn(0.1f);
	}
	
	@Override
	public boolean cancel() {
		// The back button and coins widget are hidden only when the base cancel succeeded, which
		// keeps them in step with the dialog.
		if (super.cancel()) {
			hideBackBtn();
			drawingScreen.getUI().getCoinsWidget().hide(0f);
			return true;
		}
		else {
			return false;
		}
	}
	
	private void hideBackBtn() {
		if (backBtnVisible) {
			backBtn.clearActions();
			// Only alpha is changed here; showBackBtn restores full alpha and resets the scale
			// before it grows the button again.
			backBtn.addAction(Actions.fadeOut(0.1f));
			backBtnVisible = false;
		}
	}
	
	private void showBackBtn(float delay) {
		if (!backBtnVisible) {
			backBtn.clearActions();
			// After the delay the button snaps to scale 0 and full alpha, undoing any earlier
			// fade, then grows to full size over 0.5s with a swing-out overshoot.
			backBtn.addAction(Actions.sequence(
				Actions.delay(delay),
				Actions.scaleTo(0f, 0f),
				Actions.fadeIn(0f),
				Actions.scaleTo(1f, 1f, 0.5f, Interpolation.swingOut)
			));
			backBtnVisible = true;
		}
	}
	
}
