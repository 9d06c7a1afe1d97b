/*
 * Asks whether to save the current drawing of a `DrawingScreen`. Yes closes the dialog and saves
 * through the screen's paint UI. No closes the dialog and hides the paint UI without saving.
 */
package com.lorriro.scribbleracer2.widgets.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class SaveDrawingDialog extends Dialog {

	public SaveDrawingDialog (final DrawingScreen screen, Game game, Stage stage) {
		super(game, stage);

		//msg
		Label msgLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("save_drawing_message"));
		msgLabel.setAlignment(Align.center);
		dialog.add(msgLabel);
		dialog.row();

		//yes
		ShadowButton yesBtn = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("aaff00"), false);
		Label yesLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("save_drawing_yes"));
		yesLabel.layout();
		yesBtn.addToButton(yesLabel);
		yesBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The guard ignores taps once hiding has begun, so the save runs at most once per
				// showing.
				if (active) {
					cancel();

					screen.getUI().getDrawingUI().getPaintUI().saveDrawing();
				}
			}
		});

		//no
		ShadowButton noBtn = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("00aaff"), false);
		Label noLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("save_drawing_no"));
		noLabel.layout();
		noBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Unlike yes, this has no `active` check, so a tap during the slide-out still
				// hides the paint UI.
				cancel();

				screen.getUI().hidePaint();
			}
		});
		noBtn.addToButton(noLabel);

		// Both buttons share the wider label's width plus 200.
		float btnWidth = Math.max(yesLabel.getGlyphLayout().width, noLabel.getGlyphLayout().width) + 200f;

		dialog.add(yesBtn).space(Configuration.UI_BORDER).expandX().prefWidth(btnWidth);
		dialog.row();
		dialog.add(noBtn).space(Configuration.UI_BORDER).expandX().prefWidth(btnWidth);
	}
}
