/*
 * Animated preview of a closed track trace: a point travels along the trace at a fixed speed and
 * draws a line segment into an off-screen buffer each frame. The previous frame is copied into
 * that buffer with reduced alpha, which leaves a fading trail. Two frame buffers take turns, one
 * as the target and the other as the source of the last frame. setTrack resets timing and clears
 * both buffers; act moves the point, computes the fade and renders; draw shows the latest target.
 * The firstFrame flag, set by the constructor and setTrack and cleared in draw, suppresses the
 * copy and the connecting stroke until a frame has been shown.
 */
package app.drawing.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Scaling;
import com.lorriro.scribbleracer2.widgets.drawing.PreviewTrackLine;
import app.RacerGame;
import app.level.Drawing;

public class TrackPreview extends Actor {
	public RacerGame game;
	public DrawingMenu raceState;
	public Drawing track = null;
	public FrameBuffer[] frameBuffers;
	public FrameBuffer frameBuffer;
	public OrthographicCamera camera;
	public boolean flip = true;
	/**
	 * Alpha used to copy the previous frame; updateFade recomputes it starting from 1 on each
	 * call.
	 */
	public float fadeAlpha;
	public float speed;
	public float timeAccumulator;
	public float timeStep;
	public float fadeRate;
	public PreviewTrackLine trackLine;
	public boolean firstFrame;
	public float prevX;
	public float prevY;
	public float pointX;
	public float pointY;
	public float distance;

	/**
	 * Erstellt eine neue TrackPreview
	 * @param game Das Hauptspiel
	 * @param raceState Referenz auf den DrawingMenu
	 * @param width Breite
	 * @param height Höhe
	 */
	public TrackPreview (RacerGame game, DrawingMenu raceState, int width, int height) {
		this.frameBuffers = new FrameBuffer[2];
		this.speed = 600f;
		this.timeAccumulator = 0f;
		// The fade uses a fixed step of 0.016 s, and each whole step taken from the accumulated
		// time lowers fadeAlpha once.
		this.timeStep = 0.016f; 
		this.fadeRate = 20f;
		this.firstFrame = true;
		this.distance = 0;
		this.game = game;
		this.raceState = raceState;
		
		setSize(width, height);
		
		trackLine = new PreviewTrackLine(game);
		
		
		for (int i = 0; i < 2; i++) {
			frameBuffers[i] = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
			((Texture)frameBuffers[i].getColorBufferTexture()).setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
			// Both buffers start as transparent black, so the first copies add nothing visible.
			frameBuffers[i].begin();
			Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
			Gdx.gl.glClear(GL30.GL_COLOR_BUFFER_BIT);
			frameBuffers[i].end();
		}
		
		initCamera();
	}
	
	/**
	 * Dispose für den FrameBuffer
	 */
	public void dispose () {
		for (int i = 0; i < 2; i++) {
			// The null check and the reset to null make a second dispose call do nothing; act and
			// setTrack still use the buffers afterwards.
			if (frameBuffers[i] != null){
				frameBuffers[i].dispose();
				frameBuffers[i] = null;
			}	
		}
	}
	
	/**
	 * Kamera initialisieren
	 */
	public final void initCamera() {
		camera = new OrthographicCamera(getWidth(), getHeight());
		// The camera is centred at half the size, cast to int, so its view covers the buffer's
		// pixel range. With a width of 101 the centre is 50, and the view spans −0.5 to 100.5.
		camera.position.set((int)(getWidth() * 0.5f), (int)(getHeight() * 0.5f), 0);
		camera.update();
	}
	
	/**
	 * Setzt einen neuen Track und leert alle FrameBuffer
	 * @param track Track
	 */
	public void setTrack (Drawing track) {
		this.track = track;
		// Reset so the new track starts at distance 0 without copying the old track's trail.
		timeAccumulator = 0f;
		firstFrame = true;
		distance = 0;
		
		for (int i = 0; i < 2; i++) {
			frameBuffers[i].begin();
			Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
			Gdx.gl.glClear(GL30.GL_COLOR_BUFFER_BIT);
			frameBuffers[i].end();
		}
		
		// Dividing the fitted width by the image width gives one uniform scale. Example: an
		// 800×400 image in a 400×400 preview fits to 400×200, so the scale is 0.5 and the position
		// becomes (0, 100). Only the position changes; the actor's size stays the same.
		float scale = (float)(Scaling.fit.apply(track.getImage().getRegion().getWidth(), track.getImage().getRegion().getHeight(), getWidth(), getHeight()).x) / (float) track.getImage().getRegion().getWidth();
		setPosition((getWidth() - track.getImage().getRegion().getWidth() * scale) * 0.5f, (getHeight() - track.getImage().getRegion().getHeight() * scale) * 0.5f);
	}

