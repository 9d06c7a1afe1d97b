/*
 * Reads the first "Fonts" section of fonts.conf into a map of keyed FontStyle objects, which
 * getStyle serves with a "fallback" entry for unknown keys. loadFonts must run first, since the
 * map starts empty; finishAll then calls finishLoading on each stored style.
 */
package app.font;

import app.RacerGame;
import app.data.DataFile;
import app.data.DataSection;
import d.c.a.e_2;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontCache {

	public static final String TAG = "d.h.a.r.b";
	public RacerGame app;
	public HashMap<String, FontStyle> styles = new HashMap<String, FontStyle>();

	public FontCache(RacerGame racerGame) {
		this.app = racerGame;
	}

	/**
	 * Returns the style under the key, otherwise whatever sits under "fallback", which is null if
	 * the config defined none.
	 */
	public FontStyle getStyle(String string) {
		FontStyle style = null;
		if (styles.containsKey(string)) {
			return styles.get(string);
		} else {
			style = styles.get("fallback");
		}
		return style;
	}

	public void loadFonts() {

		d.c.a.q.a_2 file = e_2.e.b("fonts.conf");

		ByteArrayInputStream inputStream = new ByteArrayInputStream(file.o());

		DataFile dataFile = new DataFile(inputStream);
		List<DataSection> sections = dataFile.findSections("Fonts");

		FontStyle style;
		String key;
		// Only the first Fonts section is read; if none exists, get(0) throws
		// IndexOutOfBoundsException.
		List<DataSection> fonts = sections.get(0).findSections("Font");
		for (int i = 0; i < fonts.size(); i++) {
			style = new FontStyle(app);

			// An entry without key or file is reported to e_2.a.c with TAG and skipped, so it
			// never reaches the map.
			if (fonts.get(i).findValue("key") != null) {
				key = (String)fonts.get(i).findValue("key").getValue();
			} else {
				e_2.a.c(TAG, "no key defined in fonts config file");
				continue;
			}

			if (fonts.get(i).findValue("file") != null) {
				style.setFile((String)fonts.get(i).findValue("file").getValue());
			} else {
				e_2.a.c(TAG, "no file defined in fonts config file");
				continue;
			}

			// The config scale multiplies the app's font scale, e.g. 1.5 with a font scale of 2
			// gives 3; without one the font scale is used alone.
			if (fonts.get(i).findValue("scale") != null) {
				style.setScale((Float)fonts.get(i).findValue("scale").getValue()
						* app.getStrings().getFontScale());
			} else {
				style.setScale(app.getStrings().getFontScale());
			}
			
			style.setColor(fonts.get(i).findValue("color") != null ? (String)fonts
					.get(i).findValue("color").getValue() : "FFFFFFFF");

			style.unloadFrom(app);
			// A later entry with the same key replaces the earlier one.
			styles.put(key, style);
		}

	}

	public void finishAll() {
		HashMap<String, FontStyle> styles = this.styles;
		for (Map.Entry<String, FontStyle> entry : styles.entrySet()) {
			entry.getValue().finishLoading();
		}
	}

}
