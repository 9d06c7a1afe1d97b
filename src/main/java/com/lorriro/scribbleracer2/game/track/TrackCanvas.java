/*
 * Keeps one screen-sized tile of the track rendered into an offscreen framebuffer, moves it with
 * the track scroller each frame, and wraps it by whole tiles once it leaves its band so that a few
 * canvases can tile the view. Calls must run in order: the constructor, then init() to create the
 * framebuffer and camera, then reset(), then update() followed by draw() or drawLines() each
 * frame, and dispose() at the end. Whenever the grid cell changes, a new segment is fetched from
 * the track and painted into the framebuffer. The segment being held is marked not free, and the
 * one it replaces is marked free again.
 */
package com.lorriro.scribbleracer2.game.track;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;

public class TrackCanvas {

	/**
	 * Extra pixels added to the framebuffer's width and height; the hit range in drawLines also
	 * uses it.
	 */
	public static int OVERLAP = 1;

	private AbstractTrackSegment trackSegment;
	/**
	 * Segment held before the latest setTrackSegment call; it is kept here even after being marked
	 * free.
	 */
	private AbstractTrackSegment lastTrackSegment = null;
	/**
	 * When set, the next update() repaints the framebuffer before moving.
	 */
	private boolean invalidated = false;
	private FrameBuffer frameBuffer;
	private Vector2 position = new Vector2();
	private Vector2 lastPosition = new Vector2();
	private Matrix4 tempProjectionMatrix = new Matrix4();
	private float rotation = 0;
	/** if true: tiles are drawn in 8 neighbourhood */
	private boolean eightNeighbourhood = false;
	/**
	 * Used only when eightNeighbourhood is false: a horizontal band of ±2 widths with a step of 4
	 * tiles.
	 */
	private boolean elevenNeighbourhood = false;
	/** FBO camera to draw to tile */
	private OrthographicCamera fboCamera;
	/** bounding polygon of this canvas */
	Polygon boundingPolygon = new Polygon(new float[8]);
	/** fixed polygon of visible screen */
	Polygon screenPolygon = new Polygon(new float[8]);
	
	/**
	 * Grid cell index of this canvas; position holds its current screen offset.
	 */
	private long gridPosX;
	private long gridPosY;
	private Game game;
	private Level level;
	private AbstractTrack track;

	public TrackCanvas(Game game, Level level, AbstractTrack track, boolean eightNeighbourhood, boolean elevenNeighbourhood) {
		this.game = game;
		this.level = level;
		this.track = track;
		this.eightNeighbourhood = eightNeighbourhood;
		this.elevenNeighbourhood = elevenNeighbourhood;
	}
	
	/**
	 * Must run before reset(), because reset reaches drawBackground, which uses frameBuffer and
	 * fboCamera.
	 */
	public void init() {
		initFrameBuffer();
		initCamera();
		initScreenPolygon();
	}

	public void reset(float posX, float posY) {
		// floor rather than a cast, so a position just left of zero, such as -0.02 widths, maps to
		// cell -1 instead of 0.
		gridPosX = (long)Math.floor(posX / Configuration.GAME_WIDTH);
		gridPosY = (long)Math.floor(posY / Configuration.GAME_HEIGHT);
		// Origin of the cell plus the scroller's current offset.
		position.set(Configuration.GAME_WIDTH * gridPosX + track.getScroller().getPosition().x, Configuration.GAME_HEIGHT * gridPosY + track.getScroller().getPosition().y);
		lastPosition.set(position);
		if (trackSegment != null) {
			trackSegment.setFree(true);
		}
		setTrackSegment(track.getSegmentForGridPos(gridPosX, gridPosY));
		gridUpdate();
	}

	private void initCamera() {
		fboCamera = new OrthographicCamera(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT);
		// Centring the camera on half the tile size maps world coordinates 0..width and 0..height
		// onto the framebuffer.
		fboCamera.position.set(Configuration.GAME_WIDTH * 0.5f, Configuration.GAME_HEIGHT * 0.5f, 0);
		fboCamera.update();
	}

