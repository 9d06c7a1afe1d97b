/*
 * Shows one head start offer, either the plain one or the mega one, chosen by the constructor
 * flag, as an icon with a coin-priced buy button and a title with a black drop shadow. The
 * constructor registers the widget with the level's head start manager. Both the icon and the buy
 * button ask that manager to activate the matching head start. maybeShow places the widget and
 * scales it in only when no head start is active and the manager reports the offer possible. While
 * visible, act copies the current cost each frame and makes icon and button look pressed together;
 * hide scales it away and turns it invisible.
 */
package com.lorriro.scribbleracer2.widgets.main;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.widgets.CoinsBtn;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class HeadStartWidget extends Table  {

	private Game game;
	private Level level;
	private ShadowButton icon;
	private CoinsBtn buyBtn;
	private Label label;
	private Label shadowLabel;
	private boolean megaHeadStart = false;
	private float iconWidth;


	public HeadStartWidget(final Game game, final Level level, Skin skin, final boolean megaHeadStart) {
		this.game = game;
		this.level = level;
		this.megaHeadStart = megaHeadStart;
		
		setTransform(true);		
		buyBtn = new CoinsBtn(game, skin, 0);
		
		// Sets the line height on the font data of "standardSmall" before the labels below are
		// created from that font.
		game.getFontManager().getFont("standardSmall").getBitMapFont().getData().setLineHeight(50.0f);

		if (megaHeadStart) {
			// The mega widget registers in the manager's mega slot and the plain one in the plain
			// slot, so each manager slot holds the widget built with the matching flag.
			level.getPlayController().getHeadStartManager().setMegaHeadStartWidget(this);
			icon = new ShadowButton(skin.getDrawable("megaHeadStart"),skin.getDrawable("megaHeadStart"),skin.getDrawable("headStartShadow"),-50, -73,false);
			label = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("megaHeadStart"));
		} else {
			level.getPlayController().getHeadStartManager().setHeadStartWidget(this);
			icon = new ShadowButton(skin.getDrawable("headStart"),skin.getDrawable("headStart"),skin.getDrawable("headStartShadow"),-50, -73,false);
			label = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("headStart"));
		}
		
		
		// Width and origin come from the "headStart" drawable in both modes. The origin at the
		// icon's centre makes the scale actions in show and hide grow and shrink around the icon.
		iconWidth = skin.getDrawable("headStart").getMinWidth();
		
		setOrigin(iconWidth*0.5f, skin.getDrawable("headStart").getMinHeight() * 0.5f);
		
		
		// The buy button and the icon trigger the same activation; only the icon listener also
		// plays the click sound.
		buyBtn.addListener(new ChangeListener() {			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (megaHeadStart) {
					level.getPlayController().getHeadStartManager().activateMegaHeadStart(true);
				} else {
					level.getPlayController().getHeadStartManager().activateHeadStart(true);
				}				
			}
		});
		
		icon.addListener(new ChangeListener() {			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (megaHeadStart) {
					level.getPlayController().getHeadStartManager().activateMegaHeadStart(true);
				} else {
					level.getPlayController().getHeadStartManager().activateHeadStart(true);
				}	
				game.getCommonSoundEffects().playClickSound();
			}
		});
		
		shadowLabel = game.getFontManager().getFont("standardSmall").createLabel(label.getText().toString());
		shadowLabel.setColor(0.0f, 0.0f, 0.0f, 1.0f);

		shadowLabel.setAlignment(Align.center);
		label.setAlignment(Align.center);		
		
		// The glyph layout is refreshed so its width matches the text before centring. x =
		// -(textWidth - iconWidth) / 2, so text 300 wide over an icon 200 wide starts at -50,
		// centred above the icon at y 250.
		label.getGlyphLayout().setText(label.getStyle().font, label.getText());
		label.setPosition(-(label.getGlyphLayout().width - iconWidth) * 0.5f, 250.0f);
		
		// The shadow sits 5 right and 5 down, and it is added before the label so it draws
		// underneath.
		shadowLabel.setPosition(label.getX() + 5.0f, label.getY() - 5.0f);
				
		addActor(icon);
		addActor(buyBtn);	
		addActor(shadowLabel);
		addActor(label);
	}
	
	
	/**
	 * Does nothing while a head start is active. The plain widget sits at x 250 when the mega
	 * offer is also possible, leaving room for the mega widget at 660, and at 455 when it is not.
	 * Both use y 900.
	 */
	public void maybeShow() {
		if (!level.getPlayController().getHeadStartManager().isActive()) {
			if (!megaHeadStart && level.getPlayController().getHeadStartManager().isHeadStartPossible()) {
				buyBtn.setCosts(level.getPlayController().getHeadStartManager().getHeadStartCosts());
				
				if (level.getPlayController().getHeadStartManager().isMegaHeadStartPossible()) {
					setPosition(250.0f, 900.0f);		
				} else {
					setPosition(455.0f, 900.0f);		
				}
				
				
				show();
			}	
			
			if (megaHeadStart && level.getPlayController().getHeadStartManager().isMegaHeadStartPossible()) {
				
				buyBtn.setCosts(level.getPlayController().getHeadStartManager().getMegaHeadStartCosts());
				
				setPosition(660.0f, 900.0f);	
				show();
			}
			// Centres the buy button under the icon by the same formula as the label, 110 below
			// the widget origin.
			buyBtn.setPosition(-(buyBtn.getWidth() - iconWidth) * 0.5f, -110.0f);
		}
	}

	@Override
	public void act(float delta) {
		// Costs are re-read every frame so the shown price follows the manager while the widget is
		// up.
		super.act(delta);
		
		if (isVisible()) {
			
			if (!megaHeadStart) {
				buyBtn.setCosts(level.getPlayController().getHeadStartManager().getHeadStartCosts());
			} else {
				buyBtn.setCosts(level.getPlayController().getHeadStartManager().getMegaHeadStartCosts());
			}
			
			// Both are cleared first and then set from the partner's pressed state, so pressing
			// either one shows both as held down. Without the reset they would stay down after
			// release.
			buyBtn.setVisualDown(false);
			icon.setVisualDown(false);

			
			if (icon.getButton().isPressed()) {
				buyBtn.setVisualDown(true);
			}
			if (buyBtn.getButton().isPressed()) {
				icon.setVisualDown(true);
			}
		}
	}
	
	
	
	/**
	 * The mega widget waits an extra 0.1s. Ending invisible stops act from updating costs.
	 */
	public void hide(){
		if (!megaHeadStart) {
			addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.2f, Interpolation.swingIn),Actions.visible(false)));
		} else {
			addAction(Actions.sequence(Actions.delay(0.1f),Actions.scaleTo(0.0f, 0.0f, 0.2f, Interpolation.swingIn),Actions.visible(false)));
		}
	}

	/**
	 * Starts from scale 0. fadeIn(0) restores full alpha at once. The mega widget waits 0.3s
	 * against 0.2s for the plain one, so it pops in after it.
	 */
	private void show(){		
		if (!megaHeadStart) {
			addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f),Actions.visible(true), Actions.delay(0.2f), Actions.fadeIn(0.0f), Actions.scaleTo(1.0f, 1.0f, 0.5f,Interpolation.swingOut)));
		} else {
			addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f),Actions.visible(true), Actions.delay(0.3f), Actions.fadeIn(0.0f), Actions.scaleTo(1.0f, 1.0f, 0.5f,Interpolation.swingOut)));
		}
	}

}
