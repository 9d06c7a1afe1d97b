/*
 * The constructor only allocates empty lists and maps, and keeps neither them nor its arguments.
 */
package app.share;

import com.badlogic.gdx.graphics.Texture;

import app.RacerGame;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareCache
{
	public ShareCache(Texture loadingTexture, RacerGame game)
	{
		new ArrayList<>();
		new HashMap<>();
		new ArrayList<>();
		new HashMap<>();
		new ArrayList<>();
	}
}