	/**
	 * Berechnet die Transparenz des FrameBuffers
	 * @param delta Zeitdifferenz
	 */
	public final void updateFade (float delta) {
		timeAccumulator += delta;
		// fadeAlpha drops by fadeRate × 0.003937008 per whole step. Example: delta 0.05 with an
		// empty accumulator gives three steps, fadeAlpha ≈ 1 − 3 × 0.0787 ≈ 0.764, and 0.002 s
		// carries over. There is no lower bound, so a long delta can make it negative.
		fadeAlpha = 1f;
		while (timeAccumulator >= timeStep) {
			fadeAlpha -= fadeRate * 0.003937008f;
			timeAccumulator -= timeStep;
		}
	}
	
	/**
	 * Berechnet die Position des Punktes
	 * @param delta Zeitdifferenz
	 */
	public final void updatePosition (float delta) {
		// Distance wraps only once, so an advance longer than the whole trace leaves distance
		// beyond the trace length.
		distance += speed * delta;
		if(distance >= track.getTrace().getLength()) {
			distance -= track.getTrace().getLength();
		}
		
		float cumulative = 0f;
		int index = 0;
		int nextIndex;
		float t = 0f;
		// Entry i is taken as the length from point i−1 to point i, and t is the fraction along
		// that segment. Example: lengths [0, 10, 20] with distance 15 stop at i = 2 with a start
		// of 10, giving index 1 and t = 0.25. If no entry passes distance, the result is point 0.
		for (int i = 0; i < track.getTrace().getCount(); i++) {
			cumulative += track.getTrace().getSegmentLengths().get(i);
			if (cumulative > distance) {
				index = i - 1;
				float segmentStart = cumulative - track.getTrace().getSegmentLengths().get(i);
				t = (distance - segmentStart) / track.getTrace().getSegmentLengths().get(i);
				break;
			}
		}
		Vector2 p1 = track.getTrace().getPoints()[index];
		nextIndex = index + 1;
		Vector2 p2;
		// After the last point the segment closes back to point 0, which matches the closed-trace
		// check in act.
		if (nextIndex < track.getTrace().getCount()) {
			p2 = track.getTrace().getPoints()[nextIndex];
		} else {
            p2 = track.getTrace().getPoints()[0];
		}
		// The old point is kept so the stroke runs from the last position to the new one. On the
		// first frame both ends are the same, so no line is drawn from a stale position.
		prevX = pointX;
		prevY = pointY;
		pointX = p1.x + (p2.x - p1.x) * t;
		pointY = p1.y + (p2.y - p1.y) * t;
		if (firstFrame) {
			prevX = pointX;
			prevY = pointY;
		}
	}
	
	@Override
	public void act (float delta) {
		super.act(delta);
		if (raceState.isActive()) {
			if (track != null && track.getTrace().isClosed()) {
				updatePosition(delta);
				updateFade(delta);
				
				FrameBuffer source;

				// abwechselnd in einen Buffer zeichnen und den anderen als Quelle nutzen
				if (flip) {
					frameBuffer = frameBuffers[0];
					source = frameBuffers[1];
				} else {
					frameBuffer = frameBuffers[1];
					source = frameBuffers[0];
				}
				flip = !flip;
				
				frameBuffer.begin();
				Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
				Gdx.gl.glClear(GL30.GL_COLOR_BUFFER_BIT);
				
				game.getAssets().setProjectionMatrix(camera.combined);
				game.getAssets().begin();
				game.getAssets().setColor(1f, 1f, 1f, fadeAlpha);
				// Passing −1 keeps the batch from applying its own blend function, so the separate
				// GL blend set next takes effect: colour is weighted by source alpha, while the
				// alpha components are added.
				game.getAssets().setBlendFunction(-1, -1);
				Gdx.gl20.glBlendFuncSeparate(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA, GL30.GL_ONE, GL30.GL_ONE);
			    if (!firstFrame) {
			    	// The negative height drawn from the top edge flips the copy vertically,
			    	// because frame buffer textures are stored upside down relative to batch
			    	// drawing.
			    	game.getAssets().draw(source.getColorBufferTexture(), 0, getHeight(), getWidth(), -getHeight());
			    }
			    game.getAssets().setColor(1f, 1f, 1f, 1f);
			    
			    game.getAssets().end();
			    // The batch is ended before trackLine's own begin and end calls draw the segment
			    // into the same buffer.
			    trackLine.beginDrawFrameBuffer();
			    trackLine.drawFrameBuffer(prevX, prevY, pointX, pointY);
			    trackLine.endDrawFrameBuffer();
			    
			    frameBuffer.end();
			    // Restores standard alpha blending on both the batch and GL; otherwise later
			    // drawing would keep the separate blend.
			    game.getAssets().setBlendFunction(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA);
			    Gdx.gl.glBlendFunc(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Nothing is drawn while physics is paused.
		if (!game.getPhysics().isPaused() && frameBuffer != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

			// frameBuffer is set only in act with an active menu and a closed trace; until then
			// nothing is drawn.
			batch.draw(frameBuffer.getColorBufferTexture(), getX(), getY());
			// Cleared only after a frame has reached the screen, so the next act copies the buffer
			// and draws a connected stroke.
			firstFrame = false;
		}
	}
}
