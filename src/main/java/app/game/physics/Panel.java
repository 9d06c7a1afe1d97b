/*
 * Base for a screen panel that owns an array of MapTileLayer children, a TrailPhysics view and an
 * ObjectGroupManager painter built from the level. init must run first: it loads assets, creates
 * layers, creates the view and initialises the painter, since update, render, contains and indexAt
 * read children and view without null checks. Each update advances the view, rebuilds three
 * matrices from the view's getMinSpeed value, updates every child and hands the changed ones to
 * the painter. render draws the partial pass, then the full pass, flushes the level's batch and
 * lets the painter draw. Hit tests combine child coverage with the painter's track check, and
 * findSnapPoint builds on them.
 */
package app.game.physics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import app.GameConfig;
import app.RacerGame;
import app.game.Level;
import app.game.track.ObjectGroupManager;

public abstract class Panel {

	/**
	 * Nothing here assigns it; subclasses fill it, and only release tolerates it still being null.
	 */
	public MapTileLayer[] children;
	public RacerGame game;
	public Level stage;
	/**
	 * Assigned in init from createView; update, pause, restart, onShow and onHide dereference it,
	 * so they need init first.
	 */
	public TrailPhysics view;
	/**
	 * findSnapPoint returns this same instance on every call, so a result kept by a caller changes
	 * on the next call.
	 */
	public Vector2 touchPoint = new Vector2();
	/**
	 * Reused by every probe in findSnapPoint.
	 */
	public Vector3 scratch = new Vector3();
	public ObjectGroupManager painter;
	/**
	 * All three are rebuilt on every update: transform lifts its vertical pivot by worldHeight -
	 * height, which baseTransform and inverseTransform do not, and inverseTransform uses the
	 * negated getMinSpeed value.
	 */
	public Matrix4 baseTransform = new Matrix4();
	public Matrix4 transform = new Matrix4();
	public Matrix4 inverseTransform = new Matrix4();
	public Matrix4 combinedTransform = new Matrix4();

	public Panel(RacerGame game, Level stage) {
		this.game = game;
		this.stage = stage;
		// Built in the constructor so the painter exists before init calls init2 on it.
		painter = new ObjectGroupManager(stage);
	}

