/*
 * Dialog shown when ads have been removed. It holds a title and message, a gem amount with an
 * icon, and a round play button. Its children are placed at absolute positions on the panel
 * instead of in table cells. While it is shown it silences the gift widget of the supplied
 * `GameScreenUI`. `cancel()` turns the sound back on, so closing through `hide()` alone leaves the
 * widget silent.
 */
package com.lorriro.scribbleracer2.widgets.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;
import com.lorriro.scribbleracer2.actions.ActionUtils;
import com.lorriro.scribbleracer2.widgets.CashIn;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;

public class RemovedAdsDialog extends Dialog {

	private GameScreenUI gameScreenUI;

	private Table titleTable;

	private Label titleLabel;

	private CashIn cashInGems;
	private Table gemsResourceTable;
	private NumberLabel gemsResourceLabel;
	private Image gemsResourceImage;

	private RoundShadowButton playBtn;

	/**
	 * The `skin` parameter shadows the inherited field here, so the gem icon, play icon and
	 * `CashIn` use the passed skin, not the one built by `Dialog`.
	 */
	public RemovedAdsDialog(Game game, Stage stage, Skin skin, GameScreenUI gameScreenUI) {
		super(game, stage);

		this.gameScreenUI = gameScreenUI;

		titleTable = new Table();

		titleLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("removeAdsDialogTitle"));
		titleLabel.setAlignment(Align.center);

		titleTable.add(titleLabel);
		titleTable.row();

		Label msgLabel = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("removeAdsDialogMsg"));
		msgLabel.setAlignment(Align.center);
		titleTable.add(msgLabel);

		// Position relative to the panel; because `addActor` is used below, the panel's table
		// layout does not move it.
		titleTable.setPosition(Configuration.GAME_WIDTH * .5f, 500);

		cashInGems = new CashIn(game, stage, skin, "gem");

		gemsResourceTable = new Table();
		gemsResourceLabel = game.getFontManager().getFont("big").createNumberLabel(null);
		// The displayed amount is fixed at 10.
		gemsResourceLabel.setNumber(10);
		gemsResourceImage = new Image(skin.getDrawable("gemBig"));

		gemsResourceTable.add(gemsResourceLabel);
		gemsResourceTable.add(gemsResourceImage).padBottom(10).space(10).width(gemsResourceImage.getDrawable().getMinWidth()).height(gemsResourceImage.getDrawable().getMinHeight());

		gemsResourceTable.setTransform(true);
		gemsResourceTable.setPosition(Configuration.GAME_WIDTH * .5f, 0f);

		playBtn = new RoundShadowButton(game, skin, ShadowButton.Size.L, skin.getDrawable("playIcon"), Color.valueOf("aaff00"), false);
		playBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				cancel();
			}
		});

		// Centred horizontally, with its left edge at half the game width minus half the button
		// width. Its y of -680 is measured from the panel's origin.
		playBtn.setPosition(Configuration.GAME_WIDTH * .5f - playBtn.getWidth() * .5f, -680);
		playBtn.setTransform(true);

		dialog.addActor(titleTable);
		dialog.addActor(gemsResourceTable);
		dialog.addActor(playBtn);
	}

	@Override
	public void show() {

		// Scale is reset to 0 before the grow animation so each showing starts from nothing.
		playBtn.setScale(0);
		ActionUtils.growShowActor(playBtn, 0);
		gameScreenUI.getGiftWidget().setSilent(true);

		// Shown before `cashIn(1,10)` runs, so the dialog is already on the stage when it starts.
		super.show();

		cashInGems.cashIn(1,10);
	}

	@Override
	public boolean cancel() {
		// Checked before `super.cancel()` clears `active`, so the gift widget is unsilenced only
		// once per showing; the null check covers a missing `GameScreenUI`.
		if (active && gameScreenUI != null) {
			gameScreenUI.getGiftWidget().setSilent(false);
		}

		return super.cancel();
	}
}
