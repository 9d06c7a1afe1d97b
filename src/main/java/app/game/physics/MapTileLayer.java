/*
 * Keeps one map chunk from a Panel on screen by tracking its chunk coordinates and a pixel offset
 * that scrolls with the view. Whenever the offset strays too far, the offset is wrapped by whole
 * tiles and the chunk is replaced. initialize must run before any render or draw, because it
 * creates buffer and quad. setChunk swaps the enabled state of the old and new chunks, may choose
 * a random mirroring, then calls renderChunk. update re-renders when dirty, records the previous
 * offset, adds the view scroll and calls shiftToCover. Touch and pick calls convert screen
 * coordinates into chunk space by way of the offset and pass along the mirroring flag.
 */
package app.game.physics;

import static app.GameConfig.mapHeight;
import static app.GameConfig.tileHeight;
import static app.GameConfig.tileWidth;
import static app.GameConfig.viewportHeight;
import static app.GameConfig.viewportWidth;
import static app.GameConfig.viewportX;
import static app.GameConfig.viewportY;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import app.RacerGame;
import app.game.Level;
import d.c.a.r.f_2;
import d.c.a.t.i_2;

/**
 * Draws the current map chunk through an off-screen buffer.
 *
 */
public class MapTileLayer {

	public boolean flipped = false;

	/**
	 * Extra pixels added to the tile size, both for the buffer's size and for the ranges
	 * drawPartial tests; a 64-wide tile gives 65.
	 */
	static public int border = 1;

	/**
	 * Grid coordinates found by flooring a position over the tile size, so negative positions give
	 * negative chunks: -10 over 64 floors to -1.
	 */
	public long chunkX, chunkY;
	public Vector2 offset = new Vector2();
	/**
	 * Offset as it stood before the latest scroll; shiftToCover moves it by the same step as
	 * offset, so the pair stays in step.
	 */
	public Vector2 lastOffset = new Vector2();
	public Matrix4 transform = new Matrix4();

	public d.c.a.r.i_2 quad;

	public i_2 bounds = new i_2(
			new float[8]);
	public i_2 texBounds = new i_2(
			new float[8]);

	/**
	 * Choose the wrap thresholds in shiftToCover and the test in isOnScreen; when both are set,
	 * sparse wins.
	 */
	public boolean sparse = false;
	public boolean wide = false;
	public RacerGame game;
	public Level parent;
	public Panel source;
	public d.c.a.r.q.c_2 buffer;
	public Element current, previous = null;

	/**
	 * Set by markDirty and cleared at the end of renderChunk; update renders again while it is
	 * set.
	 */
	public boolean dirty = false;

	public MapTileLayer(RacerGame game, Level level, Panel source, boolean sparse, boolean wide) {
		this.game = game;
		this.parent = level;
		this.source = source;

		this.sparse = sparse;
		this.wide = wide;
	}

	/**
	 * set the chunk to be drawn
	 * @param chunk the chunk to draw
	 * @param flipped whether the chunk may be drawn mirrored at random
	 */
	public void setChunk(Element chunk, boolean flipped) {

		// Mirroring is reset first, so only a selectable chunk with flipping requested can get a
		// random flip.
		previous = current;
		this.flipped = false;
		if (chunk.isSelectable() && flipped)
			this.flipped = game.getRandom().nextBoolean();
		// The outgoing chunk is enabled again, and the incoming one is disabled while this layer
		// shows it.
		if (current != null)
			current.setEnabled(true);
		current = chunk;
		if (current != null)
			current.setEnabled(false);
		markDirty();
		renderChunk();
	}

	/**
	 * Pass a touch at the given position on to the current chunk
	 * @param x
	 * @param y
	 * @return whether the chunk handled the touch
	 */
	public boolean containsPoint(float x, float y) {

		// Example: with mapHeight 480, tileHeight 64, offset.y 10 and y 100, cY is 100 + (10 -
		// 416) = -306.
		float cX = x - offset.x;
		float cY = y + (offset.y - (mapHeight - tileHeight));

		if (current != null)
			return current.onTouch(cX, cY, isFlipped());
		return false;
	}

