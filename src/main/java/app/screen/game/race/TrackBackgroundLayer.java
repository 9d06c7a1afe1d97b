/*
 * Draws one screen-sized cell of the level mask and answers touches against it. The constructor
 * sets trackView before loadSprites, which needs the mask scale to size tileWidth and tileHeight.
 * setCell then places the cell in mask pixels, and onTouch, hitIndex, isHit and attach all read
 * those four fields. createTexture has to run before attach while dragging is set, because attach
 * passes mapTexture on; disposeTexture releases it.
 */
package app.screen.game.race;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import app.GameConfig;
import app.RacerGame;
import app.game.Level;
import app.game.physics.Anchor;
import app.game.physics.Element;
import app.game.physics.MapTileLayer;

import d.c.a.r.b_2;
import d.c.a.r.o.j;

import java.util.ArrayList;

public class TrackBackgroundLayer extends Element {
    public Texture mapTexture;
    public int cellX;
    public int cellY;

    public RaceState trackView;
    public j backgroundSprite;
    public j borderSprite;

    public int screenX;
    public int screenY;
    public int tileWidth;
    public int tileHeight;

    public TrackBackgroundLayer(RacerGame context, Level raceState, RaceState trackView) {
        super(context, raceState);
        this.trackView = trackView;
        loadSprites();
    }

    /**
     * Steps whole screens and divides by the mask scale, so with a scale of 4 and cellX 2, screenX
     * is half a screen width. Rows are subtracted from the mask height, so row 0 starts at the
     * mask's last row and higher rows move toward row 0.
     */
    public void setCell(long cellX, long cellY) {
        this.cellX = (int) cellX;
        this.cellY = (int) cellY;
        this.screenX = (int) ((GameConfig.SCREEN_WIDTH * cellX) / trackView
                .getLevel().getMaskScale());
        this.screenY = (int) trackView.getLevel().getMask().y()
                - (int) ((GameConfig.SCREEN_HEIGHT * cellY) / trackView
                .getLevel().getMaskScale());
    }

    @Override
    public boolean onTouch(float x, float y, boolean isTouchDown) {
        // The touch keeps its fraction of the screen: x at half the screen width gives screenX +
        // tileWidth / 2. y = SCREEN_HEIGHT maps to screenY, and y = 0 maps to screenY -
        // tileHeight.
        float mapX = screenX + (x / GameConfig.SCREEN_WIDTH)
                * tileWidth;
        float mapY = screenY - ((GameConfig.SCREEN_HEIGHT - y) / GameConfig.SCREEN_HEIGHT)
                * tileHeight;
        if (mapX < 0
                || mapX > trackView.getLevel()
                                   .getMask().A()
                || mapY < 0
                || mapY > trackView.getLevel()
                                   .getMask().y()) {
            return false;
        } else {
            // Any exception from the pixel read counts as a miss instead of propagating.
            try {
                int color = trackView.getLevel().getMask()
                                     .b((int) mapX, (int) mapY);
                // any colour other than these three counts as a hit
                if (color != b_2.c(b_2.i)
                        && color != b_2
                        .c(b_2.g)
                        && color != b_2
                        .c(b_2.s_2)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            
        }
    }

    public void createTexture() {
        // Builds the texture from the whole mask as RGB888 without mipmaps, so no alpha is kept.
        mapTexture = new Texture(
                trackView.getLevel().getMask(),
                Pixmap.Format.RGB888, false);
    }

    public void disposeTexture() {
        if (mapTexture != null) {
            mapTexture.a();
            mapTexture = null;
        }
    }

    /**
     * Runs inside the constructor, so stage and trackView must already be set. tileWidth and
     * tileHeight are the mask pixels one screen spans, truncated to int; a scale of 4 gives a
     * quarter of the screen size.
     */
    public final void loadSprites() {
        this.backgroundSprite = this.stage.getSprites().getSprite(
                "trackBg");
        this.backgroundSprite.a(0, 0);
        this.backgroundSprite.c(GameConfig.SCREEN_WIDTH
                / this.backgroundSprite.q(), -GameConfig.SCREEN_HEIGHT
                / this.backgroundSprite.l());
        
        this.borderSprite = this.stage.getSprites().getSprite("border");
        
        tileWidth = (int) ((GameConfig.SCREEN_WIDTH) / trackView
                .getLevel().getMaskScale());
        tileHeight = (int) (GameConfig.SCREEN_HEIGHT / trackView
                .getLevel().getMaskScale());
    }

    @Override
    public void attach(MapTileLayer batch) {
        this.backgroundSprite.b(0,
                GameConfig.SCREEN_HEIGHT);
        this.backgroundSprite
                .a(game.getAssets());

        // mapTexture is passed on only while dragging, with a rectangle of one tile from screenX
        // and screenY - tileHeight.
        if (dragging) {
            game.getAssets().a(
                    mapTexture,
                    0,
                    0,
                    1080,
                    1920,
                    screenX,
                    screenY - tileHeight,
                    tileWidth,
                    tileHeight,
                    false, true);
        }

        trackView.getFinishLine().attach(batch);

        ArrayList<Anchor> anchors = trackView.getLevel()
                                             .getAnchors(cellX, cellY);
        if (anchors != null) {
            for (int i = 0; i < anchors.size(); i++) {
                // One shared border sprite is reused for every anchor. It is offset from the
                // anchor by half its q() and l() values and given the anchor radius.
                this.borderSprite.b(
                        anchors.get(i).position.x
                                - (this.borderSprite.q() * 0.5f),
                        anchors.get(i).position.y
                                - (this.borderSprite.l() * 0.5f));
                this.borderSprite
                        .c(anchors.get(i).radius);
                this.borderSprite
                        .a(game.getAssets());
            }
        }
        trackView.getTrack().drawCell(cellX, cellY,
                0, 0, false);
    }

    @Override
    public int hitIndex(float x, float y, boolean touchedDown) {
        float mapX = screenX + (x / GameConfig.SCREEN_WIDTH)
                * tileWidth;
        float mapY = screenY - ((GameConfig.SCREEN_HEIGHT - y) / GameConfig.SCREEN_HEIGHT)
                * tileHeight;
        if (mapX < 0
                || mapX > trackView.getLevel()
                                   .getMask().A()
                || mapY < 0
                || mapY > trackView.getLevel()
                                   .getMask().y()) {
            return -1;
        } else {
            try {
                return trackView.getLevel().getMask()
                                .b((int) mapX, (int) mapY);
            } catch (Exception e) {
                return -1;
            }
            
        }
    }

    @Override
    public boolean isHit(float x, float y) {
        float mapX = (x / GameConfig.SCREEN_WIDTH) * tileWidth;
        float mapY = trackView.getLevel().getMask().y()
                - ((y) / trackView.getLevel().getMaskScale());
        if (mapX < screenX || mapX >= screenX + tileWidth) {
            return false;
        } else if (mapY > screenY || mapY <= screenY - tileHeight) {
            return false;
        }
        return true;
    }
}
