/*
 * Runs a modal overlay that offers to spend gems to continue the level. It shows a grey backdrop,
 * a save button with the gem cost, a skip button and an attempt counter. setLevel must be called
 * before show or any button press, because every level access dereferences the field directly.
 * show stretches the backdrop to full screen and fills texts from the level's save-me manager.
 * hide shrinks it back to a transparent 1×1 box. draw renders nothing while inactive. Save asks
 * the manager to save the run: on failure it opens the need-more-resources dialog for gems, and on
 * success the gift dialog. Skip and the back button end the run through crashed().
 */
package com.lorriro.scribbleracer2.widgets.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.NeedMoreResourcesDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.giftdialogs.GiftDialog;

public class SaveMeView extends Table {

	/**
	 * Starts null and stays so until setLevel.
	 */
	private Level level = null;
	
	private Game game;
	private boolean active = false;
	
	private float screenWidth; 
	private ShadowButton saveBtn;
	private ShadowButton skipBtn;
	private NumberLabel gemsLabel;
	private Label counterLabel;
	private Table greyedBg;
	private NeedMoreResourcesDialog needMoreResourcesDialog;
	private GiftDialog giftDialog;
	private Label skipLabel;
	
	public SaveMeView(final Game game, Stage stage, Skin skin, float screenWidth, final NeedMoreResourcesDialog needMoreResourcesDialog, final GiftDialog giftDialog){
		this.game = game;
		this.screenWidth = screenWidth;
		this.needMoreResourcesDialog = needMoreResourcesDialog;
		this.giftDialog = giftDialog;

		saveBtn = new ShadowButton(game, skin, ShadowButton.Size.L, Color.valueOf("aaff00"), false);
		skipBtn = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("00aaff"), false);