	public abstract Element createElement(long access, long author);
	public boolean isFocusable() {
		return true;
	}
	public void update(float delta) {
		view.update(delta);
		// This runs before transform is rebuilt below, so combinedTransform receives transform as
		// the previous update left it.
		combinedTransform.b(transform);
		baseTransform.a();
		// The pivot is the screen centre: offsets of half width and half height go in before the
		// getMinSpeed step and are negated after it, e.g. width 800 and height 480 give 400, 240
		// and then -400, -240.
		baseTransform.c(GameConfig.width * 0.5f, GameConfig.height * 0.5f, 0);
		baseTransform.a(0, 0, 1, getView().getMinSpeed());
		baseTransform.c(-GameConfig.width * 0.5f, -GameConfig.height * 0.5f, 0);
		transform.a();
		// Same pattern with the vertical pivot raised by worldHeight - height, e.g. height 480 and
		// worldHeight 600 give 240 + 120 = 360.
		transform.c(GameConfig.width * 0.5f, (GameConfig.height * 0.5f) + (GameConfig.worldHeight - GameConfig.height), 0);
		transform.a(0, 0, 1, getView().getMinSpeed());
		transform.c((-GameConfig.width * 0.5f), (-GameConfig.height * 0.5f) - (GameConfig.worldHeight - GameConfig.height), 0);
		inverseTransform.a();
		inverseTransform.c(GameConfig.width * 0.5f, (GameConfig.height * 0.5f) , 0);
		// Negated getMinSpeed value around the unshifted screen-centre pivot used by
		// baseTransform.
		inverseTransform.a(0, 0, 1, -getView().getMinSpeed());
		inverseTransform.c((-GameConfig.width * 0.5f), (-GameConfig.height * 0.5f), 0);
		// The reset comes after all three matrices have read getMinSpeed, so this frame's matrices
		// use the value from before the reset.
		if (view.isMoving()) {
			view.onReset();
		}
		// Only children whose update returns true become new painter segments; painter.update2
		// then runs once per frame after all of them.
		for (int i = 0; i < children.length; ++i) {
			if (children[i].update(delta)) {
				painter.newSegment2(children[i]);
			}
		}
		painter.update2(delta);

	}
	public abstract Element[] createElements();
	public boolean isModal() {
		return false;
	}
	/**
	 * Once one child contains the point, the short-circuit skips containsPoint for the remaining
	 * children.
	 */
	public boolean contains(float localX, float localY) {
		boolean isHit = false;
		for (int i = 0; i < children.length; ++i) {
			if (isHit || children[i].containsPoint(localX, localY)) {
				isHit = true;
			}
		}
		// A point counts only if some child covers it and the painter puts it on the track, with y
		// flipped as worldHeight - localY, e.g. worldHeight 600 and localY 100 ask about y 500.
		if (isHit &&getPainter().isPositionOnTrack2(localX, GameConfig.worldHeight - localY)) {
			return true;
		}
		return false;
	}
	public abstract TrailPhysics createView();
	public void render() {
		// Order: partial pass, full pass, a flush of the level's batch, then painter.draw2 after
		// all child drawing.
		beginFrame();
		endUpdate();
		stage.getRenderer().getBatch().flush();
		painter.draw2();
	}
	/**
	 * Full draw pass over the children that report isOnScreen.
	 */
	public void endUpdate() {
		for (int i = 0; i < children.length; ++i) {
			if (children[i].isOnScreen()) {
				children[i].draw();
			}
		}
	}
	public void beginFrame() {
		// The partial pass runs only while the level's renderer enables it, and only for on-screen
		// children.
		if (stage.getRenderer().isPartialDrawEnabled()) {
			for (int i = 0; i < children.length; ++i) {
				if (children[i].isOnScreen()) {
					children[i].drawPartial();
				}
			}
		}
	}
	public Matrix4 getTransform() {
		return transform;
	}
	public Matrix4 getCombinedTransform() {
		return combinedTransform;
	}
	public TrailPhysics getView() {
		return view;
	}
	public ObjectGroupManager getPainter() {
		return painter;
	}
	public Matrix4 getBaseTransform() {
		return baseTransform;
	}
	public Matrix4 getInverseTransform() {
		return inverseTransform;
	}
	public void init() {
		// Assets first, then layers, then the view, then the painter; update and render rely on
		// all four steps having run.
		loadAssets();
		createLayers();
		view = createView();
		painter.init2();
	}
	public void pause() {
		view.pause();
	}
	public void reload() {
		// Repeats only the asset and layer steps of init; view and painter are kept.
		loadAssets();
		createLayers();
	}
	public void restart() {
		// View and painter are reset first, then onExit runs before onEnter so a subclass tears
		// down before it sets up again.
		view.restart();
		painter.restart();
		onExit();
		onEnter();
	}
	public void onShow() {
		view.startBraking();
	}
	public void onHide() {
		view.stopBraking();
	}
	public void release() {
		// The null check lets release run even when children was never filled; the painter is
		// disposed either way.
		if(null != children) {
			for (int i = 0, l = children.length; i < l; i++) {
				children[i].dispose();
			}
		}
		painter.dispose2();
	}
	public int indexAt(float localX, float localY) {
		int selected = -1;
		// The first child whose pickAt gives something other than -1 wins; later children are not
		// asked, and -1 comes back when none match.
		for (int i = 0; i < children.length; ++i) {
			if (selected == -1) {
				// y is lowered by worldHeight - height before asking, e.g. worldHeight 600 and
				// height 480 turn y 300 into 180.
				selected = children[i].pickAt(localX, localY - (GameConfig.worldHeight - GameConfig.height));
			}
		}
		return selected;
	}
	/**
	 * Finds the nearest covered spot along the row (or, failing that, the column) of the given point
	 * and returns the middle of that covered run, clamped to the given margins; null if none is found.
	 */
	public Vector2 findSnapPoint(float x, float y, float left, float right, float bottom, float top) {
		// -1 marks a side where no covered column was found.
		int leftX = -1;
		int rightX = -1;
		// Both scans start at (int) x, the left one stopping before 0 and the right one before
		// width; each probe goes through scratch with the camera matrix before contains is asked
		// about it.
		for (int i = (int) x; i > 0; --i) {
			scratch.c(i, y, 0);
			scratch.a(stage.getCamera().getMatrix());
			if (contains(scratch.x, scratch.y)) {
				leftX = i;
				break;
			}
		}
		for (int i = (int) x; i < GameConfig.width; ++i) {
			scratch.c(i, y, 0);
			scratch.a(stage.getCamera().getMatrix());
			if (contains(scratch.x, scratch.y)) {
				rightX = i;
				break;
			}
		}
		if (rightX != -1 && leftX != -1) {
			// Ties go to the right. If x itself is covered, both scans stop at (int) x, the
			// distances are equal and the right branch runs.
			if (Math.abs(leftX - x) < Math.abs(rightX - x)) {
				for (int i = leftX; i > 0; --i) {
					scratch.c(i, y, 0);
					scratch.a(stage.getCamera().getMatrix());
					if (!contains(scratch.x, scratch.y)) {
						// i is the first uncovered column left of leftX, so the result is i + 1 +
						// (leftX - i) / 2, e.g. leftX 50 and a gap at 40 give 40 + 6 = 46.
						float outset = 1 + (leftX - i) * 0.5f;
						scratch.c(i + outset, y, 0);
						// x is clamped to [left, width - right] and y to [bottom, worldHeight -
						// top], then scratch and the camera matrix are used once more before
						// touchPoint takes scratch's x and y.
						scratch.c(Math.min(GameConfig.width - right, Math.max(left, scratch.x)), Math.min(GameConfig.worldHeight - top, Math.max(bottom, scratch.y)), 0);
						scratch.a(stage.getCamera().getMatrix());
						touchPoint.c(scratch.x, scratch.y);
						return touchPoint;
					}
				}
			} else {
				// If the covered run reaches the edge, this loop ends without returning, the other
				// side is not tried and the method returns null.
				for (int i = rightX; i < GameConfig.width; ++i) {
					scratch.c(i, y, 0);
					scratch.a(stage.getCamera().getMatrix());
					if (!contains(scratch.x, scratch.y)) {
						// Midpoint of the covered run from rightX to i - 1, e.g. rightX 50 and the
						// first gap at 60 give 50 + 9 * 0.5 = 54.5.
						scratch.c(rightX + (i - 1 - rightX) * 0.5f, y, 0);
						scratch.c(Math.min(GameConfig.width - right, Math.max(left, scratch.x)), Math.min(GameConfig.worldHeight - top, Math.max(bottom, scratch.y)), 0);
						scratch.a(stage.getCamera().getMatrix());
						touchPoint.c(scratch.x, scratch.y);
						return touchPoint;
					}
				}
			}
		} else {
			// Only one side has a covered column, so that side's run is used with the same
			// midpoint rules.
			if (rightX != -1) {
				for (int i = rightX ; i < GameConfig.width; ++i) {
					scratch.c(i, y, 0);
					scratch.a(stage.getCamera().getMatrix());
					if (!contains(scratch.x, scratch.y)) {
						scratch.c(rightX + (i - 1 - rightX) * 0.5f, y, 0);
						scratch.c(Math.min(GameConfig.width - right, Math.max(left, scratch.x)), Math.min(GameConfig.worldHeight - top, Math.max(bottom, scratch.y)), 0);
						scratch.a(stage.getCamera().getMatrix());
						touchPoint.c(scratch.x, scratch.y);
						return touchPoint;
					}
				}
			} else if (leftX != -1) {
				for (int i = leftX; i > 0; --i) {
					scratch.c(i, y, 0);
					scratch.a(stage.getCamera().getMatrix());
					if (!contains(scratch.x, scratch.y)) {
						float outset = 1 + (leftX - i) * 0.5f;
						scratch.c(i + outset, y, 0);
						scratch.c(Math.min(GameConfig.width - right, Math.max(left, scratch.x)), Math.min(GameConfig.worldHeight - top, Math.max(bottom, scratch.y)), 0);
						scratch.a(stage.getCamera().getMatrix());
						touchPoint.c(scratch.x, scratch.y);
						return touchPoint;
					}
				}
			} else {
				// Nothing covered on this row: search the column instead.
				int topY = -1;
				int bottomY = -1;
				for (int i = (int) y; i > 0; --i) {
					scratch.c(x, i, 0);
					scratch.a(stage.getCamera().getMatrix());
					if (contains(scratch.x, scratch.y)) {
						topY = i;
						break;
					}
				}
				// The column scan mirrors the row scan over y from 1 up to worldHeight - 1,
				// including the tie rule that favours bottomY.
				for (int i = (int) y; i < GameConfig.worldHeight; ++i) {
					scratch.c(x, i, 0);
					scratch.a(stage.getCamera().getMatrix());
					if (contains(scratch.x, scratch.y)) {
						bottomY = i;
						break;
					}
				}
				if (bottomY != -1 && topY != -1) {
					if (Math.abs(topY - y) < Math.abs(bottomY - y)) {
						for (int i = topY; i > 0; --i) {
							scratch.c(x, i, 0);
							scratch.a(stage.getCamera().getMatrix());
							if (!contains(scratch.x, scratch.y)) {
								// Same offset as the row case, e.g. topY 30 and a gap at 20 give
								// 20 + 6 = 26.
								float outset = 1 + (topY - i) * 0.5f;
								scratch.c(x, i + outset, 0);
								scratch.c(Math.min(GameConfig.width - right, Math.max(left, scratch.x)), Math.min(GameConfig.worldHeight - top, Math.max(bottom, scratch.y)), 0);
								scratch.a(stage.getCamera().getMatrix());
								touchPoint.c(scratch.x, scratch.y);
								return touchPoint;
							}
						}
					} else {
						for (int i = bottomY; i < GameConfig.worldHeight; ++i) {
							scratch.c(x, i, 0);
							scratch.a(stage.getCamera().getMatrix());
							if (!contains(scratch.x, scratch.y)) {
								// Midpoint of the covered run from bottomY to i - 1, e.g. bottomY
								// 100 and the first gap at 110 give 104.5.
								scratch.c(x, bottomY + (i - 1 - bottomY) * 0.5f, 0);
								scratch.c(Math.min(GameConfig.width - right, Math.max(left, scratch.x)), Math.min(GameConfig.worldHeight - top, Math.max(bottom, scratch.y)), 0);
								scratch.a(stage.getCamera().getMatrix());
								touchPoint.c(scratch.x, scratch.y);
								return touchPoint;
							}
						}
					}
				} else {
					if (topY != -1) {
						for (int i = topY; i > 0; --i) {
							scratch.c(x, i, 0);
							scratch.a(stage.getCamera().getMatrix());
							if (!contains(scratch.x, scratch.y)) {
								float outset = 1 + (topY - i) * 0.5f;
								scratch.c(x, i + outset, 0);
								scratch.c(Math.min(GameConfig.width - right, Math.max(left, scratch.x)), Math.min(GameConfig.worldHeight - top, Math.max(bottom, scratch.y)), 0);
								scratch.a(stage.getCamera().getMatrix());
								touchPoint.c(scratch.x, scratch.y);
								return touchPoint;
							}
						}
					} else if (bottomY != -1) {
						for (int i = bottomY; i < GameConfig.worldHeight; ++i) {
							scratch.c(x, i, 0);
							scratch.a(stage.getCamera().getMatrix());
							if (!contains(scratch.x, scratch.y)) {
								scratch.c(x, bottomY + (i - 1 - bottomY) * 0.5f, 0);
								scratch.c(Math.min(GameConfig.width - right, Math.max(left, scratch.x)), Math.min(GameConfig.worldHeight - top, Math.max(bottom, scratch.y)), 0);
								scratch.a(stage.getCamera().getMatrix());
								touchPoint.c(scratch.x, scratch.y);
								return touchPoint;
							}
						}
					}
				}
			}
		}
		// Reached when neither the row nor the column has a covered spot, or when the chosen run
		// reaches the edge of its scan.
		return null;
	}
	public abstract void loadAssets();
	public abstract void createLayers();
	public abstract void onEnter();
	public abstract void onExit();
}