	private void initFrameBuffer() {
		frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int)Configuration.GAME_WIDTH + OVERLAP, (int)Configuration.GAME_HEIGHT + OVERLAP, false);
	}
	
	private void initScreenPolygon() {
		float[] screenPolygonVertices = screenPolygon.getVertices();
		screenPolygonVertices[0] = 0;
		screenPolygonVertices[1] = 0;
		// The screen polygon spans FULL_GAME_HEIGHT, which differs from the tile height
		// GAME_HEIGHT.
		screenPolygonVertices[2] = Configuration.GAME_WIDTH;
		screenPolygonVertices[3] = 0;
		screenPolygonVertices[4] = Configuration.GAME_WIDTH;
		screenPolygonVertices[5] = Configuration.FULL_GAME_HEIGHT;
		screenPolygonVertices[6] = 0;
		screenPolygonVertices[7] = Configuration.FULL_GAME_HEIGHT;

		// Polygon rotation pivots about this point, which is in the same coordinates as the
		// vertices written in isVisible.
		boundingPolygon.setOrigin(Configuration.GAME_WIDTH  * 0.5f, Configuration.GAME_HEIGHT * 0.5f);
	}

	/**
	 * Frees the old segment, claims the new one and repaints at once. A null segment is allowed:
	 * the framebuffer is cleared to transparent and draw() skips it.
	 */
	public void setTrackSegment(AbstractTrackSegment trackSegment) {
		lastTrackSegment = this.trackSegment;
		if (this.trackSegment != null) {
			this.trackSegment.setFree(true);
		}
		this.trackSegment = trackSegment;
		if (this.trackSegment != null) {
			this.trackSegment.setFree(false);
		}
		invalidated = true;
		drawBackground();
	}

	public Vector2 getPosition() {
		return position;
	}

	public Vector2 getLastPosition() {
		return lastPosition;
	}

	public void invalidate() {
		invalidated = true;
	}

	/**
	 * Returns true when the canvas wrapped to a new grid cell. lastPosition is recorded before the
	 * scroller delta is added, so drawLines can join the previous and current touch points in tile
	 * coordinates.
	 */
	public boolean update(float dt) {
		if (invalidated) {
			drawBackground();
		}
		lastPosition.set(position);
		position.x += track.getScroller().getDeltaX();
		position.y += track.getScroller().getDeltaY();
		return gridUpdate();
	}

	/**
	 * Wraps position by whole tiles when it passes a threshold and moves gridPos the same way: 3x3
	 * tiles for eightNeighbourhood, 4 wide by 3 tall for elevenNeighbourhood, and 2 wide by 3 tall
	 * otherwise. lastPosition is shifted by the same amount so that the per-frame movement is
	 * kept.
	 */
	private boolean gridUpdate() {
		boolean outLeft = true;
		boolean outRight = true;
		boolean outTop = true;
		boolean outBottom = true;
		boolean updated = false;
		if(eightNeighbourhood) {
			// The flags start true, so the loop runs at least once. Each pass moves one axis,
			// vertical first. Example: x = -1.6 widths gives +3 widths = 1.4, which is inside
			// ±1.5, so the loop stops.
			while (outLeft || outRight || outTop || outBottom) {
				if (position.x < -1.5f * Configuration.GAME_WIDTH) {
					outLeft = true;
				} else {
					outLeft = false;
				}
				if (position.x > 1.5f * Configuration.GAME_WIDTH) {
					outRight = true;
				} else {
					outRight = false;
				}
				if (position.y > 1.5f * Configuration.GAME_HEIGHT) {
					outTop = true;
				} else {
					outTop = false;
				}
				if (position.y < -1.5f * Configuration.GAME_HEIGHT) {
					outBottom = true;
				} else {
					outBottom = false;
				}
				
				if (outBottom) {
					gridPosY += 3;
					position.y += Configuration.GAME_HEIGHT * 3;
					lastPosition.y += Configuration.GAME_HEIGHT * 3;
				} else if (outTop) {
					gridPosY -= 3;
					position.y -= Configuration.GAME_HEIGHT * 3;
					lastPosition.y -= Configuration.GAME_HEIGHT * 3;
				} else if (outLeft) {
					gridPosX += 3;
					position.x += Configuration.GAME_WIDTH * 3;
					lastPosition.x += Configuration.GAME_WIDTH * 3;
				} else if (outRight) {
					gridPosX -= 3;
					position.x -= Configuration.GAME_WIDTH * 3;
					lastPosition.x -= Configuration.GAME_WIDTH * 3;
				}
				if (outLeft || outRight || outTop || outBottom) {
					updated = true;
				}
			}
		} else if(elevenNeighbourhood) {
			// The same loop as above, with a wider horizontal band and a step of 4 widths, since 4
			// canvases share each row.
			while (outLeft || outRight || outTop || outBottom) {
				if (position.x < -2f * Configuration.GAME_WIDTH) {
					outLeft = true;
				} else {
					outLeft = false;
				}
				if (position.x > 2f * Configuration.GAME_WIDTH) {
					outRight = true;
				} else {
					outRight = false;
				}
				if (position.y > 1.5f * Configuration.GAME_HEIGHT) {
					outTop = true;
				} else {
					outTop = false;
				}
				if (position.y < -1.5f * Configuration.GAME_HEIGHT) {
					outBottom = true;
				} else {
					outBottom = false;
				}
				
				if (outBottom) {
					gridPosY += 3;
					position.y += Configuration.GAME_HEIGHT * 3;
					lastPosition.y += Configuration.GAME_HEIGHT * 3;
				} else if (outTop) {
					gridPosY -= 3;
					position.y -= Configuration.GAME_HEIGHT * 3;
					lastPosition.y -= Configuration.GAME_HEIGHT * 3;
				} else if (outLeft) {
					gridPosX += 4;
					position.x += Configuration.GAME_WIDTH * 4;
					lastPosition.x += Configuration.GAME_WIDTH * 4;
				} else if (outRight) {
					gridPosX -= 4;
					position.x -= Configuration.GAME_WIDTH * 4;
					lastPosition.x -= Configuration.GAME_WIDTH * 4;
				}
				if (outLeft || outRight || outTop || outBottom) {
					updated = true;
				}
			}
		} else {
			// Only one step is taken per call, and the band is asymmetric vertically (-height to 2
			// heights); a larger jump is finished over later calls.
			if (position.x < -Configuration.GAME_WIDTH) {
				outLeft = true;
			} else {
				outLeft = false;
			}
			if (position.x > Configuration.GAME_WIDTH) {
				outRight = true;
			} else {
				outRight = false;
			}
			if (position.y > 2 * Configuration.GAME_HEIGHT) {
				outTop = true;
			} else {
				outTop = false;
			}
			if (position.y < -Configuration.GAME_HEIGHT) {
				outBottom = true;
			} else {
				outBottom = false;
			}
			
			if (outBottom) {
				gridPosY += 3;
				position.y += Configuration.GAME_HEIGHT * 3;
				lastPosition.y += Configuration.GAME_HEIGHT * 3;
			} else if (outTop) {
				gridPosY -= 3;
				position.y -= Configuration.GAME_HEIGHT * 3;
				lastPosition.y -= Configuration.GAME_HEIGHT * 3;
			} else if (outLeft) {
				gridPosX += 2;
				position.x += Configuration.GAME_WIDTH * 2;
				lastPosition.x += Configuration.GAME_WIDTH * 2;
			} else if (outRight) {
				gridPosX -= 2;
				position.x -= Configuration.GAME_WIDTH * 2;
				lastPosition.x -= Configuration.GAME_WIDTH * 2;
			}
			if (outLeft || outRight || outTop || outBottom) {
				updated = true;
			}
		}
		// Only on a wrap is the old segment freed and the segment for the new cell fetched, which
		// also repaints it.
		if (updated) {
			if (trackSegment != null) {
				trackSegment.setFree(true);
			}
			setTrackSegment(track.getSegmentForGridPos(gridPosX, gridPosY));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Clears to transparent and paints the segment with the framebuffer camera. It leaves the
	 * sprite batch's projection set to fboCamera.combined and the viewport at framebuffer size.
	 */
	private void drawBackground() {
		frameBuffer.begin();
		GL20 gl = Gdx.graphics.getGL20();
		gl.glViewport(0, 0, (int)Configuration.GAME_WIDTH + OVERLAP, (int)Configuration.GAME_HEIGHT + OVERLAP);
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.getSpriteBatch().setProjectionMatrix(fboCamera.combined);
		game.getSpriteBatch().begin();
		if (trackSegment != null) {
			trackSegment.drawBackground(this);
		}
		game.getSpriteBatch().end();
		frameBuffer.end();
		invalidated = false;
	}

	/**
	 * Checks whether this canvas overlaps the visible screen
	 * @return false if the canvas does not need to be drawn
	 */
	public boolean isVisible() {
		boolean canDraw = false;
		// With neighbourhoods, the tile rectangle, rotated by the scroller's rotation, is tested
		// against the fixed screen polygon with a convex overlap test.
		if (eightNeighbourhood || elevenNeighbourhood) {
			float x = position.x;
			float y = position.y;
			// The framebuffer size, so this includes OVERLAP.
			float width = frameBuffer.getWidth();
			float height = frameBuffer.getHeight();
			
			float[] boundingPolygonVertices = boundingPolygon.getVertices();
			boundingPolygonVertices[0] = x;
			boundingPolygonVertices[1] = y;
			boundingPolygonVertices[2] = x + width;
			boundingPolygonVertices[3] = y;
			boundingPolygonVertices[4] = x + width;
			boundingPolygonVertices[5] = y + height;
			boundingPolygonVertices[6] = x;
			boundingPolygonVertices[7] = y + height;
			// Rotation is read from the level's track scroller, not from the track passed to the
			// constructor.
			boundingPolygon.setRotation(level.getTrack().getScroller().getRotation());
			canDraw = Intersector.overlapConvexPolygons(boundingPolygon, screenPolygon);
		} else {
			// Without neighbourhoods, the only test is whether the tile starts above the full
			// screen height.
			if (position.y > Configuration.FULL_GAME_HEIGHT) {
				canDraw = false;
			} else {
					canDraw = true;
			}
		}
		return canDraw;
	}

	public long getGridPosX() {
		return gridPosX;
	}

	public long getGridPosY() {
		return gridPosY;
	}

	/**
	 * Screen to tile coordinates: x is reduced by the offset and y is increased by it. Without a
	 * segment, the result has all bits set.
	 */
	public int getMaskColorAtPosition(float x, float y) {
		x -= position.x;
		y += position.y;
		return trackSegment != null ? trackSegment.getMaskColorAtPosition(x, y) : 0xFFFFFFFF;
	}

	public boolean isPositionOnTrack(float x, float y) {
		x -= position.x;
		// Also removes the gap between the full game height and the tile height, the same shift
		// that drawLines uses.
		y += position.y - (Configuration.FULL_GAME_HEIGHT - Configuration.GAME_HEIGHT); 
		return trackSegment != null ? trackSegment.isPositionOnTrack(x, y) : false;
	}

	/**
	 * Draws at position with the batch's current projection, so it must be called between the
	 * batch's begin and end.
	 */
	public void draw() {
		if (trackSegment != null) {
			game.getSpriteBatch().draw(frameBuffer.getColorBufferTexture(), position.x, position.y);
		}
	}

	/**
	 * Paints the active trace's stroke from the previous to the current touch into the
	 * framebuffer. The previous point uses lastPosition so the stroke stays aligned while the
	 * canvas scrolls.
	 */
	public void drawLines() {
		float prevTouchX = level.getPlayController().getLastTouchPosition().x - getLastPosition().x;
		float prevTouchY = level.getPlayController().getLastTouchPosition().y - (Configuration.FULL_GAME_HEIGHT - Configuration.GAME_HEIGHT) + getLastPosition().y;
		float curTouchX = level.getPlayController().getTouchPosition().x - getPosition().x;
		float curTouchY = level.getPlayController().getTouchPosition().y - (Configuration.FULL_GAME_HEIGHT - Configuration.GAME_HEIGHT) + getPosition().y;
		// The stroke is drawn only if either endpoint lies within the tile, overlap included.
		if ((prevTouchX >= 0 && prevTouchX < Configuration.GAME_WIDTH + OVERLAP && prevTouchY >= 0 && prevTouchY < Configuration.GAME_HEIGHT + OVERLAP) || (curTouchX >= 0 && curTouchX < Configuration.GAME_WIDTH + OVERLAP && curTouchY >= 0 && curTouchY < Configuration.GAME_HEIGHT + OVERLAP)) {
			GL20 gl = Gdx.graphics.getGL20();
			gl.glViewport(0, 0, (int)Configuration.GAME_WIDTH + OVERLAP, (int)Configuration.GAME_HEIGHT + OVERLAP);
			// The batch is ended while the framebuffer is bound and begun again afterwards, so
			// callers must have it running.
			game.getSpriteBatch().end();
			frameBuffer.begin();
			// Saves the screen projection so that it can be restored after drawing to the
			// framebuffer.
			tempProjectionMatrix.set(game.getSpriteBatch().getProjectionMatrix());
			game.getSpriteBatch().setProjectionMatrix(fboCamera.combined);
			game.getItemsManager().getTracesManager().getActiveTrace().beginDrawFrameBuffer();
			game.getItemsManager().getTracesManager().getActiveTrace().drawFrameBuffer(prevTouchX, prevTouchY, curTouchX, curTouchY);
			game.getItemsManager().getTracesManager().getActiveTrace().endDrawFrameBuffer();
			frameBuffer.end();
			game.getSpriteBatch().begin();
			// Restores the screen viewport from Configuration.
			gl.glViewport(Configuration.viewportX, Configuration.viewportY, Configuration.viewportWidth, Configuration.viewportHeight);
			game.getSpriteBatch().setProjectionMatrix(tempProjectionMatrix);
		}
	}

	public AbstractTrackSegment getTrackSegment() {
		return trackSegment;
	}

	public AbstractTrackSegment getLastTrackSegment() {
		return lastTrackSegment;
	}

	/**
	 * Sets the field to null, so a second call does nothing.
	 */
	public void dispose() {
		if (frameBuffer != null) {
			frameBuffer.dispose();
			frameBuffer = null;
		}
	}
}
