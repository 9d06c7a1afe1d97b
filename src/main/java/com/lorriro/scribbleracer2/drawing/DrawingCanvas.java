package com.lorriro.scribbleracer2.drawing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.undo.DrawingEditUndoManager;
import com.lorriro.scribbleracer2.drawing.undo.DrawingEditCommand;
import com.lorriro.scribbleracer2.drawing.undo.DrawingEditColorCommand;
import com.lorriro.scribbleracer2.drawing.undo.DrawingEditCircleCommand;
import com.lorriro.scribbleracer2.drawing.undo.DrawingEditRectLineCommand;
import com.lorriro.scribbleracer2.widgets.drawing.ColorSelectorListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * An Actor that manages the drawings in several layers:
 * <ol>
 * <li>Combined: the guide, background and overlay layers rendered into one frame buffer</li>
 * <li>Overlay: drawn above the other layers</li>
 * <li>Background</li>
 * <li>Active: the layer being edited. Its contents can be copied into the guide layer.</li>
 * <li>Guide: shown instead of the active layer when not editing</li>
 * </ol>
 */
public class DrawingCanvas extends Actor implements ColorSelectorListener {
	public Game game;

	public FrameBuffer combinedLayer;
	public DrawingLayer backgroundLayer, guideLayer, overlayLayer, activeLayer = null;

	public Drawing canvasInfo;

	public OrthographicCamera camera;

	public boolean editing = false, dirty = false;

	public enum Mode {
		DRAW, FILL, ERASE
	};

	public Mode mode = Mode.DRAW;

	public float drawSize = 25f, eraseSize = 25f;

	// whether the pending commands have already been applied to the active layer
	public boolean committed = false;
	public boolean multiTouch = false;
	public float tolerance = 10f; // how far a held touch may move before it counts as a stroke
	public ArrayList<Integer> pointerIds = new ArrayList<Integer>();

	// pinch and zoom handling
	public float baseZoom = 1f;
	public Vector2 startMidpoint = new Vector2();
	public Vector2 currentMidpoint = new Vector2();

	public Matrix4 transform = new Matrix4();

	// all the stuff for recording undo/redo commands, and drawing
	public DrawingEditUndoManager tool;
	public Vector2 previousPoint = new Vector2(), holdAnchor = new Vector2();
	public float holdTimer, holdDelay = 10.5f;
	public boolean newStroke = true; // to flag continuous strokes
	public Color clearColor = new Color(0, 0, 0, 0);

	public Stack<DrawingEditCommand> history = new Stack<DrawingEditCommand>();

