/*
 * Loads one locale's strings from languages.xml into a map, trying the full locale, then its first
 * two letters, then en_US. getString() returns the key itself when there is no translation. The
 * chosen language may also set a font scale factor, and numbers are formatted with a grouping
 * divider taken from the same string table.
 */
package com.lorriro.scribbleracer2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.HashMap;

public class LanguagesManager {

	private static final String LANGUAGES_FILE = "languages.xml";
	private static final String DEFAULT_LANGUAGE = "en_US";
    public static final String TAG = LanguagesManager.class.getName();
    private boolean debugStrings = false;

	// <string, key, value>
	private HashMap<String, String> _language = null;
    /**
     * Stays at 1.0 unless the matched language element carries a fontScaleFactor child.
     */
    private float fontScaleFactor = 1.0f;
    private String _languageName = null;

	public LanguagesManager(String language) {
		_language = new HashMap<String, String>();

		_languageName = language;        
        
        // 1. Try to set language with current locale, i.e. en_US
		if (!loadLanguage(_languageName, false)) 
		{
            // 2. Try to set language with current locale, i.e. search just "en" 
            if (!loadLanguage(_languageName, true)) 
            {
                // 3. set default language
                loadLanguage(DEFAULT_LANGUAGE, false);
                
                // The name is switched to the default even if that load also fails, in which case
                // the map stays empty and every lookup returns its key.
                _languageName = DEFAULT_LANGUAGE;
            }
        }
        
		debug();
	}

	private void debug() {
	}

    public String getLanguage() 
    {       
        return _languageName;
    }
    
	public String getString(String key) {
		String value = null;

		if (_language != null) {
			value = _language.get(key);
			if(value != null)
				return value;
		}

		return key;
	}

	public float getFontScaleFactor()
    {
        return fontScaleFactor;
    }
    
    /**
     * The file is parsed again on every call. Any exception is logged and the method returns
     * false, including a name shorter than two characters when ignoreCountry is true, since
     * substring(0,2) then throws.
     */
    public boolean loadLanguage(String languagename, boolean ignoreCountry) 
    {
        boolean isLoaded = false;

		try {
            
            // just the language part
            if(ignoreCountry)           
                languagename = languagename.substring(0,2);
            
			FileHandle h = Gdx.files.internal(LANGUAGES_FILE);

			XmlReader reader = new XmlReader();
			XmlReader.Element xml = reader.parse(h);

			Array<Element> languages = xml.getChildrenByName("language");
			for (int j = 0, size = languages.size; j < size; j++) {
				Element language = languages.get(j);
                
				String name = language.getAttribute("name");
                                
                if(ignoreCountry)           
                    name = name.substring(0,2);
                
                // The first matching element wins; later elements with the same name or prefix are
                // ignored.
                if(name.equals(languagename))
                {
                	fillLanguageHashMap(language, _language);
                	isLoaded = true;
                	break;
                }
			}
            
		} catch (Exception e) {         
            
            Gdx.app.error("Debug", "Error loading languages file "+LANGUAGES_FILE+" "+e.getMessage());
        }
        
		return isLoaded;
	}
	
	private void fillLanguageHashMap(Element language, HashMap<String, String> languageHashMap) 
	{
		// Cleared so that the map only ever holds one language's strings.
		languageHashMap.clear();
        
        Array<Element> fontScales = language.getChildrenByName("fontScaleFactor");
        if (fontScales.size > 0) {
            
            fontScaleFactor = Float.parseFloat(fontScales.get(0).getAttribute("value"));
        }
            
		// get strings of this language
        Array<Element> lstrings = language.getChildrenByName("string");
        for (int k = 0, ssize = lstrings.size; k < ssize; k++) {
            Element stringNode = lstrings.get(k);
            ObjectMap<String, String> attributes = stringNode.getAttributes();
            String key = attributes.get("key");
            String value = attributes.get("value");
            
            // handle new lines inside string
            value = value.replace("<br />", "\n");
            value = value.replace("&#10;", "\n");
            
            languageHashMap.put(key, value);
        }
	}

	public void setNumberString(StringBuilder string, int number)
	{
		string.setLength(0);
		string.append(number);
		// Inserts the divider every three digits from the right, stopping before the sign. Example
		// with ",": 1234567 gives "1,234,567", -1234 gives "-1,234", and -123 stays "-123".
		for(int i=string.length-3; i>(number<0 ? 1 : 0); i-=3)
		{
			string.insert(i, getString("numberDivider"));
		}
	}

	/**
	 * Allocates a new builder on every call; setNumberString lets a caller reuse one instead.
	 */
	public StringBuilder getNumberString(int number)
	{
		StringBuilder string = new StringBuilder();
		setNumberString(string, number);
		return string;
	}
}
