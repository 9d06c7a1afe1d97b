/*
 * Scatters pickups on each new map segment by random sampling. The first object is a CoinLine;
 * outside races two of each star and fruit follow. Each free object gets one random point and is
 * activated when canFit accepts it; only the coin line retries, up to 100 more times in a race and
 * once otherwise. Stars are skipped when the player's settings hide them.
 */
package app.track.pickup;

import com.badlogic.gdx.math.Vector2;

import app.GameConfig;
import app.RacerGame;
import app.game.Level;
import app.game.physics.MapTileLayer;
import app.game.track.ObjectGroup;

public class PickupManager extends ObjectGroup{

    
	public PickupManager(RacerGame game, Level level) {
		super(game, level);
	}
	
	@Override
	public void placeObjectsOnNewSegment(MapTileLayer mapTileLayer, Vector2 offset) {
            // The segment at chunk (0, 0) gets no pickups, nor does any segment once the level is
            // over.
            if (mapTileLayer.getChunkX() != 0 || mapTileLayer.getChunkY() != 0) {
                if (!level.isOver()) {
                    for (int i = 0; i <trackObjects.size(); i++) {   
                        if (trackObjects.get(i).isFree() && (!level.getPlayer().getSettings().hidesStars() || !(trackObjects.get(i) instanceof StarPickup))) {

                            // px and py are segment-local, 0..WIDTH and 0..HEIGHT; the offset is
                            // added only at activation.
                            float px = game.getRandom().nextFloat() * GameConfig.WIDTH;
                            float py = game.getRandom().nextFloat() * GameConfig.HEIGHT;

                            if (canFit(mapTileLayer, px, py, trackObjects.get(i).getWidth(), trackObjects.get(i).getHeight(), offset))
                                trackObjects.get(i).activate(mapTileLayer, px + offset.x, py + offset.y, offset);
                            else if (i == 0) {
                                // With max 100 tryPlaceFrom makes up to 100 further tries; with
                                // max 1 it makes exactly one, since count already equals max.
                                if (level.isRace())
                                    tryPlaceFrom(mapTileLayer, offset, i, 1, 100);
                                else 
                                    tryPlaceFrom(mapTileLayer, offset, i, 1, 1);
                            }
                        }
                    }
                }
        }
    }
	
 
    @Override
    public void prepareTrackObjects() {
        trackObjects.add(new CoinLine(game, level));
        
        if (!level.isRace()) {
            for (int i = 0; i < 2; i++) {
                trackObjects.add(new StarPickup(game, level));
                trackObjects.add(new FruitPickup(game, level, "apple",10));
                trackObjects.add(new FruitPickup(game, level, "bonbon",50));
                trackObjects.add(new FruitPickup(game, level, "banana",100));
                trackObjects.add(new FruitPickup(game, level, "cherry",150));
            }
        }
    }
	
	// The centre and at least three corners must lie on the track, and no other object may be there.
	public final boolean canFit(MapTileLayer mapTileLayer, float px, float py, float w, float h, Vector2 offset) {
            
            // Test points use a flipped y, HEIGHT minus py; e.g. px 100, py 200, w 40, h 40 checks
            // corners (100, H-200), (140, H-200), (100, H-240), (140, H-240) and centre (120,
            // H-220).
            boolean above1 = mapTileLayer.getChunk().onTouch (px, GameConfig.HEIGHT - py, mapTileLayer.isFlipped());
            int ca = 0;
            if (above1)
                ca++;

            boolean above2 = mapTileLayer.getChunk().onTouch(px + w, GameConfig.HEIGHT - py, mapTileLayer.isFlipped());
            if (above2)
                ca++;

            boolean above3 = mapTileLayer.getChunk().onTouch(px, GameConfig.HEIGHT - (py + h), mapTileLayer.isFlipped());
            if (above3)
                ca++;

            boolean above4 = mapTileLayer.getChunk().onTouch(px + w, GameConfig.HEIGHT - (py + h), mapTileLayer.isFlipped());
            if (above4)
                ca++;

            boolean above5 = mapTileLayer.getChunk().onTouch(px + w/2, GameConfig.HEIGHT - (py + h/2), mapTileLayer.isFlipped());

            // The obstacle test uses the centre in offset-shifted, unflipped coordinates.
            if (above5 && ca >= 3 && !level.getMode().getObstacles().contains(px + w/2 + offset.x, py + h/2 + offset.y))
                return true;

            return false;
	}
	
	/**
	 * Each failed try recurses with count + 1, so one run nests at most max calls.
	 */
	public final void tryPlaceFrom(MapTileLayer mapTileLayer, Vector2 offset, int i, int count, int max) {
        
        // Every try draws a fresh random point.
        float px = game.getRandom().nextFloat() * GameConfig.WIDTH;
        float py = game.getRandom().nextFloat() * GameConfig.HEIGHT;
        
        if (canFit(mapTileLayer, px , py, trackObjects.get(i).getWidth(), trackObjects.get(i).getHeight(), offset))
            trackObjects.get(i).activate(mapTileLayer, px + offset.x, py + offset.y, offset);
        else if (count < max)
            tryPlaceFrom(mapTileLayer, offset, i, count+1, max);
    }
}