	/**
	 * Move the layer to the chunk containing the given position
	 * @param chunkX
	 * @param chunkY
	 */
	public void moveTo(float chunkX, float chunkY) {

		// Flooring keeps positions just left of or below zero in chunk -1 rather than 0.
		this.chunkX = (long) Math.floor(chunkX / tileWidth);
		this.chunkY = (long) Math.floor(chunkY / tileHeight);

		offset.c(
				(this.chunkX * tileWidth) + source.getView().getOrigin().x,
				(this.chunkY * tileHeight) + source.getView().getOrigin().y);
		lastOffset.a(offset);
		if (current != null)
			current.setEnabled(true);
		// Flipping is allowed only away from chunk (0,0), so the origin chunk is never mirrored.
		setChunk(
				source.createElement(this.chunkX, this.chunkY),
				(this.chunkX != 0 || this.chunkY != 0));

		// May at once replace the chunk created above if the new offset is already out of range.
		shiftToCover();
	}

	/**
	 * Draw into the buffer when the player's last or current
	 * position lies inside this layer
	 */
	public void drawPartial() {

		// The names do not mean edges: left and bottom come from the player's last position
		// against lastOffset, and right and top from the current position against offset.
		float left = parent.getPlayer().getLastPosition().x - getLastOffset().x;
		float bottom = parent.getPlayer().getLastPosition().y - (mapHeight - tileHeight)
				+ getLastOffset().y;
		float right = parent.getPlayer().getPosition().x - getOffset().x;
		float top = parent.getPlayer().getPosition().y - (mapHeight - tileHeight)
				+ getOffset().y;
		// Since && binds tighter than ||, this holds when either point lies inside [0, tile size +
		// border) on both axes.
		if ((left >= 0 && left < (tileWidth + border))
				&& (bottom >= 0 && bottom < (tileHeight + border))
				|| (right >= 0 && right < (tileWidth + border))
				&& (top >= 0 && top < (tileHeight + border))) {

			f_2 graphics = d.c.a.e_2.b.d();
			// The viewport is narrowed to the buffer's size here and put back to the configured
			// one at the end of the block.
			graphics.e(0, 0, (int) tileWidth + border,
					(int) tileHeight + border);

			game.getAssets().l();
			buffer.o();
			// The value kept in transform here is passed back to the assets at the end of the
			// block.
			transform.b(game.getAssets().b());
			game.getAssets().b(quad.f);

			// The painter's begin, draw and end calls must run in this order.
			game
					.getRace()
					.getTrack()
					.getPainter()
					.beginDrawFrameBuffer();
			game
					.getRace()
					.getTrack()
					.getPainter()
					.drawFrameBuffer(left, bottom, right, top);
			game
					.getRace()
					.getTrack()
					.getPainter()
					.endDrawFrameBuffer();
			buffer.l();
			game.getAssets().o();

			graphics.e(viewportX, viewportY, viewportWidth, viewportHeight);
			game.getAssets().b(transform);
		}
	}

	/**
	 * @return the chunkX
	 */
	public long getChunkX() {
		return chunkX;
	}

	/**
	 * @return the chunkY
	 */
	public long getChunkY() {
		return chunkY;
	}

	/**
	 * @return the lastOffset
	 */
	public Vector2 getLastOffset() {
		return lastOffset;
	}

	/**
	 * @return the previous
	 */
	public Element getPreviousChunk() {
		return previous;
	}

	public Vector2 getOffset() {
		return offset;
	}

	public Element getChunk() {
		return current;
	}

