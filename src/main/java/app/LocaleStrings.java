/*
 * Loads translated strings from languages.xml into a map and answers lookups, falling back to the
 * key itself when no entry exists. The constructor tries the exact locale, then a match on the
 * first two characters, then en_US. loadLanguage finds the matching entry, and readLanguageNode
 * fills the map and the font scale.
 */
package app;

import d.c.a.Gdx;
import d.c.a.q.FileHandle;
import d.c.a.w.Array;
import d.c.a.w.ObjectMap;
import d.c.a.w.XmlReader;

import java.util.HashMap;

public class LocaleStrings {
		public HashMap<String, String> strings = null;
		public float fontScale = 1;
		public String locale = null;
		public LocaleStrings(String l){
			strings = new HashMap<String, String>();
			locale = l;
			if(!loadLanguage(locale, false)){
				// Short mode compares only the first two characters, so a requested en_GB can
				// match any entry whose name starts with en. In that case locale keeps the
				// requested value; it becomes en_US only after both tries fail.
				if(!loadLanguage(locale, true)){
					loadLanguage("en_US", false);
					locale = "en_US";
				}
			}
			reload();
		}
		public String translate(String string){
			if(strings != null){
				String locale = strings.get(string);
				if(locale != null)return locale;
			}
			return string;
		}

		public float getFontScale() {
			return fontScale;
		}

		public boolean loadLanguage(String language, boolean shortMode){
			try {
				// Any exception ends the whole scan and returns false. This includes substring on
				// a name shorter than two characters, whether the requested one or an entry's.
				if(shortMode) language = language.substring(0, 2);
				FileHandle langFile = Gdx.e.b("languages.xml");
				Array<XmlReader.Element> languages = new XmlReader().a(langFile).b("language");
				int lSize = languages.b;
				for(int i = 0; i < lSize; i++){
					XmlReader.Element language_node_element = languages.get(i);
					String lang = language_node_element.a("name");
					if(shortMode) lang = lang.substring(0, 2);
					if(lang.equals(language)){
						readLanguageNode(language_node_element, strings);
						return true;
					}
				}
			} catch (Exception e){
				Gdx.a.c("Debug", "Error loading languages file languages.xml "+e.getMessage());
			}
			return false;
		}
		public final void readLanguageNode(XmlReader.Element language, HashMap<String, String> currentLanguage){

			// Clearing first means a successful load replaces the map rather than merging into it.
			// For repeated keys, the later string wins. fontScale keeps its previous value,
			// initially 1, when the entry has no fontScaleFactor.
			currentLanguage.clear();
			Array<XmlReader.Element> scales = language.b("fontScaleFactor");
			if(scales.b > 0){
				fontScale = Float.parseFloat(scales.get(0).a("value"));
			}
			Array<XmlReader.Element> trans = language.b("string");
			int tSize = trans.b;
			for(int i = 0; i < tSize; i++){
				XmlReader.Element s = trans.get(i);
				ObjectMap<String, String> values = s.a();
				currentLanguage.put(values.c("key"),values.c("value").replace("<br />", "\n").replace("&#10;", "\n"));
			}
		}

		public final void reload() {
		}

	}
