/*
 * Builds Font objects from the fonts.conf asset and serves them by key. load parses the file and
 * takes the Font sections nested in its first Fonts section. For each one with key and file items
 * it sets file, scale and colour, queues the asset and maps the font under its key; a later
 * duplicate key replaces an earlier one. getFont falls back to the "fallback" entry, and dispose
 * frees every mapped font.
 */
package com.lorriro.scribbleracer2.fonts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.file.DataFile;
import com.lorriro.scribbleracer2.file.DataFileSection;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FontManager {
	public static final String TAG = FontManager.class.getName();
	private HashMap<String, Font> fontMapping = new HashMap<String, Font>();
	private Game game;
	
	public FontManager(Game game)
	{
		this.game = game;
	}
	
	public void load() {
		FileHandle file = Gdx.files.internal("fonts.conf");

		InputStream is = new ByteArrayInputStream(file.readBytes());
		DataFile dataFile = new DataFile(is);
		// Throws if the file has no top-level Fonts section.
		List<DataFileSection> fontsList = dataFile.getSectionsByType("Fonts")
				.get(0).getSectionsByType("Font");
		for (int i = 0; i < fontsList.size(); i++) {
			Font font = new Font(game);

			if (fontsList.get(i).getDataItemByName("key") != null) {

				String key = (String) fontsList.get(i)
						.getDataItemByName("key").getData();
				if (fontsList.get(i).getDataItemByName("file") != null) {
					font.setFileName((String)fontsList.get(i)
							.getDataItemByName("file").getData());
								
					if (fontsList.get(i).getDataItemByName("scale") != null) {
						// The scale must be declared as a Float item for this cast. It is
						// multiplied by the language factor, so 0.5 with a factor of 2 gives 1.0.
						font.setScale((Float)fontsList.get(i)
								.getDataItemByName("scale").getData() * game.getLanguagesManager().getFontScaleFactor() );
					}
					else
					{
						font.setScale(1f * game.getLanguagesManager().getFontScaleFactor() );
					}
					// The default is opaque white in RRGGBBAA hex.
					String color = "FFFFFFFF";
					if (fontsList.get(i).getDataItemByName("color") != null) {
						color = (String) fontsList.get(i)
								.getDataItemByName("color").getData();
					}
					font.setColor(color);
					
					font.load(game);
					
					fontMapping.put(key, font);
				} else {
					Gdx.app.error(TAG, "no file defined in fonts config file");
				}

			} else {
				Gdx.app.error(TAG, "no key defined in fonts config file");
			}
		}
	}

	public Font getFont(String key) {
		if (fontMapping.containsKey(key)) {
			return fontMapping.get(key);
		} else {
			// Returns null if neither the key nor "fallback" was loaded.
			return fontMapping.get("fallback");
		}

	}

	public void dispose() {
		Iterator<Map.Entry<String, Font>> it = fontMapping.entrySet().iterator();
		while (it.hasNext()) {
			it.next().getValue().dispose();
		}

	}
}
