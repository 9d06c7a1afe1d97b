/*
 * Wraps one BitmapFont asset, named by its file name and held in the game's asset manager,
 * together with a scale and a colour. It builds Scene2D labels, text fields and buttons styled
 * with that font. load only queues the asset, so the asset manager must have finished loading it
 * before getBitMapFont or any create method runs. Each call fetches the same shared BitmapFont, so
 * a setting made on it affects every widget that uses this font.
 */
package com.lorriro.scribbleracer2.fonts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;

public class Font {

	private String fileName;
	private float scale = 1.0f;
	private Game game;
	private Color color;
	private boolean fixed = false;

	public Font(Game game) {
		this.game = game;
		color = new Color(1, 1, 1, 1);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Changes the current Color object in place, whereas setColor(String) replaces it with a new
	 * one parsed from hex.
	 */
	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public void setColor(String colorString) {
		color = Color.valueOf(colorString);
	}

	public Color getColor() {
		return color;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	public Label createLabel(String text) {
		return createLabel(text, false, false);
	}

	public NumberLabel createNumberLabel(String text) {
		// The cast holds because passing isNumber as true builds a NumberLabel.
		return (NumberLabel) createLabel(text, false, true);
	}

	public Label createLabel(String text, boolean inGameUnits,
			boolean isNumber) {
		// getBitMapFont runs first and turns integer positions on, so the inGameUnits branch below
		// must come after it to turn them off.
		Label.LabelStyle style = new Label.LabelStyle(getBitMapFont(),
				getColor());
		Label label;
		if (inGameUnits) {
			BitmapFont font = game.getAssetManager().get(getFileName(),
					BitmapFont.class);
			// This changes the shared font, and the next getBitMapFont call turns integer
			// positions back on.
			font.setUseIntegerPositions(false);
		}
		if (isNumber) {
			if (text == null) {
				label = new NumberLabel(game, new com.badlogic.gdx.utils.StringBuilder(), style);
			} else {
				label = new NumberLabel(game, text, style);
			}
		} else {
			if (text == null) {
				label = new Label(new com.badlogic.gdx.utils.StringBuilder(), style);
			} else {
				label = new Label(text, style);
			}
		}
		if (inGameUnits) {
			label.setFontScale(getScale());
		} else {
			label.setFontScale(getScale());
		}
		return label;
	}

	public TextField createTextField(Drawable cursor, Drawable selection,
			Drawable background) {
		TextField.TextFieldStyle style = new TextField.TextFieldStyle(getBitMapFont(), getColor(),
				cursor, selection, background);
		TextField textField = new TextField("", style);
		return textField;

	}

	public TextButton createTextButton(String text, Drawable up, Drawable down,
			Drawable checked) {
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(up, down, checked,
				getBitMapFont());
		// The font colour is set after construction because this style constructor takes only the
		// drawables and the font.
		style.fontColor = getColor();

		TextButton button = new TextButton(text, style);
		button.getLabel().setFontScale(this.getScale());
		return button;
	}

	public BitmapFont getBitMapFont() {
		BitmapFont font = game.getAssetManager().get(getFileName(),
				BitmapFont.class);
		font.setUseIntegerPositions(true);
		return font;
	}

	private void fixFont(BitmapFont font) {
		if (!this.fixed) {
			for (BitmapFont.Glyph[] page : font.getData().glyphs) {
				if (page != null) {
					for (BitmapFont.Glyph glyph : page) {
						if (glyph != null) {
							glyph.u2 -= .001f;
							glyph.v2 += 0.002f;
						}
					}
				}
			}
		}
		this.fixed = true;

	}
	public void load( Game game)
	{
		game.getAssetManager().load(getFileName(), BitmapFont.class);
	}
	public void unload( Game game)
	{
		game.unloadAsset(getFileName());
	}
	
	public void dispose() {
		try
		{
			// Any exception, such as the asset not being loaded, is ignored.
			game.getAssetManager().get(getFileName(), BitmapFont.class).dispose();
		}
		catch (Exception e) {
			
		}
	}

}