	public DrawingCanvas(Game game, Drawing canvasInfo) {
		this.game = game;
		this.canvasInfo = canvasInfo;
		setTouchable(Touchable.disabled);

		// set up camera
		initCamera();

		// initialize tool
		tool = new DrawingEditUndoManager();

		addListener(new ActorGestureListener() {
			@Override
			public void zoom(InputEvent event, float initialDistance, float distance) {
				super.zoom(event, initialDistance, distance);

				// only zoom while the touch is still counted as a hold
				if (holdTimer > 0) {
					// Strokes from this touch were already applied to the active layer, so they
					// are stepped back before the gesture becomes a zoom.
					if (committed) { // undo all still-tentative values
						if (tool != null)
							tool.undo(true);
						committed = false;
					}

					// Runs before multiTouch is set, so the first zoom event records the scale at
					// pinch start and later events scale from that rather than compounding.
					refreshBaseZoom();
					history.clear();
					multiTouch = true;

					// Scale is relative to the pinch start and never drops below 1; e.g. baseZoom
					// 1.5 with fingers moving from 200 to 300 apart gives 1.5 * 1.5 = 2.25.
					setScale(Math.max(1f, (distance / initialDistance) * baseZoom));
					// Clamps the position to [width - width * scale, 0] so the zoomed canvas
					// always covers its own bounds; e.g. width 400 at scale 2 allows x from -400
					// to 0.
					setPosition(Math.min(0f, Math.max(getWidth() - (getWidth() * getScaleX()), getX())),
							Math.min(0f, Math.max(getHeight() - (getHeight() * getScaleY()), getY())));
				}
			}

			@Override
			public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
				super.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);

				// only pan while the touch is still counted as a hold
				if (holdTimer > 0) {
					// (0, 0) means "not yet set"; touchUp resets it once every tracked pointer is
					// lifted.
					if (startMidpoint.x == 0 && startMidpoint.y == 0) { // only set it once for the entire pinch action
						startMidpoint.set(((initialPointer1.x + initialPointer2.x) * 0.5f), ((initialPointer1.y + initialPointer2.y) * 0.5f));
					}

					refreshBaseZoom();

					currentMidpoint.set(((pointer1.x + pointer2.x) * 0.5f), ((pointer1.y + pointer2.y) * 0.5f));
					// The midpoint offset is multiplied by the current scale, then clamped to the
					// same range as in zoom.
					setPosition(Math.min(0f, Math.max(getWidth() - (getWidth() * getScaleX()), getX() + ((currentMidpoint.x - startMidpoint.x) * getScaleX()))),
							Math.min(0f, Math.max(getHeight() - (getHeight() * getScaleY()), getY() + ((currentMidpoint.y - startMidpoint.y) * getScaleY()))));
				}
			}
		});

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Local coordinates are mapped back to the parent via x * scale + position; the
				// touch must land strictly inside the canvas bounds. Only the first pointer draws,
				// and only when no pinch is in progress.
				if (x * getScaleX() + getX() > 0 && x * getScaleX() + getX() < getWidth() && y * getScaleY() + getY() > 0 && y * getScaleY() + getY() < getHeight()
						&& !multiTouch && pointer == 0) {
					// Each new touch restarts the hold window. While holdTimer > 0, strokeAt only
					// queues commands in history, so a pinch that starts during the hold can
					// discard them instead of leaving marks.
					holdTimer = holdDelay; // not sure if holding or not, so need to wait it out (to handle zoom properly)

					// flood fills are handled on up
					if (getMode() != Mode.FILL) {
						strokeAt(x, y, newStroke);
						newStroke = false;
					}
				}

				// Always claims the touch so that touchDragged and touchUp keep arriving for this
				// pointer.
				return true;
			}


			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (x * getScaleX() + getX() > 0 && x * getScaleX() + getX() < getWidth() && y * getScaleY() + getY() > 0 && y * getScaleY() + getY() < getHeight()
						&& !multiTouch && pointer == 0 && getMode() != Mode.FILL) { // don't want fill on drag, only on touch end
					strokeAt(x, y, newStroke);
					newStroke = false;
				}

				// Pointers are only tracked while multiTouch is set; multiTouch ends when the last
				// tracked pointer is lifted.
				if (multiTouch && !pointerIds.contains(pointer)) { // track every pointer of the multi-touch
					pointerIds.add(pointer);
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);

				if (multiTouch) {
					int pos = pointerIds.indexOf(pointer);
					if (pos >= 0)
						pointerIds.remove(pos);
					if (pointerIds.size() == 0) {
						multiTouch = false;
						startMidpoint.set(0, 0); // reset it for touch down on scale
					}
				} else if(x * getScaleX() + getX() > 0 && x * getScaleX() + getX() < getWidth() && y * getScaleY() + getY() > 0 && y * getScaleY() + getY() < getHeight()
						&& getMode() == Mode.FILL) {
					// Clearing the hold makes strokeAt apply the fill at once instead of queueing
					// it.
					holdTimer = 0f;
					strokeAt(x, y, true);
				} else if (!committed && activeLayer != null) { // a quick tap that was never committed
					if(tool != null)
						tool.increaseUndoIndex();
					committed = true;

					// need to process all the commands in the pipeline
					Iterator<DrawingEditCommand> ite = history.iterator();
					activeLayer.beginPaintShapeBulk();
					while(ite.hasNext()) {
						ite.next().execute(activeLayer, true);
					}
					activeLayer.endPaintShapeBulk();
					history.clear();
				}

				// Resets stroke state so the next touchDown starts a fresh, uncommitted stroke.
				newStroke = true;
				committed = false;
			}
		});
	}

	/**
	 * The base zoom is used to calculate the scale during pinches and multi-touches.
	 * It is only refreshed while no multi-touch is in progress.
	 */
	public final void refreshBaseZoom() {
		// During a pinch, baseZoom stays fixed at the scale it had when the pinch began.
		if (!multiTouch)
			baseZoom = getScaleX();
	}

	/**
	 * Copy the active layer into the guide layer without disposing it.
	 */
	public void copyFromEditLayer() {
		if (activeLayer != null) {
			// The active layer stays alive, so editing can continue after the copy.
			guideLayer.copyFrom(activeLayer);

			// The copy counts as saving the edits, so the canvas no longer reports changes.
			dirty = false;
		}
	}

	/**
	 * Renders the guide, background and overlay layers into the combined frame buffer
	 * and disposes of the layers afterwards.
	 */
	public void createCombined() {
		if (combinedLayer != null) {
			// Each call builds a new frame buffer, so the previous one is released first.
			combinedLayer.dispose();
		}

		// create the layer to write on
		combinedLayer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) canvasInfo.getSettings().getDrawingSize().x, (int) canvasInfo.getSettings().getDrawingSize().y, false);

		// Loads any layer that is null; the layers are disposed at the end of this method, so each
		// call reloads them.
		prepareLayers(false);

		combinedLayer.begin();
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The shared projection is saved here and restored at the end, after the combined buffer
		// has been drawn in the level's coordinates.
		transform.set(game.getSpriteBatch().getProjectionMatrix()); // save it
		game.getSpriteBatch().setProjectionMatrix(camera.combined); // transform to level's size
		// Flips y and shifts by the buffer height before drawing into the frame buffer.
		game.getSpriteBatch().getProjectionMatrix().scale(1f, -1f, 0f);
		game.getSpriteBatch().getProjectionMatrix().translate(0f, -combinedLayer.getHeight(), 0f);

		game.getSpriteBatch().begin();
		// Guide first, then background, then overlay, matching the order used in draw.
		getPaintLayer().draw();
		getOutlineLayer().draw();
		getOverlayLayer().draw();
		game.getSpriteBatch().end();

		// transform back
		game.getSpriteBatch().getProjectionMatrix().scale(1f, -1f, 0f);
		game.getSpriteBatch().getProjectionMatrix().translate(0f, combinedLayer.getHeight(), 0f);
		combinedLayer.end();
		game.getSpriteBatch().setProjectionMatrix(transform); // change back

		game.getGoogleAnalytics().trackDebug("disposeLayersFromCreateCombined");
		// Only the combined frame buffer survives this call.
		disposeLayers();
	}

	/**
	 * Disposes of all the layers used by this canvas
	 */
	public void dispose() {
		game.getGoogleAnalytics().trackDebug("DrawingCanvasDispose");

		if (combinedLayer != null) {
			combinedLayer.dispose();
			combinedLayer = null;
		}

		if (backgroundLayer != null) {
			backgroundLayer.dispose();
			backgroundLayer = null;
		}

		if (guideLayer != null) {
			guideLayer.dispose();
			guideLayer = null;
		}

		if(activeLayer != null) {
			activeLayer.dispose();
			activeLayer = null;
		}
		
		tool.dispose();

		if (overlayLayer != null) {
			overlayLayer.dispose();
			overlayLayer = null;
		}
	}

	/**
	 * Disposes of the background, guide, overlay and active layers.
	 */
	public void disposeLayers() {
		game.getGoogleAnalytics().trackDebug("disposeLayers");

		if (backgroundLayer != null) {
			backgroundLayer.dispose();
			backgroundLayer = null;
		}

		if (guideLayer != null) {
			guideLayer.dispose();
			guideLayer = null;
		}

		if (overlayLayer != null) {
			overlayLayer.dispose();
			overlayLayer = null;
		}

		if(activeLayer != null) {
			activeLayer.dispose();
			activeLayer = null;
		}
	}

	/**
	 * Resets the display of this group, zoom mode, etc. when ending
	 * an edit
	 */
	public void endEditing() {
		setTouchable(Touchable.disabled);
		editing = false;
		addAction(Actions.scaleTo(1f, 1f, 0.1f));
		addAction(Actions.moveTo(0, 0));

		// The combined frame buffer is not disposed here, only the tool and the layers.
		tool.dispose();

		game.getGoogleAnalytics().trackDebug("disposeLayersFromEndEditing");
		disposeLayers();
	}

	/**
	 * @return The frame buffer holding the combined guide, background and overlay layers
	 */
	public FrameBuffer getCombinedFrameBuffer() {
		return combinedLayer;
	}

	/**
	 * @return The layer that is drawn on top of everything else.
	 */
	public DrawingLayer getOverlayLayer() {
		return overlayLayer;
	}

	/**
	 * @return The draw mode this screen is currently in
	 */
	public Mode getMode() {
		return mode;
	}

	/**
	 * @return The background layer
	 */
	public DrawingLayer getOutlineLayer() {
		return backgroundLayer;
	}

	/**
	 * @return The layer that the active layer is copied into
	 */
	public DrawingLayer getPaintLayer() {
		return guideLayer;
	}

	/**
	 * @return The undo manager used by this canvas
	 */
	public DrawingEditUndoManager getUndoManager() {
		return tool;
	}

	/**
	 * Create and zoom the camera to show the entire drawing
	 */
	public final void initCamera() {
		// create camera
		camera = new OrthographicCamera((int) canvasInfo.getSettings().getDrawingSize().x, (int) canvasInfo.getSettings().getDrawingSize().y);
		// Centering the camera on the drawing makes its view span from 0 to the full width and
		// height; e.g. 1024 x 768 centers at (512, 384). Sizes are truncated to ints.
		camera.position.set((int) (canvasInfo.getSettings().getDrawingSize().x * 0.5f), (int) (canvasInfo.getSettings().getDrawingSize().y * 0.5f), 0);
		camera.update();
	}

	/**
	 * Checks to see if the drawing on this canvas may have been changed.
	 * @return <b>True</b> if the drawing has been touched in some manner, <b>False</b> otherwise
	 */
	public boolean isSaveAvailable () {
		return dirty;
	}

	/**
	 * Undo the last step in the commands.  If there is no
	 * last step, nothing happens.
	 */
	public void undo() {
		if (tool != null && tool.isUndoAvailable())
			tool.undo();
	}

	/**
	 * Redo the last step in the undos.  If there is no
	 * last step, nothing happens.
	 */
	public void redo() {
		if (tool != null && tool.isRedoAvailable())
			tool.redo();
	}

	/**
	 * Prepare the layered textures to be used.  If for editing, the
	 * active layer will be created and ready for painting.
	 * @param forEdit If <b>true</b>, an active layer will be created, if not
	 * already created.  If <b>false</b>, no active layer will be created.
	 */
	public void prepareLayers(boolean forEdit) {
		// create layers
		backgroundLayer = loadLayer(backgroundLayer, canvasInfo.getOutlinePath(), false);
		guideLayer = loadLayer(guideLayer, canvasInfo.getPaintPath(), false);
		overlayLayer = loadLayer(overlayLayer, canvasInfo.getFixPath(), true);

		if(forEdit) {
			game.getGoogleAnalytics().trackDebug("prepareLayersForEdit");
			// An existing active layer is reused with its contents.
			if (activeLayer == null) {
				activeLayer = new DrawingLayer(game, canvasInfo.getSettings());
				activeLayer.setUndoManager(tool);
			}
		} else
			game.getGoogleAnalytics().trackDebug("prepareLayers");

	}

	/**
	 * Sets the background layer of this screen.  If a layer is sent in, its contents are
	 * copied into the background layer; otherwise the default background is loaded.
	 * @param bg The layer whose contents will be copied into the background layer.
	 */
	public void copyOutlineLayer(DrawingLayer bg) {
		if(bg != null) {
			// With no path, a missing layer is created blank; an existing background layer is
			// reused, and copyFrom replaces its contents with bg's.
			backgroundLayer = loadLayer(backgroundLayer, null, false); // this won't dispose if the layer is null
			backgroundLayer.copyFrom(bg);
		} else
			backgroundLayer = loadLayer(backgroundLayer, canvasInfo.getInstantOutlinePath(), true);
	}

	/**
	 * Creates a layer if it is null and loads the texture at the given path into it.
	 * @param layer The DrawingLayer in which to load the layer.  If null, it will be created using the canvasInfo's settings.
	 * @param path The path to the texture, null if there isn't a texture. If an existing layer is sent in, 
	 * nothing will be done and the layer returned.  
	 * @param internal Selects which of the two file lookups is used for the path
	 * @return The layer sent in, or a new layer if the layer was null.
	 */
	public final DrawingLayer loadLayer(DrawingLayer layer, String path, boolean internal) {
		// An existing layer is returned unchanged and the path is ignored.
		if(layer == null) {
			layer = new DrawingLayer(game, canvasInfo.getSettings());
			if(path != null) {
				try {
					FileHandle file = internal ? Gdx.files.internal(path) : Gdx.files.local(path);
					// If the file cannot be read, the exception is ignored and the new layer is
					// returned without the image.
					Pixmap pixmap = new Pixmap(file);
					layer.initWithPixmap(pixmap);
					pixmap.dispose(); // no longer need this
				} catch(Exception e) {}
			}
		}

		return layer;
	}

	/**
	 * Sets the mode, which determines what the canvas will do when it senses a drawing action.
	 * @param mode The new mode.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// The hold only counts down outside a pinch, so zoom and pinch keep acting for the whole
		// gesture.
		if(holdTimer > 0 && !multiTouch)
			holdTimer -= delta;

		if(editing && activeLayer != null)
			activeLayer.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

		// draw the layers
		if (editing) { // draw the working active layer
			if (activeLayer != null) {
				// Every layer is stretched to the scaled actor size, so zoom only changes position
				// and scale, never the layer textures.
				batch.draw(activeLayer.getColorBufferTexture(), getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleY());
			}
		} else {
			if (guideLayer != null) {
				batch.draw(guideLayer.getColorBufferTexture(), getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleY());
			}
		}

		if (backgroundLayer != null) {
			batch.draw(backgroundLayer.getColorBufferTexture(), getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleY());
		}

		if (overlayLayer != null) {
			batch.draw(overlayLayer.getColorBufferTexture(), getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleY());
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if(isTouchable())
			return this;

		return super.hit(x, y, touchable);
	}

	@Override
	public void onColorSelected(Color color) {
		fillActiveLayer(color);
	}

	/**
	 * Begins editing this drawing canvas.  The active layer is created if needed, built from the
	 * guide layer and filled with the given color.
	 * @param color The current color of the drawing tool, to fill up the active layer
	 */
	public void startEditing(Color color) {
		prepareLayers(true); // create layers ready to edit

		// The active layer starts as a copy of the guide layer, so edits continue from the last
		// save.
		activeLayer.copyFrom(guideLayer); // build off something, even if it's nothing!

		dirty = false;

		// The undo manager is bound to the new active layer and its earlier commands are cleared
		// before the first frame starts.
		tool.initLayer(game, canvasInfo, activeLayer);
		tool.clear();
		tool.increaseUndoIndex();

		// Done after the undo manager is set up; the fill is not recorded as a command.
		fillActiveLayer(color);
		editing = true;
	}

	/**
	 * Sets the size of the drawing tool's nib.
	 * @param size The radius size of the nib
	 */
	public void setBrushSize(float size) {
		drawSize = size;
	}

	/**
	 * Sets the size of the erasing tool's nib.
	 * @param size The radius size of the nib
	 */
	public void setEraseSize(float size) {
		eraseSize = size;
	}

	/**
	 * The paint action--draws the correct thing based on the current mode, scaled
	 * to fit the active layer.  While the touch still counts as a hold, the commands are
	 * only recorded and applied once the hold ends.
	 * @param x
	 * @param y
	 */
	public final void strokeAt(float x, float y, boolean newStroke) {
		if (activeLayer != null) {
			// Converts canvas units to layer pixels; e.g. a 1024-wide layer shown 512 wide gives
			// scale 2.
			float scale = activeLayer.getWidth() / getWidth(); // from canvas size to layer size

			// a touch that moves too far from where it started is no longer a hold
			if (holdTimer > 0) {
				if (newStroke) {
					holdAnchor.set(x, y);
				} else {
					// Movement is compared in layer pixels; with scale 2 and tolerance 10, moving
					// more than 5 canvas units ends the hold.
					if (Math.abs((holdAnchor.x * scale) - (x * scale)) > tolerance || Math.abs((holdAnchor.y * scale) - (y * scale)) > tolerance)
						holdTimer = 0; // start the drawing happening
				}
			}

			if(!activeLayer.isWaitingForFloodFill()) {
				// First call after the hold ends: replays everything queued during the hold, once,
				// and marks the touch committed so later points draw directly.
				if(!committed && (holdTimer <= 0)) {
					if(tool != null)
						tool.increaseUndoIndex();
					committed = true;

					// need to process all the commands in the pipeline
					Iterator<DrawingEditCommand> ite = history.iterator();
					activeLayer.beginPaintShapeBulk();
					while(ite.hasNext()) {
						ite.next().execute(activeLayer, true);
					}
					activeLayer.endPaintShapeBulk();
					history.clear();
				}
				
				dirty = true;
				if(mode == Mode.DRAW) {
					if(!newStroke) {
						if(!committed)
							history.push(new DrawingEditRectLineCommand(previousPoint.x * scale, previousPoint.y * scale, x * scale, y * scale, drawSize * scale * 2f, 0));
						else
							activeLayer.paintLine(previousPoint.x * scale, previousPoint.y * scale, x * scale, y * scale, drawSize * scale * 2f, true);
					} else {
						if(!committed)
							history.push(new DrawingEditColorCommand(activeLayer.getColor(), 0));
						else
							tool.captureColor(activeLayer.getColor());
					}

					// this is used to give the start of a stroke if not dragged, and to fill the space when the pen is flicked
					if(!committed)
						history.push(new DrawingEditCircleCommand(x * scale, y * scale, drawSize * scale, 0));
					else
						activeLayer.paintCircle(x * scale, y * scale, drawSize * scale, true);
				} else if(mode == Mode.FILL) {
					if(newStroke) { // inline with up event
						if(!committed)
							history.push(new DrawingEditColorCommand(activeLayer.getColor(), 0));
						else
							tool.captureColor(activeLayer.getColor());

						// The fill is applied straight to the active layer in both branches,
						// bounded by the background and overlay layers.
						activeLayer.fill(x * scale, y * scale, backgroundLayer, overlayLayer);
					}
				
				} else if(mode == Mode.ERASE) {
					if(!newStroke) {
						if(!committed) { // switch to the clear color for the erase, then back to the current one
							history.push(new DrawingEditColorCommand(clearColor, 0));
							history.push(new DrawingEditRectLineCommand(previousPoint.x * scale, previousPoint.y * scale, x * scale, y * scale, eraseSize * scale * 2f, 0));
							history.push(new DrawingEditColorCommand(activeLayer.getColor(), 0));
						} else
							activeLayer.eraseLine(previousPoint.x * scale, previousPoint.y * scale, x * scale, y * scale, eraseSize * scale * 2f, true);
					} else {
						if(!committed)
							history.push(new DrawingEditColorCommand(activeLayer.getColor(), 0));
						else
							tool.captureColor(activeLayer.getColor());
					}

					// this is used to give the start of a stroke if not dragged, and to fill the space when the pen is flicked
					if(!committed) { // switch to the clear color for the erase, then back to the current one
						history.push(new DrawingEditColorCommand(clearColor, 0));
						history.push(new DrawingEditCircleCommand(x * scale, y * scale, eraseSize * scale, 0));
						history.push(new DrawingEditColorCommand(activeLayer.getColor(), 0));
					} else
						activeLayer.erase(x * scale, y * scale, eraseSize * scale, true);
				}

				// Kept in canvas units; each use multiplies it by scale again.
				previousPoint.set(x, y);
			}
		}
	}

	/**
	 * Fills the active layer with the provided color, without recording it as a command.
	 * @param color The color with which to fill the active layer.
	 */
	public void fillActiveLayer(Color color) {
		if (activeLayer != null)
			activeLayer.setColor(color, false);
	}

	// static accessors for the canvas state
	public static float getHoldTimer(DrawingCanvas canvas) {
		return canvas.holdTimer;
	}
	public static boolean isCommitted(DrawingCanvas canvas) {
		return canvas.committed;
	}
	public static Mode getMode(DrawingCanvas canvas) {
		return canvas.getMode();
	}
	public static boolean isNewStroke(DrawingCanvas canvas) {
		return canvas.newStroke;
	}
	public static ArrayList getPointerIds(DrawingCanvas canvas) {
		return canvas.pointerIds;
	}
	public static DrawingLayer getActiveLayer(DrawingCanvas canvas) {
		return canvas.activeLayer;
	}
	public static DrawingEditUndoManager getTool(DrawingCanvas canvas) {
		return canvas.getUndoManager();
	}
	/**
	 * Setters return the value they store.
	 */
	public static float setHoldTimer(DrawingCanvas canvas, float value) {
		canvas.holdTimer = value;
		return value;
	}
	public static boolean setNewStroke(DrawingCanvas canvas, boolean value) {
		canvas.newStroke = value;
		return value;
	}
	public static boolean setCommitted(DrawingCanvas canvas, boolean value) {
		canvas.committed = value;
		return value;
	}
	public static void refreshBaseZoom(DrawingCanvas canvas) {
		canvas.refreshBaseZoom();
	}
	public static Stack getHistory(DrawingCanvas canvas) {
		return canvas.history;
	}
	public static boolean isMultiTouch(DrawingCanvas canvas) {
		return canvas.multiTouch;
	}
	public static boolean setMultiTouch(DrawingCanvas canvas, boolean value) {
		canvas.multiTouch = value;
		return value;
	}
	public static float getBaseZoom(DrawingCanvas canvas) {
		return canvas.baseZoom;
	}
	public static Vector2 getStartMidpoint(DrawingCanvas canvas) {
		return canvas.startMidpoint;
	}
	public static Vector2 getCurrentMidpoint(DrawingCanvas canvas) {
		return canvas.currentMidpoint;
	}
	public static float getHoldDelay(DrawingCanvas canvas) {
		return canvas.holdDelay;
	}
	static public void paintAt(DrawingCanvas canvas, float x, float y, boolean newStroke) {
		canvas.strokeAt(x, y, newStroke);
	}
}
