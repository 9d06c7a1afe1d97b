/*
 * Builds the paint toolbar shown over the drawing screen. It holds draw, fill and erase tool
 * buttons that switch the canvas mode, brush and eraser size pickers, undo and redo, a colours
 * dialog opener, save, and a colour selector. The three tool buttons share one ButtonGroup, and
 * each change listener recolours its button and sends the mode to the canvas of the drawing the
 * DrawingDisplay currently holds. show() animates the buttons in and pushes the current sizes and
 * DRAW mode to that canvas, so a drawing must already be loaded. Save and back-button handling
 * write the drawing's layers and thumbnail before telling the screen.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.DrawingCanvas;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.SaveDrawingDialog;
import com.lorriro.scribbleracer2.widgets.dialogs.colorsDialog.ColorsDialog;

public class DrawingPaintUI extends Table implements ColorSelectorListener {
	/**
	 * This flag, not the actor's own visibility, is what isVisible() returns, so the save button
	 * and handleBackButton test whether show() was called more recently than hide().
	 */
	private boolean visible = false;

	private DrawingScreen drawingScreen;
	private DrawingDisplay display;
	private Game game;
	private ColorsDialog colorsDialog;
	private SaveDrawingDialog saveDrawingDialog;

	private Color btnColor;
	private Color selectedBtnColor;

	private RoundShadowButton drawBtn;
	private RoundShadowButton fillBtn;
	private BrushSizeButton brushSizeBtn;
	private RoundShadowButton eraseBtn;
	private BrushSizeButton eraseSizeBtn;
	private RoundShadowButton undoBtn;
	private RoundShadowButton redoBtn;
	private RoundShadowButton addColorsBtn;
	private RoundShadowButton saveBtn;
	private ColorSelector colorSelector;

    public DrawingPaintUI(final Game game, final DrawingScreen drawingScreen, Skin skin, final DrawingDisplay display, Stage stage) {
        super();

		this.drawingScreen = drawingScreen;
		this.display = display;
		this.game = game;

		colorsDialog = new ColorsDialog(game, stage, drawingScreen);
		saveDrawingDialog = new SaveDrawingDialog(drawingScreen, game, stage);

		btnColor = Color.valueOf("00aaff");
		selectedBtnColor = Color.valueOf("66ccff");

		drawBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("drawIcon"), btnColor, true);
        fillBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("floodFillIcon"), btnColor, true);
        brushSizeBtn = new BrushSizeButton(game, skin, ShadowButton.Size.M, skin.getDrawable("drawIcon"), selectedBtnColor, Color.valueOf("66ccff"), display, DrawingCanvas.Mode.DRAW);
        eraseBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("eraseIcon"), btnColor, true);
		eraseSizeBtn = new BrushSizeButton(game, skin, ShadowButton.Size.M, skin.getDrawable("eraseIcon"), selectedBtnColor, Color.valueOf("66ccff"), display, DrawingCanvas.Mode.ERASE);
		undoBtn = new RoundShadowButton(game, skin, ShadowButton.Size.S, skin.getDrawable("undoIcon"), btnColor, false);
		redoBtn = new RoundShadowButton(game, skin, ShadowButton.Size.S, skin.getDrawable("redoIcon"), btnColor, false);
		addColorsBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, null, Color.valueOf("ffffff"), false);
		saveBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("saveIcon"), Color.valueOf("aaff00"), false);

		// The same offset is reapplied in resize(), so both places must be changed together.
		brushSizeBtn.setOriginOffset((Configuration.FULL_GAME_WIDTH - 0) * 0.5f, 700f);
		eraseSizeBtn.setOriginOffset((Configuration.FULL_GAME_WIDTH - 0) * 0.5f, 700f);

		addColorsBtn.getStyle().up = skin.getDrawable("roundBtnUpColor");
		addColorsBtn.getStyle().down = skin.getDrawable("roundBtnDownColor");

		// Positions are relative to this table's origin. Each button is centred on an x offset:
		// -380, -230 and -80 for draw, fill and erase, +230 and +380 for colours and save. Undo
		// and redo sit at +290 and +405 with y 1100.
		drawBtn.setPosition(-drawBtn.getMinWidth() * 0.5f - 380, 0);
		brushSizeBtn.setPosition(-brushSizeBtn.getMainButton().getMinWidth() * 0.5f - 380, -10);
		fillBtn.setPosition(-fillBtn.getWidth() * 0.5f - 230, 0);
		eraseBtn.setPosition(-eraseBtn.getMinWidth() * 0.5f - 80, 0);
		eraseSizeBtn.setPosition(-brushSizeBtn.getMainButton().getMinWidth() * 0.5f - 80, -10);
		undoBtn.setPosition(-undoBtn.getMinWidth() * 0.5f + 290, 1100);
		redoBtn.setPosition(-redoBtn.getMinWidth() * 0.5f + 405, 1100);
		addColorsBtn.setPosition(-saveBtn.getMinWidth() * 0.5f + 230, 0);
		saveBtn.setPosition(-saveBtn.getMinWidth() * 0.5f + 380, 0);

		// The size pickers start fully transparent and hidden. They become visible only while
		// their tool is checked, through the draw and erase listeners.
		brushSizeBtn.getMainButton().getColor().a = 0f;
		eraseSizeBtn.getMainButton().getColor().a = 0f;
		eraseSizeBtn.getMainButton().setVisible(false);
        brushSizeBtn.getMainButton().setVisible(false);
        brushSizeBtn.getMainButton().setDisplaceY(0);
		eraseSizeBtn.getMainButton().setDisplaceY(0);

        // ChangeListener also fires when the ButtonGroup unchecks this button because another tool
        // was picked; the else branch restores the idle colour in that case.
        drawBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(drawBtn.isChecked()) {
                    setMode(DrawingCanvas.Mode.DRAW);
                    drawBtn.setColor(selectedBtnColor);
                } else {
                    drawBtn.setColor(btnColor);
                }
                brushSizeBtn.getMainButton().setVisible(drawBtn.isChecked());
            }
        });
        fillBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(fillBtn.isChecked()) {
					setMode(DrawingCanvas.Mode.FILL);
					fillBtn.setColor(selectedBtnColor);
				} else {
					fillBtn.setColor(btnColor);
				}
			}
		});
        eraseBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(eraseBtn.isChecked()) {
                    setMode(DrawingCanvas.Mode.ERASE);
                    eraseBtn.setColor(selectedBtnColor);
                } else {
                    eraseBtn.setColor(btnColor);
                }
                eraseSizeBtn.getMainButton().setVisible(eraseBtn.isChecked());
            }
        });
		// Undo and redo do nothing while no drawing is loaded.
		undoBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(display.getDrawing() != null) {
					display.getDrawing().getCanvas().undo();
				}
			}
		});
        redoBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(display.getDrawing() != null) {
					display.getDrawing().getCanvas().redo();
				}
            }
        });
		saveBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(isVisible()) {
					saveDrawing();
				}
			}
		});
		addColorsBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				colorsDialog.show();
			}
		});
        // By default a ButtonGroup allows only one of its buttons to be checked at a time, so
        // picking a tool unchecks the previous one and fires its listener.
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(drawBtn);
        btnGroup.add(fillBtn);
		btnGroup.add(eraseBtn);
		// This has no effect if no drawing is loaded yet; show() sets the mode again.
		setMode(DrawingCanvas.Mode.DRAW);

		colorSelector = new ColorSelector(game, skin);
		// Registering this class makes onColorSelected run for every colour the selector reports.
		colorSelector.addListener(this);

		addActor(drawBtn);
        addActor(fillBtn);
        addActor(brushSizeBtn);
		addActor(eraseBtn);
		addActor(eraseSizeBtn);
        addActor(undoBtn);
        addActor(redoBtn);
		addActor(addColorsBtn);
		addActor(saveBtn);
        addActor(colorSelector);
    }

	@Override
	public void act(float delta) {
        // Each frame the undo and redo buttons are enabled or disabled from the undo manager. This
        // only happens while the screen UI is visible and a drawing is loaded; otherwise they keep
        // their last state.
        super.act(delta);

        if(drawingScreen.getUI().isUIVisible() && display.getDrawing() != null) {
			undoBtn.setDisabled(!display.getDrawing().getCanvas().getUndoManager().isUndoAvailable());
			redoBtn.setDisabled(!display.getDrawing().getCanvas().getUndoManager().isRedoAvailable());
        }
    }

	/**
	 * The paint layer is saved first, then the canvas rebuilds its combined image, and only then
	 * are the thumbnail and combined image saved. The screen notification and the achievement call
	 * run even when there is no drawing or no paint layer.
	 */
	public void saveDrawing() {
        if(display.getDrawing() != null && display.getDrawing().getCanvas().getPaintLayer() != null) {
			display.getDrawing().savePaintLayer();
			display.getDrawing().getCanvas().createCombined();
			display.getDrawing().getDrawingThumb().saveThumb();
			display.getDrawing().getDrawingCombined().saveCombined();
            display.getDrawing().drawingUpdated();
        }
		drawingScreen.savedDrawing();
        game.getAchievementsManager().createdDrawing();
    }

	private void setMode(DrawingCanvas.Mode mode) {
		Gdx.app.log("Debug", "setmode: " + mode);
        // Without a loaded drawing the mode change is only logged.
        if (display.getDrawing() != null) {
			display.getDrawing().getCanvas().setMode(mode);
        }
    }

    public void show() {
		// Each button shrinks to zero, waits a staggered delay (0.2 s for draw, up to 0.7 s for
		// redo and save), becomes opaque at once, then grows back over 0.5 s with an overshoot.
		// fadeIn(0) undoes the fade-out left by hide().
		drawBtn.addAction(sequence(scaleTo(0,0), delay(0.2f), fadeIn(0), scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
		fillBtn.addAction(sequence(scaleTo(0,0), delay(0.3f), fadeIn(0), scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
		eraseBtn.addAction(sequence(scaleTo(0,0), delay(0.4f), fadeIn(0), scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
		undoBtn.addAction(sequence(scaleTo(0,0), delay(0.6f), fadeIn(0), scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
		redoBtn.addAction(sequence(scaleTo(0,0), delay(0.7f), fadeIn(0), scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
		addColorsBtn.addAction(sequence(scaleTo(0,0), delay(0.6f), fadeIn(0), scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
		saveBtn.addAction(sequence(scaleTo(0,0), delay(0.7f), fadeIn(0), scaleTo(1, 1, 0.5f, Interpolation.swingOut)));

		// Unlike the listeners, this dereferences the drawing without a null check.
		display.getDrawing().getCanvas().setBrushSize(brushSizeBtn.getCurrentSize());
		display.getDrawing().getCanvas().setEraseSize(eraseSizeBtn.getCurrentSize());
		colorSelector.show();

		// setChecked fires the listener only when the state changes, so the explicit setMode
		// covers the case where draw was already checked.
		drawBtn.setChecked(true);
		setMode(DrawingCanvas.Mode.DRAW);
		visible = true;
    }

	public void hide() {
		// The run action clears the flag again after the 0.1 s fade of the draw button ends. The
		// assignment at the end clears it at once, so save and back handling stop immediately.
		drawBtn.addAction(sequence(fadeOut(0.1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				visible = false;
			}
		})));
        fillBtn.addAction(fadeOut(0.1f));
		eraseBtn.addAction(fadeOut(0.1f));
        undoBtn.addAction(fadeOut(0.1f));
        redoBtn.addAction(fadeOut(0.1f));
		addColorsBtn.addAction(fadeOut(0.1f));
		saveBtn.addAction(fadeOut(0.1f));

		colorSelector.hide();
		visible = false;
    }

	@Override
	public boolean isVisible() {
		return visible;
    }

    public ColorSelector getColorSelector() {
        return colorSelector;
    }

	/**
	 * The new colour tints the draw and fill icons and the brush picker. Unless the canvas is in
	 * FILL mode, the draw tool is also checked, so picking a colour while erasing returns to
	 * drawing. With no drawing loaded, no tool changes.
	 */
	@Override
	public void onColorSelected(Color color) {
		drawBtn.setIconColor(color);
		fillBtn.setIconColor(color);
        if(display.getDrawing() != null && display.getDrawing().getCanvas().getMode() != DrawingCanvas.Mode.FILL) {
            drawBtn.setChecked(true);
        }
		brushSizeBtn.getMainButton().setIconColor(color);
    }

    /**
     * Returns true when the back press was consumed. An open colours dialog is closed first. While
     * the UI is shown, an open save dialog is closed next. If the canvas reports that a save is
     * available, the save dialog opens. If the drawing is not yet placed on the track, it is saved
     * directly. While visible, a drawing must be loaded.
     */
    public boolean handleBackButton() {
		if(colorsDialog.cancel()) {
			return true;
		}
        if(isVisible()) {
			if(saveDrawingDialog.cancel()) {
				return true;
			} else if(display.getDrawing().getCanvas().isSaveAvailable()) {
				saveDrawingDialog.show();
				return true;
			} else if(!display.getDrawing().getState().isPlacedOnTrack()) {
                saveDrawing();
                return true;
			}
        }
        return false;
    }

    public void resize() {
		// Reapplies the constructor's picker offsets, then lets the colour selector relayout.
		brushSizeBtn.setOriginOffset((Configuration.FULL_GAME_WIDTH - 0) * 0.5f, 700f);
		eraseSizeBtn.setOriginOffset((Configuration.FULL_GAME_WIDTH - 0) * 0.5f, 700f);
        colorSelector.resize();
    }
}