	/**
	 * Move the layer's chunk position when its offset
	 * leaves the covered range and load the new chunk
	 * @return whether the chunk changed
	 */
	public final boolean shiftToCover() {
		boolean shiftX = false, shiftY = false, left = false, right = false, top = false, bottom = false;

		// Sparse loops until offset is within ±1.5 tiles on both axes, moving three tiles per pass
		// and handling vertical before horizontal. Example with tileWidth 64: offset.x -200 is
		// below -96, so chunkX rises by 3 and offset.x becomes -8, which ends the loop.
		if (sparse) {

			left = true;
			right = true;
			top = true;
			bottom = true;
			while (left || right || top || bottom) {
				left = offset.x < -(tileWidth) * 1.5f;
				right = offset.x > tileWidth * 1.5f;
				top = offset.y > tileHeight * 1.5f;
				bottom = offset.y < -(tileHeight) * 1.5f;

				if (bottom) {
					chunkY += 3;
					offset.y += tileHeight * 3;
					lastOffset.y += tileHeight * 3;
				} else if (top) {
					chunkY -= 3;
					offset.y -= tileHeight * 3;
					lastOffset.y -= tileHeight * 3;
				} else if (left) {
					chunkX += 3;
					offset.x += tileWidth * 3;
					lastOffset.x += tileWidth * 3;
				} else if (right) {
					chunkX -= 3;
					offset.x -= tileWidth * 3;
					lastOffset.x -= tileWidth * 3;
				}
				if (left || right || top || bottom) {
					// Any shift sets both flags; they are only read together below.
					shiftX = shiftY = true;
				}
			}
		} else if (wide) {

			left = true;
			right = true;
			top = true;
			bottom = true;
			while (left || right || top || bottom) {
				left = offset.x < -(tileWidth) * 2.0f;
				right = offset.x > tileWidth * 2.0f;
				top = offset.y > tileHeight * 1.5f;
				bottom = offset.y < -(tileHeight) * 1.5f;

				if (bottom) {
					chunkY += 3;
					offset.y += tileHeight * 3;
					lastOffset.y += tileHeight * 3;
				} else if (top) {
					chunkY -= 3;
					offset.y -= tileHeight * 3;
					lastOffset.y -= tileHeight * 3;
				} else if (left) {
					chunkX += 4;
					offset.x += tileWidth * 4;
					lastOffset.x += tileWidth * 4;
				} else if (right) {
					chunkX -= 4;
					offset.x -= tileWidth * 4;
					lastOffset.x -= tileWidth * 4;
				}
				if (left || right || top || bottom) {
					shiftX = shiftY = true;
				}
			}
		} else {
			// The default case runs once and moves only one axis per call, so the following
			// updates finish any remaining shift; its range is [-1, 1] tiles in x and [-1, 2]
			// tiles in y.
			left = offset.x < -(tileWidth);
			right = offset.x > tileWidth;
			top = offset.y > tileHeight * 2;
			bottom = offset.y < -(tileHeight);

			if (bottom) {
				chunkY += 3;
				offset.y += tileHeight * 3;
				lastOffset.y += tileHeight * 3;
			} else if (top) {
				chunkY -= 3;
				offset.y -= tileHeight * 3;
				lastOffset.y -= tileHeight * 3;
			} else if (left) {
				chunkX += 2;
				offset.x += tileWidth * 2;
				lastOffset.x += tileWidth * 2;
			} else if (right) {
				chunkX -= 2;
				offset.x -= tileWidth * 2;
				lastOffset.x -= tileWidth * 2;
			}
			if (left || right || top || bottom) {
				shiftX = shiftY = true;
			}
		}

		// The replacement chunk comes from source at the new coordinates; flipping follows the
		// same origin rule as moveTo.
		if (shiftX || shiftY) {
			if (current != null)
				current.setEnabled(true);
			setChunk(
					source.createElement(chunkX, chunkY),
					(chunkX != 0 || chunkY != 0));
			return true;
		}
		return false;
	}

	/**
	 * Create the buffer, camera and bounds used by this layer.
	 */
	public void initialize() {

		// Order matters: buffer and quad must exist before renderChunk, draw or isOnScreen use
		// them.
		createBuffer();
		createMesh();

		updateBounds();
	}

	public final void createMesh() {

		quad = new d.c.a.r.i_2(tileWidth, tileHeight);
		quad.a.c(tileWidth * 0.5f, tileHeight * 0.5f, 0);
		quad.a();
	}

