/*
 * Builds a row of three difficulty buttons over a drop shadow and stores the chosen level in the
 * game state's difficulty manager. initButton ties each button to a mode index. Its change
 * listener recolors the button and saves that mode whenever the button becomes checked.
 */
package com.lorriro.scribbleracer2.widgets.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Game;

public class DifficultySelector extends Table {

	private Game game;
	private Image shadow;
	private TextButton easyBtn, normalBtn, hardBtn;

	public DifficultySelector(final Game game, Skin skin) {
		super();

		this.setTransform(true);
		this.game = game;

		shadow = new Image(skin.getDrawable("btnShadowS"));

		easyBtn = game.getFontManager().getFont("standardSmall").createTextButton(game.getLanguagesManager().getString("easy"), skin.getDrawable("btnLeftUp"), skin.getDrawable("btnLeftDown"), null);
		easyBtn.setColor(Color.valueOf("00aaff"));
		normalBtn = game.getFontManager().getFont("standardSmall").createTextButton(game.getLanguagesManager().getString("normal"), skin.getDrawable("btnMiddleUp"), skin.getDrawable("btnMiddleDown"), null);
		normalBtn.setColor(Color.valueOf("00aaff"));
		hardBtn = game.getFontManager().getFont("standardSmall").createTextButton(game.getLanguagesManager().getString("hard"), skin.getDrawable("btnRightUp"), skin.getDrawable("btnRightDown"), null);
		hardBtn.setColor(Color.valueOf("00aaff"));

		initButton(easyBtn, 0);
		initButton(normalBtn, 1);
		initButton(hardBtn, 2);

		// With libGDX defaults the group allows only one checked button, so checking another
		// unchecks the previous one and its listener restores the blue color.
		ButtonGroup<Button> buttonGroup = new ButtonGroup<Button>();
		buttonGroup.add(easyBtn);
		buttonGroup.add(normalBtn);
		buttonGroup.add(hardBtn);

		// The shadow is added as a free child rather than a cell, so the table layout ignores it,
		// and adding it first draws it behind the buttons.
		this.addActor(shadow);
		this.add(easyBtn);
		this.add(normalBtn);
		this.add(hardBtn);



		// Sized only after the cells are added, because the minimum width and height come from the
		// three buttons.
		shadow.setSize(getMinWidth() + 124, getMinHeight() + 127);
		shadow.setPosition(-shadow.getWidth() * 0.5f + 12, -shadow.getHeight() * 0.5f - 21);
	}

	private void initButton(final Button button, final int mode) {
		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (button.isChecked()) {
					button.setColor(Color.valueOf("aaff00"));
					game.getGameState().getDifficultyManager().setDifficultyMode(mode);
				} else {
					button.setColor(Color.valueOf("00aaff"));
				}
			}
		});
		// This runs after the listener is attached, so checking the button for the stored mode
		// also fires the listener and turns it green.
		if (game.getGameState().getDifficultyManager().getDifficultyMode() == mode) {
			button.setChecked(true);
		}
	}
}
