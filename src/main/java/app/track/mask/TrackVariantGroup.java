/*
 * Panel that owns four MaskSegment variants and three MapTileLayer children. createLayers must
 * build the variants before reload, release, createElement or any mask lookup runs. loadAssets
 * must build the children before onEnter or resolvePosition. resolvePosition links the matching
 * variant to the children and records its index as the active mask, which createElement later
 * reads. getTrackScale and getRotation search the variants the same way as resolvePosition.
 */
package app.track.mask;

import com.badlogic.gdx.math.Vector2;

import app.GameConfig;
import app.RacerGame;
import app.game.Level;
import app.game.physics.Element;
import app.game.physics.MapTileLayer;
import app.game.physics.Panel;
import app.game.physics.TrackPhysics;
import app.level.Drawing;

public class TrackVariantGroup extends Panel {
    public MaskSegment[] variants;

    public TrackVariantGroup(RacerGame context,
                             Level raceState) {
        super(context, raceState);
    }

    /**
     * Cell (0,0) always gets variant 0. Cell (0,1) gets the recorded active mask, with 0 replaced
     * by 1. Every other cell gets a random variant: Math.random() * 4 lies in [0, 4) and truncates
     * to 0–3. Math.min keeps the index below the array length.
     */
    @Override
    public Element createElement(long cellX, long cellY) {
        if (cellX == 0 && cellY == 0) {
            return variants[0];
        } else if (cellX == 0 && cellY == 1) {
            int activeMaskForThisLevel = (this.stage
                    .getProgress().getActiveMask());
            if (activeMaskForThisLevel == 0) {
                return variants[1];
            }
            return variants[activeMaskForThisLevel];
        }
        return variants[Math.min(
                (int) (Math.random()
                        * variants.length),
                variants.length - 1)];
    }

    /**
     * The first variant that knows the mask id supplies the scale. If none does, the scale is 1;
     * getRotation falls back to 0 the same way.
     */
    public float getTrackScale(Drawing mask) {
        for (int i = 0; i < variants.length; i++) {
            TrackItemData data = variants[i]
                    .getDrawingById(mask.getId());
            if (data != null) {
                return data.getScaleOnTrack();
            }
        }
        
        return 1;
    }

    /**
     * Every variant renders the mask first. Then the first match puts its variant in child 0 and
     * another variant in child 1 (variant 1 if the match is variant 0, otherwise variant 0). It
     * returns null and leaves the children unchanged if no variant matches.
     */
    public Vector2 resolvePosition(Drawing mask) {
        Vector2 position = null;
        for (int i = 0; i < variants.length; i++) {
            variants[i].renderMask(mask.getId());
        }
        
        for (int i = 0; i < variants.length; i++) {
            TrackItemData data = variants[i]
                    .getDrawingById(mask.getId());
            if (data != null) {
                
                position = data.getPosition();
                children[0].setChunk(variants[i], false);
                children[1].setChunk(
                        variants[i == 0 ? 1 : 0],
                        true);
                this.stage.getProgress().setActiveMask(i);
                break;
            }
        }
        
        return position;
    }

    @Override
    public Element[] createElements() {
        return variants;
    }

    @Override
    public void loadAssets() {
        // create chunks
        
        MapTileLayer[] mapChunks = new MapTileLayer[3];
        children = (MapTileLayer[]) mapChunks;
        
        for (int i = 0; i < children.length; i++) {
            children[i] = new MapTileLayer(game,
                    stage, this, false, false);
            children[i].initialize();
        }
    }

    @Override
    public void createLayers() {
        // create sprites
        
        variants = new MaskSegment[4];
        for (int i = 0; i < variants.length; i++) {
            variants[i] = new MaskSegment(game,
                    stage, i);
        }
    }

    @Override
    public void reload() {
        super.reload();
        for (int e = 0; e< variants.length; e++) {
            variants[e].renderDefault();
        }
    }

    /**
     * Stacks the three children one screen height apart upward from the view position and hands
     * each to the painter.
     */
    @Override
    public void onEnter() {
        for (int i = 0; i < children.length; i++) {
            children[i].moveTo(
                    getView().getPosition().x,
                    getView().getPosition().y
                            + (i * GameConfig.SCREEN_HEIGHT));
            painter.add(children[i]);
        }
    }

    @Override
    public void onExit() {
        
    }

    @Override
    public void release() {
        super.release();
        for (int i = 0; i < variants.length; i++) {
            variants[i].disposeResources();
        }
    }

    @Override
    public TrackPhysics createView() {
        return new LoopingTrackItem(game, stage);
    }

    public float getRotation(Drawing mask) {
        for (int i = 0; i < variants.length; i++) {
            TrackItemData data = variants[i]
                    .getDrawingById(mask.getId());
            if (data != null) {
                return data.getRotationOnTrack();
            }
        }
        
        return 0;
    }
}
