/*
 * Holds the per-level settings read once from a config "Settings" section: text color, starting
 * position of the trace, and the gem and coin rewards with their required score sums. A value is
 * replaced only when the section has an item with that name; otherwise the text color stays all
 * zeros (transparent black), the integers stay 0, and the starting position stays (550, 1420).
 */
package com.lorriro.scribbleracer2.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.file.DataFileSection;

public class LevelSettings
{
    private Color textColor=new Color();

    //start trace settings:
    private Vector2 startingPos=new Vector2(550,1420);

    //score settings:
    private int gemsForFinishing;
    private int requiredScoreSumForGems;

    private int coinsForFinishing;
    private int requiredScoreSumForCoins;

    /**
     * Each item's data is cast to the type expected (String for textColor, Integer for counts,
     * Vector2 for startingPos), so an item of another type throws ClassCastException. The color
     * string is parsed with Color.valueOf and copied into the existing Color object.
     */
    public LevelSettings(DataFileSection settingsSection){
        if(settingsSection.getDataItemByName("textColor")!=null)
            textColor.set(Color.valueOf((String)settingsSection.getDataItemByName("textColor").getData()));

        if(settingsSection.getDataItemByName("gemsForFinishing")!=null)
            gemsForFinishing=(Integer)settingsSection.getDataItemByName("gemsForFinishing").getData();

        if(settingsSection.getDataItemByName("requiredScoreSumForGems")!=null)
            requiredScoreSumForGems=(Integer)settingsSection.getDataItemByName("requiredScoreSumForGems").getData();

        if(settingsSection.getDataItemByName("coinsForFinishing")!=null)
            coinsForFinishing=(Integer)settingsSection.getDataItemByName("coinsForFinishing").getData();

        if(settingsSection.getDataItemByName("requiredScoreSumForCoins")!=null)
            requiredScoreSumForCoins=(Integer)settingsSection.getDataItemByName("requiredScoreSumForCoins").getData();

        if(settingsSection.getDataItemByName("startingPos")!=null)
            startingPos=(Vector2)settingsSection.getDataItemByName("startingPos").getData();
    }

    /**
     * Returns the stored vector itself, so changing it changes these settings.
     */
    public Vector2 getStartingPos()
    {
        return startingPos;
    }

    public int getGemsForFinishing()
    {
        return gemsForFinishing;
    }

    public int getRequiredScoreSumForGems()
    {
        return requiredScoreSumForGems;
    }

    public int getCoinsForFinishing()
    {
        return coinsForFinishing;
    }

    public int getRequiredScoreSumForCoins()
    {
        return requiredScoreSumForCoins;
    }

    /**
     * Returns the stored Color object itself, not a copy.
     */
    public Color getTextColor()
    {
        return textColor;
    }
}
