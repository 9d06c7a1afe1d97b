/*
 * Builds the drawing screen's toolbar: draw, fill and erase buttons in one ButtonGroup, brush-size
 * panels for draw and erase, undo and redo, a color-picker button, a save button and a
 * ColorPalette that reports picks back through onColorChanged. Each tool listener sends its mode
 * to the canvas of the drawing held by the DrawingDisplay and recolors its own icon. The editing
 * flag is set by showToolbar and cleared by hideToolbar. That flag gates the save button and the
 * back handling, which closes the picker or save dialog first, offers to save unsaved work and
 * otherwise leaves through exitDrawing.
 */
package app.drawing.panel;

import app.GameConfig;
import app.RacerGame;
import app.hud.RoundIconButton;
import app.ui.dialog.SaveDrawingDialog;
import app.screen.colors.ColorsScreen;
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
import com.lorriro.scribbleracer2.drawing.DrawingCanvas;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class EditToolbar extends Table implements ColorListener {

	public DrawingScreen screen;
	public DrawingDisplay display;
	public RacerGame game;
	
	public ColorPalette actionMenu;
	public ColorsScreen colorPicker;
	public SaveDrawingDialog settingsPanel;
	public RoundIconButton roundButton; 
	
	/**
	 * Tool icons use normalColor while unchecked and selectedColor while checked; the brush panels
	 * are built with selectedColor.
	 */
	public Color normalColor;
	public Color selectedColor;

	public RoundIconButton drawButton;
	public BrushSizePanel drawModeButton;
	
	public RoundIconButton fillButton;
	
	public RoundIconButton eraseButton;
	public BrushSizePanel eraseModeButton;
	
	public RoundIconButton undoButton;
	public RoundIconButton redoButton;
	public RoundIconButton saveButton;
	
	/**
	 * True from the end of showToolbar until hideToolbar; read through isEditing by the save
	 * button and onBackPressed.
	 */
	public boolean editing = false;

	public EditToolbar(RacerGame game, DrawingScreen screen, Skin skin, DrawingDisplay display, Stage stage) {
		
		this.screen = screen;
		this.display = display;
		this.game = game;

		colorPicker = new ColorsScreen(game, stage, screen);
		settingsPanel = new SaveDrawingDialog(screen, game, stage);
				
		normalColor = Color.a("00aaff");
		selectedColor = Color.a("66ccff");
		
		drawButton = new RoundIconButton(game, skin, ShadowButton.Size.M, skin.a("drawIcon"), normalColor, true);
		fillButton = new RoundIconButton(game, skin, ShadowButton.Size.M, skin.a("floodFillIcon"), normalColor, true);
		drawModeButton = new BrushSizePanel(game, skin, ShadowButton.Size.M, skin.a("drawIcon"), selectedColor, Color.a("66ccff"), display, DrawingCanvas.Mode.DRAW);
	
		eraseButton = new RoundIconButton(game, skin, ShadowButton.Size.M, skin.a("eraseIcon"), normalColor, true);
		eraseModeButton = new BrushSizePanel(game, skin, ShadowButton.Size.M, skin.a("eraseIcon"), selectedColor, Color.a("66ccff"), display, DrawingCanvas.Mode.ERASE);

		undoButton = new RoundIconButton(game, skin, ShadowButton.Size.S, skin.a("undoIcon"), normalColor, false);
		redoButton = new RoundIconButton(game, skin, ShadowButton.Size.S, skin.a("redoIcon"), normalColor, false);
		roundButton = new RoundIconButton(game, skin, ShadowButton.Size.M, null, Color.a("ffffff"), false);
		saveButton = new RoundIconButton(game, skin, ShadowButton.Size.M, skin.a("saveIcon"), Color.a("aaff00"), false);
		
		// Both brush panels get the same anchor: half of GameConfig.width across, and
		// GameConfig.top - GameConfig.height + 700 up; repositionModeButtons recomputes exactly
		// these values.
		drawModeButton.f((GameConfig.width - 0) * 0.5f, GameConfig.top - GameConfig.height + 700);
		eraseModeButton.f((GameConfig.width - 0) * 0.5f, GameConfig.top - GameConfig.height + 700);
		
		roundButton.k0().a = skin.a("roundBtnUpColor");
		roundButton.k0().b = skin.a("roundBtnDownColor");
		
		// Each button is shifted by minus half its b() value (fill uses J() instead) plus a fixed
		// offset: draw -380, fill -230, erase -80, round +230, save +380; undo and redo sit 1100
		// higher at +290 and +405, and the brush panels share the x offsets of draw and erase but
		// sit 10 lower.
		drawButton.c(-drawButton.b() * 0.5f - 380 ,		0                              );
		drawModeButton.c(-drawModeButton.getButton().b() * 0.5f - 380, -10);
		fillButton.c(-fillButton.J() * 0.5f - 230,  0                              );
		eraseButton.c(-eraseButton.b() * 0.5f - 80,	0                              );
		eraseModeButton.c(-drawModeButton.getButton().b() * 0.5f - 80, -10);

		undoButton.c(-undoButton.b() * 0.5f + 290, 1100);
		redoButton.c(-redoButton.b() * 0.5f + 405, 1100);
		
		roundButton.c(-saveButton.b() * 0.5f + 230, 0);
		saveButton.c(-saveButton.b() * 0.5f + 380, 0);
		
		drawModeButton.getButton().x().d_5 = 0;
		eraseModeButton.getButton().x().d_5 = 0;
		
		eraseModeButton.getButton().b(false);
		drawModeButton.getButton().b(false);
		
		drawModeButton.getButton().l(0);
		eraseModeButton.getButton().l(0);
		
		// When checked, the canvas switches to DRAW and the icon takes selectedColor; the draw
		// brush panel's button is then passed the same checked state.
		drawButton.b(new ChangeListener() {
			@Override
			public void a(ChangeListener.ChangeEvent event, Actor actor) {
				if (drawButton.isChecked()) {	
					setMode(DrawingCanvas.Mode.DRAW);
					drawButton.setIconColor(selectedColor);
				} else {
					drawButton.setIconColor(normalColor);
				}
				
				drawModeButton.getButton().b(drawButton.isChecked());
			}
		});
		
		// Fill has no brush panel, so only the mode and the icon color change.
		fillButton.b(new ChangeListener() {
			@Override
			public void a(ChangeListener.ChangeEvent event, Actor actor) {
				if (fillButton.isChecked()) {
					setMode(DrawingCanvas.Mode.FILL);
					fillButton.setIconColor(selectedColor);
				} else {
					fillButton.setIconColor(normalColor);
				}
			}
			
		});

		
		// Mirrors the draw listener for ERASE and the erase brush panel.
		eraseButton.b(new ChangeListener() {
			@Override
			public void a(ChangeListener.ChangeEvent event, Actor actor) {
				if (eraseButton.isChecked()) {
					setMode(DrawingCanvas.Mode.ERASE);
					eraseButton.setIconColor(selectedColor);
				} else {
					eraseButton.setIconColor(normalColor);
				}
				
				eraseModeButton.getButton().b(eraseButton.isChecked());
			}
		});
		
		// Undo and redo look up the drawing through the display on each press, so they act on
		// whichever drawing is set at that moment and assume it has a canvas.
		undoButton.b(new ChangeListener() {
			@Override
			public void a(ChangeListener.ChangeEvent event, Actor actor) {
				if (display.getDrawing() != null)
					display.getDrawing().getCanvas().undo();				
			}
		});
		
		redoButton.b(new ChangeListener() {
			@Override
			public void a(ChangeListener.ChangeEvent event, Actor actor) {
				if (display.getDrawing() != null)
					display.getDrawing().getCanvas().redo();
			}
		});
		
		// Presses outside an edit session do nothing.
		saveButton.b(new ChangeListener() {
			@Override
			public void a(ChangeListener.ChangeEvent event, Actor actor) {
				if (isEditing()) {
					exitDrawing();
				}
			}
		});
		
		roundButton.b(new ChangeListener() {
			@Override
			public void a(ChangeListener.ChangeEvent event, Actor actor) {
				colorPicker.showAnimated();
			}
		});
		
		final ButtonGroup<RoundIconButton> group = new ButtonGroup<RoundIconButton>();
		group.a(drawButton);
		group.a(fillButton);
		group.a(eraseButton);
		// This reaches the canvas only if the display already holds a drawing; showToolbar calls
		// it again when an edit session starts.
		setMode(DrawingCanvas.Mode.DRAW);
		
		actionMenu = new ColorPalette(game, skin);
		actionMenu.setColorListener(this);
		
		b(drawButton);
		b(fillButton);
		b(drawModeButton);
		b(eraseButton);
		b(eraseModeButton);
		b(undoButton);
		b(redoButton);
		b(roundButton);
		b(saveButton);
		
		b(actionMenu);
	}
	
	@Override
	public boolean isEditing() {
		return editing;
	}
	
	public ColorPalette getActionMenu() {
		return actionMenu;
	}
	
	/**
	 * Logs the mode under the "Debug" tag and forwards it to the canvas when a drawing is set;
	 * callers update the button highlights themselves.
	 */
	public final void setMode(DrawingCanvas.Mode mode) {
		Gdx.a.b("Debug", "setmode: " + mode);
		if(display.getDrawing() != null)
			display.getDrawing().getCanvas().setMode(mode);
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		// Runs only while the level renderer is active and a drawing is set; undo and redo are
		// passed the negation of the tool's canUndo and canRedo on each call, so their state
		// tracks the history continuously.
		if(screen.getLevelRenderer().isActive() && display.getDrawing() != null) {
			
			undoButton.g(!display.getDrawing().getCanvas().getTool().canUndo());
			redoButton.g(!display.getDrawing().getCanvas().getTool().canRedo());
		}
	}
	
	@Override
	public void onColorChanged(Color lastPress) {
		drawButton.c(lastPress);
		fillButton.c(lastPress);
		if (display.getDrawing() != null && display.getDrawing().getCanvas().getMode() != DrawingCanvas.Mode.FILL) {	
			drawButton.setChecked(true);			
		}
		drawModeButton.getButton().c(lastPress);
	}

	/**
	 * Returns true when the press is handled here. An open color picker is closed first. Then,
	 * only while editing: an open save dialog is closed, unsaved canvas changes open the save
	 * dialog, and an incomplete drawing is exited directly. A completed drawing with no changes,
	 * or no edit session, returns false.
	 */
	public boolean onBackPressed() {
		//if the color picker is open, just close it
		if (colorPicker.dismiss())
			return true;

		if (isEditing()) {
			//if the save dialog is open, just close it
			if(settingsPanel.dismiss())
				return true;
			else if (display.getDrawing().getCanvas().isDirty()) { //anything new? show save dialog
				settingsPanel.showAnimated();
				return true;
			} else if (!display.getDrawing().getStatus().isCompleted()) {
				exitDrawing();
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Only the draw button's action carries the Runnable; editing is also cleared at the end of
	 * this method, so it is false at once and again when that action reaches the Runnable.
	 */
	public void hideToolbar() {
		
		final float duration = 0.1f;
		
		drawButton.a(Actions.b(Actions.d(duration), Actions.a(new Runnable() {
			@Override
			public void run() {
				editing = false;
			}
		})));

		fillButton.a(Actions.d(duration));
		eraseButton.a(Actions.d(duration));

		undoButton.a(Actions.d(duration));
		redoButton.a(Actions.d(duration));
		roundButton.a(Actions.d(duration));
		saveButton.a(Actions.d(duration));
		
		actionMenu.updateSwatchAlpha();
		editing = false;
	}
	
	/**
	 * Also lets the palette recompute its frame position.
	 */
	public void repositionModeButtons() {
		drawModeButton.f((GameConfig.width - 0) * 0.5f, GameConfig.top - GameConfig.height + 700);
		eraseModeButton.f((GameConfig.width - 0) * 0.5f, GameConfig.top - GameConfig.height + 700);
		actionMenu.updateFramePosition();
	}


	/**
	 * Only when the canvas has content does it save, render the combined image, dispose the
	 * preview cache, invalidate the thumbnail and release the drawing, in that order; screen.z()
	 * and hiding the ads run in every case.
	 */
	public void exitDrawing() {
		
		if (display.getDrawing() != null && display.getDrawing().getCanvas().getContent() != null) {
			display.getDrawing().save();
			display.getDrawing().getCanvas().renderCombined();
			display.getDrawing().getPreviewCache().dispose();
			display.getDrawing().getThumbnail().invalidate();
			display.getDrawing().release();
		}
		screen.z();

		game.getAds().hide();
	}

	
	/**
	 * Each button gets the same action chain with its own value: 0.2 for draw, 0.3 for fill, 0.4
	 * for erase, 0.6 for undo and round, 0.7 for redo and save; the display must hold a drawing
	 * with a canvas here.
	 */
	public void showToolbar() {
		final float showDelay = 0.2f;
		
		drawButton.a(Actions.a(Actions.f(0, 0), Actions.b(showDelay), Actions.c(0), Actions.c(1, 1, 0.5f, Interpolation.m)));
		fillButton.a(Actions.a(Actions.f(0, 0), Actions.b(0.3f),  Actions.c(0), Actions.c(1, 1, 0.5f, Interpolation.m)));
		eraseButton.a(Actions.a(Actions.f(0, 0), Actions.b(0.4f),  Actions.c(0), Actions.c(1, 1, 0.5f, Interpolation.m)));
		undoButton.a(Actions.a(Actions.f(0, 0), Actions.b(0.6f), Actions.c(0),  Actions.c(1, 1, 0.5f, Interpolation.m)));
		redoButton.a(Actions.a(Actions.f(0, 0), Actions.b(0.7f), Actions.c(0),  Actions.c(1, 1, 0.5f, Interpolation.m)));
		roundButton.a(Actions.a(Actions.f(0, 0), Actions.b(0.6f), Actions.c(0),  Actions.c(1, 1, 0.5f, Interpolation.m)));
		saveButton.a(Actions.a(Actions.f(0, 0), Actions.b(0.7f), Actions.c(0),  Actions.c(1, 1, 0.5f, Interpolation.m)));
		
		display.getDrawing().getCanvas().setDrawSize(drawModeButton.getBrushSize());
		display.getDrawing().getCanvas().setEraseSize(eraseModeButton.getBrushSize());
		
		actionMenu.animateSelectionIn();
		
		drawButton.setChecked(true);
		// setMode is called directly, so the canvas ends in DRAW whether or not checking the
		// button runs its listener.
		setMode(DrawingCanvas.Mode.DRAW);
		
		// Set last, so the save button and back handling only act once the brush sizes and the
		// mode have been pushed to the canvas.
		editing = true;
	}
	
}
