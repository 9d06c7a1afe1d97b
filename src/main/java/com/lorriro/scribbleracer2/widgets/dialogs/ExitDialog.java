/*
 * Exit confirmation dialog with two stacked buttons. The exit button quits the application through
 * `Gdx.app.exit()`. The keep-playing button only cancels the dialog.
 */
package com.lorriro.scribbleracer2.widgets.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class ExitDialog extends Dialog {
	public ExitDialog (Game game, Stage stage) {
		super(game, stage);

		//exit
		ShadowButton exitButton = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("00aaff"), false);

		Label exitLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("exit"));

		exitButton.addToButton(exitLabel);

		//keep playing
		ShadowButton keepPlayingButton = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("aaff00"), false);

		Label keepPlayingLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("keepPlaying"));

		keepPlayingButton.addToButton(keepPlayingLabel);

		keepPlayingButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				cancel();
			}
		});

		exitButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Gdx.app.exit();
			}
		});

		// The labels are laid out before their glyph widths are read, so the widths reflect the
		// text.
		exitLabel.layout();
		keepPlayingLabel.layout();

		// Both buttons share one width: the wider label plus 200. For example, labels 150 and 260
		// wide give 460.
		float btnWidth = Math.max(exitLabel.getGlyphLayout().width, keepPlayingLabel.getGlyphLayout().width) + 200f;

		// `UI_BORDER` pads the top of the first button and the bottom of the second, and spaces
		// the two rows apart.
		dialog.add(exitButton).expandX().prefWidth(btnWidth).padTop(Configuration.UI_BORDER).space(Configuration.UI_BORDER);
		dialog.row();
		dialog.add(keepPlayingButton).expandX().prefWidth(btnWidth).padBottom(Configuration.UI_BORDER).space(Configuration.UI_BORDER);
	}
}
