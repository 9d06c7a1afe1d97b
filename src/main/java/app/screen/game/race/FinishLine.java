/*
 * Loads a finish line's position, width and rotation from the level's first FinishLine section. It
 * draws the finish sprite there when the line falls near the part of the map a tile layer covers.
 * The constructor fetches the sprite before reload, because reload takes the second size component
 * from it.
 */
package app.screen.game.race;

import com.badlogic.gdx.math.Vector2;

import d.c.a.v.a.j.m;

import java.util.List;

import app.GameConfig;
import app.RacerGame;
import app.data.DataSection;
import app.level.Drawing2;
import app.game.physics.MapTileLayer;

public class FinishLine {
    private RacerGame game;
    private Drawing2 level;
    private m sprite;
    private Vector2 position = new Vector2();
    private Vector2 size = new Vector2();
    private float rotation = 0;

    public FinishLine (RacerGame game, Drawing2 level) {
        this.game = game;
        this.level = level;

        sprite = game.getSkin().f("finish");

        reload ();
    }

    /**
     * Without a FinishLine section the previous values stay as they were.
     */
    public void reload () {
        List<DataSection> sections = level.getDrawing ().findSections ("FinishLine");
        if (sections.size () > 0) {
            DataSection finish = sections.get (0);
            position.a((Vector2)finish.findValue ("position").getValue ());
            size.c((Float)finish.findValue ("width").getValue (), sprite.h().a());
            rotation = (Float)finish.findValue ("rotation").getValue ();
        }
    }

    public void render (MapTileLayer layer) {
        // Converts to layer-local coordinates with y flipped: width 800, chunk 2 and x 1700 give
        // 100; height 480, chunk 1 and y 600 give 480 - 120 = 360.
        float originX = position.x - (layer.getChunkX() * GameConfig.width);
        float originY = GameConfig.height - (position.y - (layer.getChunkY() * GameConfig.height));

        // Cull based on the screen view.
        float screenRadius = size.x;
        // The width serves as the cull margin on both axes, whatever the height.
        if (originX + screenRadius <= 0) return;
        if (originX - screenRadius >= GameConfig.width) return;

        if (originY + screenRadius <= 0) return;
        if (originY - screenRadius >= GameConfig.height) return;

        // Draw the sprite at the translated and rotated origin.
        game.getAssets ().l();
        game.getAssets ().m().c(originX, originY, 0);
        game.getAssets ().m().a(0, 0, 1, -rotation);
        game.getAssets ().o();
        sprite.a (game.getAssets (), 0, 0, size.x, size.y);
        // These calls mirror the ones before the draw, with negated arguments in reverse order;
        // keep both sets matched when changing either.
        game.getAssets ().l();
        game.getAssets ().m().a(0, 0, 1, rotation);
        game.getAssets ().m().c(-originX, -originY, 0);
        game.getAssets ().o();
    }
}