	/**
	 * Create the {@link d.c.a.r.q.c_2} used to contain
	 * tiled graphics for this layer.  
	 */
	public final void createBuffer() {

		buffer = new d.c.a.r.q.c_2(
				Pixmap.Format.RGBA8888,
				(int) tileWidth + border,
				(int) tileHeight + border,
				false);
	}

	public final void updateBounds() {

		// A fixed rectangle from (0,0) to (tileWidth, mapHeight), stored as four x,y corner pairs
		// going counter-clockwise.
		texBounds.b()[0] = 0f;
		texBounds.b()[1] = 0f;
		texBounds.b()[2] = tileWidth;
		texBounds.b()[3] = 0f;
		texBounds.b()[4] = tileWidth;
		texBounds.b()[5] =  mapHeight;
		texBounds.b()[6] = 0f;
		texBounds.b()[7] = mapHeight;

		bounds.a(
				tileWidth * 0.5f,
				tileHeight * 0.5f);
	}

	public void markDirty() {
		this.dirty = true;
	}

	/**
	 * @return the flipped
	 */
	public boolean isFlipped() {
		return flipped;
	}

	public boolean isOnScreen() {
		// For sparse or wide layers, bounds is rebuilt at offset from the buffer's two values,
		// then rotated by the camera, and the f_2.a result against texBounds is returned. Other
		// layers count as on screen unless offset.y exceeds mapHeight.
		if (sparse || wide) {

			float width = buffer.x();
			float height = buffer.w();

			float x = offset.x;
			float y = offset.y;

			bounds.b()[0] = x;
			bounds.b()[1] = y;
			bounds.b()[2] = x + width;
			bounds.b()[3] = y;
			bounds.b()[4] = x + width;
			bounds.b()[5] = y + height;
			bounds.b()[6] = x;
			bounds.b()[7] = y + height;

			bounds.a(parent.getCameraController().getCamera().getRotation());
			return d.c.a.t.f_2.a(bounds, texBounds);
		}
		return !(offset.y > mapHeight);
	}

	public void draw() {

		// Nothing is drawn without a chunk.
		if (current != null)
			game.getAssets().a(buffer.v(), offset.x, offset.y);
	}

	public final void renderChunk() {

		buffer.o();
		f_2 graphics = d.c.a.e_2.b.d();
		graphics.e(0, 0, (int) tileWidth + border, (int) tileHeight + border);
		graphics.a(0, 0, 0, 0);
		// clear the color buffer
		graphics.s(16384);

		// The two steps applied to quad.f for a flipped chunk are repeated in reverse order, with
		// the opposite translation, after drawing.
		if (isFlipped()) {
			quad.f.a(-1, 1, 1);
			quad.f.c(-tileWidth, 0, 0);
		}

		game.getAssets().b(quad.f);
		game.getAssets().o();
		// The chunk draws itself through attach, given this layer.
		if (current != null)
			current.attach(this);

		game.getAssets().l();
		buffer.l();

		if (isFlipped()) {
			quad.f.c(tileWidth, 0, 0);
			quad.f.a(-1, 1, 1);
		}

		dirty = false;
	}

	public boolean update(float timelimit) {

		if (dirty) {
			renderChunk();
		}

		// The offset is recorded before the scroll is added, so drawPartial can compare the old
		// and new positions.
		lastOffset.a(offset);
		offset.x += source.getView().getScrollX();
		offset.y += source.getView().getScrollY();

		// True when the chunk was replaced during this update.
		return shiftToCover();
	}

	/**
	 * @param touchX
	 * @param touchY
	 * @return the index reported by the current chunk, or -1 without a chunk
	 */
	public int pickAt(float touchX, float touchY) {

		// Unlike containsPoint, relY adds offset.y with no mapHeight term: touchY 100 with
		// offset.y 10 gives 110.
		float relX = touchX - offset.x;
		float relY = touchY + offset.y;

		if (current != null)
			return current.hitIndex(relX, relY, isFlipped());

		return -1;
	}

	public void dispose() {

		// Nulling buffer makes a repeat call do nothing; initialize must run again before any
		// further render.
		if (buffer != null) {
			buffer.a();
			buffer = null;
		}
	}
}
