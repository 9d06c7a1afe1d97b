/*
 * Shows one message in a table with a background, and one full-width button below it. Pressing the
 * button reports the click to the game and closes the dialog through the inherited cancel(). The
 * label is kept in a field so setMessage can swap the text after the dialog is built.
 */
package com.lorriro.scribbleracer2.widgets.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;

public class SimpleMessageDialog extends Dialog{

	/**
	 * Kept as a field so setMessage can change the text without rebuilding the table.
	 */
	private Label label;
	
	public SimpleMessageDialog(final Game game, Stage stage, String msg, String btnText) {
		super(game, stage);

		Table contentTable = new Table();
		contentTable.setBackground(skin.getDrawable("leaderboardBg"));
		
		label = game.getFontManager().getFont("standardSmall").createLabel(msg);
		label.setAlignment(Align.center);
		contentTable.add(label).pad(Configuration.UI_BORDER);
		
		// The bottom pad is zero because the button row's space() and padBottom supply the gap
		// below this cell.
		dialog.add(contentTable).pad(Configuration.UI_BORDER).padBottom(0).expand().fill();
		
		TextButton b = new TextButton(btnText, textButtonStyle);
		b.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {					
				game.buttonClicked(null);
				cancel();
			}
		});
		dialog.row();
		dialog.add(b).expandX().fillX().padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER).space(Configuration.UI_BORDER).padBottom(Configuration.UI_BORDER);
	}

	/**
	 * Only the label text changes, so the table layout built in the constructor stays in place.
	 */
	public void setMessage(String msg) {
		label.setText(msg);
	}
	
}
