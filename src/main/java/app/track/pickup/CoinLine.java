/*
 * Lays out a line of up to eight CoinPickup children along a path that follows the track.
 * Activation starts at the given point, then repeatedly places a coin, counts it if it lies inside
 * the segment, and moves the position to the best point on an arc ahead; the walk stops early when
 * no arc point is valid. collect counts pickups and records a "coinline" statistic once every
 * placed coin is taken. Positions during the walk use a flipped y, HEIGHT minus y.
 */
package app.track.pickup;

import com.badlogic.gdx.math.Vector2;

import app.GameConfig;
import app.RacerGame;
import app.game.Level;
import app.game.physics.MapTileLayer;
import app.game.track.CompositeObject;
import app.game.track.TrackObject;
import d.c.a.r.b_2;
import d.c.a.t.g_2;

public class CoinLine extends CompositeObject {
	
	

	public Level level;
	public float halfWidth;
	public float halfHeight;
	
	public float angle;
	/**
	 * Distance from the current position to each arc sample.
	 */
	public float radius = 100;
	public float angleStep;
	/**
	 * The arc runs from angleMargin to 180 - angleMargin in angleStep steps: 30, 40, ... 150,
	 * thirteen samples.
	 */
	public float angleMargin = 30;
	
        public boolean upward;
        
	/**
	 * Holds the value picked at the start point; every later sample is compared with it, not with
	 * the previous coin's value.
	 */
	public b_2 closestPoint = new b_2();
	public Vector2 position = new Vector2();
	
	public int coinCount;
	public int coinsCollected;
        
        public b_2 candidatePoint = new  b_2();
	
	public CoinLine(RacerGame game, Level level) {
		super(game);
		this.level = level;
		
		for (int i = 0; i < 8; i++) {
			children.add(new CoinPickup(game, level, this));
		}
		
		// Sizes come from the first child; all eight are CoinPickup instances built the same way.
		halfWidth = children.get(0).getWidth() * 0.5f;
		halfHeight = children.get(0).getHeight() * 0.5f;
		
		angleStep = 10;
	}
	
	@Override
	public void onActivate(MapTileLayer mapTileLayer, float x, float y, Vector2 offset) {
            // Turns the corner (x, y) into the centre with flipped y; placeCoin applies the
            // inverse, HEIGHT - (y + halfHeight), to get the corner back.
            position.c(x + halfWidth, GameConfig.HEIGHT - (halfHeight + y));
            b_2.a(closestPoint, mapTileLayer.pickAt(position.x, position.y));
            coinsCollected = 0;

            // The sign of the vertical step depends on which half of the segment the start lies
            // in: when y - offset.y is less than HEIGHT / 2, upward is false and each sample
            // subtracts from position.y.
            if(y - mapTileLayer.getOffset().y < GameConfig.HEIGHT * 0.5f)
                upward =false;
            else
                upward = true;

            // coinCount counts only coins that placeCoin activated inside the segment.
            coinCount = 0; 

            for (int i = 0; i < children.size(); i++) {

                    TrackObject coin = children.get(i);

                    placeCoin(coin, position.x, position.y, offset);

                    if (insideSegment(position.x, position.y, offset))
                            coinCount++;

                    // With no valid arc point the walk ends, and the remaining children stay free
                    // and uncounted.
                    if (!findClosestSlot(mapTileLayer)) 
                            break;   
            }
	}
	
        public int getCollected() {
            return coinsCollected;
        }
        
        /**
         * Called by each CoinPickup as it is collected; the statistic is recorded once
         * coinsCollected reaches coinCount.
         */
        public void collect() { 
            
            coinsCollected++;
            if (coinsCollected >= coinCount)
                game.getStages().getStatistics().recordCollected("coinline", level.getPlayer().getLevelId(), 1);
        }

	
	@Override
	public float getHeight() {
		return halfHeight * 2;
	}

	@Override
	public float getWidth() {
		return halfWidth * 2;
	}
        
	// Activates the coin only when it lies fully inside the visible segment.
	public final void placeCoin(TrackObject coin, float x, float y, Vector2 offset){
		// Bounds are in segment space: x - offset.x must keep halfWidth of room inside 0..WIDTH,
		// and y + offset.y halfHeight of room inside 0..HEIGHT; a coin failing this stays free.
		if (x - offset.x - halfWidth >=0 && 
			x - offset.x + halfWidth <= GameConfig.WIDTH && 
			y + offset.y - halfHeight >=0 && 
			y + offset.y + halfHeight <= GameConfig.HEIGHT)

			coin.activate(trackCanvas, x - halfWidth, GameConfig.HEIGHT - (y + halfHeight), offset);

	}

	// Same bounds test that placeCoin applies before activating a coin.
	private boolean insideSegment(float x, float y, Vector2 offset) {
		return x - offset.x - halfWidth >= 0 &&
			x - offset.x + halfWidth <= GameConfig.WIDTH &&
			y + offset.y - halfHeight >= 0 &&
			y + offset.y + halfHeight <= GameConfig.HEIGHT;
	}
	
	// Searches the arc around the current position for the point whose picked colour is closest to the start colour.
	public final boolean findClosestSlot(MapTileLayer mapTileLayer) {
            // dx stays -1 until a valid sample is seen, so -1 means no candidate yet.
            float dx = -1;
            float xx = 0;
            float yy = 0;
            angle = angleMargin;

            while (angle <= 180 - angleMargin) {
                
                float xxx = position.x + g_2.b(angle) * radius;
                float yyy;
                
                if (upward)
                    yyy = position.y + g_2.e(angle) * radius;
                else
                    yyy = position.y - g_2.e(angle) * radius;
                    
                int hs = mapTileLayer.pickAt(xxx,yyy);

                // Samples where pickAt returns -1 or the b_2.c(b_2.i) value are skipped.
                if (hs != b_2.c(b_2.i) && hs != -1){
                    b_2.a(candidatePoint, hs);
                    // Closeness is the absolute difference of the a field; the first valid sample
                    // always wins and later ones only if strictly closer, so a tie keeps the
                    // smaller angle.
                    float acdx = Math.abs(closestPoint.a - candidatePoint.a);

                    if (acdx < dx || dx == -1) {
                        dx = acdx;
                        xx = xxx;
                        yy = yyy;
                    }
                }

                angle+=angleStep;
            }


            // Moves position to the winning sample, where the next coin will be placed.
            if (dx != -1){
                position.c(xx, yy);
                return true;
            }
            else
                return false;
    }

	
	@Override
	public void update(float delta) {
	}
}