		Table saveBtnTable = new Table();
		// The button content has two rows: the title, then the cost number followed by the gem
		// icon.
		saveBtnTable.add(game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("saveMe"))).padLeft(50.0f).padRight(50.0f);
		gemsLabel = game.getFontManager().getFont("standardLarge").createNumberLabel(null);
		counterLabel = game.getFontManager().getFont("little").createLabel(null);		
		// Only y is fixed here; show recomputes x once the counter text is known.
		counterLabel.setPosition(0.0f, 970.0f);
		
		saveBtnTable.row();
		Table gemsTable = new Table();
		gemsTable.add(gemsLabel);		
		Image gemsImage = new Image(skin.getDrawable("gem"));
		gemsTable.add(gemsImage).padLeft(10.0f);

		saveBtnTable.add(gemsTable).padTop(10.0f);
		saveBtn.addToButton(saveBtnTable);

		saveBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (!level.getPlayController().getSaveMeManager().saveMe()) {
					needMoreResourcesDialog.show(Shop.ResourceType.Gems);
				} else {
					giftDialog.showFromSaveMe();
				}
				
			}
		});

		skipBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				skip();
			}
		});
		
		skipLabel = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("skip"));
		skipBtn.addToButton(skipLabel);
		
		// Buttons are centred horizontally: x = screenWidth/2 - width/2, so a 400-wide button on a
		// 1080-wide screen sits at 340. Save goes at y 1000 and skip at y 100.
		saveBtn.setPosition(0.5f*screenWidth - saveBtn.getWidth()*0.5f, 1000.0f);
		skipBtn.setPosition(0.5f*screenWidth - skipBtn.getWidth()*0.5f, 100.0f);
		
		greyedBg = new Table();
		greyedBg.setBackground(skin.getDrawable("greyalpha"));	

		// While hidden, the backdrop is kept at 1×1 and fully transparent; show resizes it to
		// cover the screen.
		greyedBg.setSize(1.0f, 1.0f);
		greyedBg.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		// Touchable overlay catches clicks so they don't reach the game behind it
		greyedBg.setTouchable(Touchable.enabled);
		greyedBg.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			}
		});
				
		addActor(greyedBg);

		addActor(saveBtn);
		addActor(skipBtn);
		addActor(counterLabel);
		// Starts hidden with active false, so draw skips the whole view until show.
		forceHide();
	}
	
	private void forceHide() {
		greyedBg.setSize(1.0f, 1.0f);
		greyedBg.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		greyedBg.setVisible(false);

		saveBtn.setVisible(false);
		skipBtn.setVisible(false);
		
		counterLabel.setVisible(false);

	}
	
	public void show() {
		active = true;

		greyedBg.setSize(screenWidth, Configuration.FULL_GAME_HEIGHT);
		greyedBg.setVisible(true);
		greyedBg.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		saveBtn.setVisible(true);
		skipBtn.setVisible(true);

		
		// The skip text changes with checkpoint availability. The button is resized and re-centred
		// because its width follows the text.
		if (level.getTrack().isCheckpointAvailable()) {
			skipLabel.setText(game.getLanguagesManager().getString("backToCheckpoint"));
			skipBtn.updateSize();
			skipBtn.setPosition(screenWidth*0.5f - skipBtn.getWidth()*0.5f, 100.0f);
			game.getGoogleAnalytics().trackPhaseBShowBackToCheckpoint();
		} else {
			skipLabel.setText(game.getLanguagesManager().getString("skip"));
			skipBtn.updateSize();
			skipBtn.setPosition(screenWidth*0.5f - skipBtn.getWidth()*0.5f, 100.0f);
		}

		// Shows the attempt about to be used over the maximum: with current count 0 and max 3 the
		// text is "1/3". The parts are appended straight into the label's text buffer.
		counterLabel.setText(Integer.toString(level.getPlayController().getSaveMeManager().getCurrentSaveMeCount() + 1));
		counterLabel.getText().append("/");
		counterLabel.getText().append(Integer.toString(level.getPlayController().getSaveMeManager().getMaxSaveMeCount()));
		
		gemsLabel.setNumber(level.getPlayController().getSaveMeManager().getSaveMeCosts());
		// The layout is refreshed so the width used for centring matches the new text.
		counterLabel.getGlyphLayout().setText(counterLabel.getStyle().font, counterLabel.getText());
		
		counterLabel.setPosition(screenWidth*0.5f - counterLabel.getGlyphLayout().width*0.5f, counterLabel.getY());
		
		// A maximum of -1 leaves the counter hidden, since hide and forceHide turn it off.
		if (level.getPlayController().getSaveMeManager().getMaxSaveMeCount() != -1) {
			counterLabel.setVisible(true);
		}
	}

	public void hide() {
		active = false;		

		greyedBg.setSize(1.0f, 1.0f);
		greyedBg.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		greyedBg.setVisible(false);
		saveBtn.setVisible(false);
		skipBtn.setVisible(false);
		counterLabel.setVisible(false);
		
	}
	
	
	/**
	 * Skipping super.draw while inactive keeps the backdrop and buttons from rendering regardless
	 * of their own visibility.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			super.draw(batch, parentAlpha);
		}		
	}

	public boolean isActive() {
		return active;
	}
	
	/**
	 * The gift dialog gets the back press first. If it does not take it and the overlay is up, the
	 * press counts as skip. Returning false leaves the press to the caller.
	 */
	public boolean handleBackButton() {
		if (giftDialog.cancel()) {
			return true;
		} else if (isActive()) {
			skip();
			return true;
		}
		
		return false;
	}
	
	private void skip() {
		// Ends the run through the play controller, whichever text the skip button shows.
		level.getPlayController().crashed();
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	/**
	 * Only the buttons are re-centred here; the backdrop size and counter position pick up the new
	 * width on the next show.
	 */
	public void resize(float _screenWidth) {
		this.screenWidth = _screenWidth;
		saveBtn.setPosition(0.5f*screenWidth - saveBtn.getWidth()*0.5f, 1000.0f);
		skipBtn.setPosition(0.5f*screenWidth - skipBtn.getWidth()*0.5f, 100.0f);
		
	}
}
