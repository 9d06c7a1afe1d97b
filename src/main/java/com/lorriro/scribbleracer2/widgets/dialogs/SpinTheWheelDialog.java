/*
 * Builds a vertical stack: a title, a blinking "try again" label, the wheel drawing, a pulsing
 * price button that spins the wheel, and a skip button that closes the dialog. show()
 * re-initialises the wheel each time the dialog opens. When no drawings are unlocked, show() also
 * disables touches on the grey background and hides the skip button. showTryAgain and hideTryAgain
 * are public, so other code can flash or reset the label.
 */
package com.lorriro.scribbleracer2.widgets.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.drawing.DrawingScreenUI;
import com.lorriro.scribbleracer2.widgets.spinthewheel.SpinTheWheelDrawing;

public class SpinTheWheelDialog extends Dialog {

	private Color btnBlinkColor1;
	private Color btnBlinkColor2;
	private Label tryAgainLabel;
	private SpinTheWheelDrawing spinTheWheel;
	
	/**
	 * Kept as a field because show() toggles its visibility on each opening.
	 */
	ShadowButton skipBtn;
	
	public SpinTheWheelDialog(final Game game, Stage stage, final DrawingScreenUI drawingScreenUI) {
		super(game, stage);
		
		Label titleLabel = game.getFontManager().getFont("big").createLabel(game.getLanguagesManager().getString("spinTheWheel"));
		dialog.add(titleLabel).space(70);
		
		dialog.row();
		
		tryAgainLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("tryAgain"));
		// Fills the glyph layout from the label's own font and text, so its measurements are ready
		// before the label goes into the table.
		tryAgainLabel.getGlyphLayout().setText(tryAgainLabel.getStyle().font, tryAgainLabel.getText());		
		// The label starts hidden and only reappears through showTryAgain.
		hideTryAgain();
		dialog.add(tryAgainLabel).space(50);
				
		dialog.row();
		spinTheWheel = new SpinTheWheelDrawing(game, drawingScreenUI);
		dialog.add(spinTheWheel).space(50);
		
		dialog.row();
		
		ShadowButton costsBtn = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("aaff00"), false);
		skipBtn = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("00aaff"), false);
		
		//pulsing animation on the button
		costsBtn.setTransform(true);
		// A transform must be enabled for scale actions to draw. Each cycle shrinks the button to
		// 0.97 over 0.2 s, then springs back over 0.5 s, so one pulse lasts 0.7 s and repeats
		// forever.
		costsBtn.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(0.97f, 0.97f, 0.2f, Interpolation.circleIn),
				Actions.scaleTo(1f, 1f, 0.5f, Interpolation.swingOut)
		)));
		
		Label skipBtnLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("skip"));
		skipBtn.addToButton(skipBtnLabel);
		// Laying out first makes getGlyphLayout().width valid when prefWidth is computed below.
		skipBtnLabel.layout();
		
		Image buyDrawingIcon = new Image(skin.getDrawable("coinSmall"));
		Label buyNowPriceLabel = game.getFontManager().getFont("standardLarge").createLabel(Integer.toString(game.getDrawingsManager().getDrawingPrice()));

		Table buyNowTable = new Table();
		buyNowTable.add(buyNowPriceLabel);
		buyNowTable.add(buyDrawingIcon).space(10);
		costsBtn.addToButton(buyNowTable);
		
		costsBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {	
				spinTheWheel.spin();
			}
		});
		
		skipBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {	
				cancel();
			}
		});
		
		buyNowPriceLabel.layout();
		// The preferred width is the price text width plus 300, so a price label 60 wide gives a
		// 360-wide button.
		dialog.add(costsBtn).prefWidth(buyNowPriceLabel.getGlyphLayout().width + 300).space(150);
		// The origin is centred so the pulse scales around the button's middle instead of its
		// corner.
		costsBtn.setOrigin(costsBtn.getWidth()*0.5f, costsBtn.getHeight()*0.5f);
		
		dialog.row();
		
		dialog.add(skipBtn).prefWidth(skipBtnLabel.getGlyphLayout().width + 200).space(400);
	}
	
	@Override
	public void show() {
		super.show();
		spinTheWheel.init();
		
		// With zero unlocked drawings, the background stops taking touches and skip is hidden. Any
		// other count makes skip visible again, because the dialog can be shown more than once.
		if (game.getDrawingsManager().getUnlockedCount() == 0){
			greyBG.setTouchable(Touchable.disabled);
			skipBtn.setVisible(false);
		}else{
			skipBtn.setVisible(true);
		}
	}
	
	public void showTryAgain(){
		game.getCommonSoundEffects().playTryAgainSound();
		// Five flashes of 0.5 s each, with four 0.3 s gaps between them, take 3.7 s in total and
		// leave the label hidden.
		tryAgainLabel.addAction(Actions.sequence(
				Actions.visible(true), Actions.delay(0.5f), Actions.visible(false), Actions.delay(0.3f),
				Actions.visible(true), Actions.delay(0.5f), Actions.visible(false), Actions.delay(0.3f),
				Actions.visible(true), Actions.delay(0.5f), Actions.visible(false), Actions.delay(0.3f),
				Actions.visible(true), Actions.delay(0.5f), Actions.visible(false), Actions.delay(0.3f),
				Actions.visible(true), Actions.delay(0.5f), Actions.visible(false)
		));
	}
		
	public void hideTryAgain(){
		// Clearing actions stops a running flash sequence, which would otherwise make the label
		// visible again after this call.
		tryAgainLabel.clearActions();
		tryAgainLabel.setVisible(false);
	}
}
