/*
 * Shows an expandable menu of three brush sizes (5, 25 and 70) that apply to the canvas of the
 * drawing shown in the display, either as the draw size or as the erase size depending on the
 * mode. Each size button has a change listener that writes its size to the canvas and records it
 * in currentSize, and a click listener that closes the menu. A button group keeps one size checked
 * at a time, and the medium button is checked at the end of construction. The main button is
 * opaque only while the menu is open.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.DrawingCanvas;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.main.ExpandableButton;

public class BrushSizeButton extends ExpandableButton {

    /**
     * Tint for the checked size button; inactiveColor tints the unchecked ones.
     */
    private Color activeColor = Color.valueOf("aaff00");
    private Color inactiveColor = Color.valueOf("ffaa00");
    /**
     * Starts at 25 to match the medium button, which the constructor checks last.
     */
    private float currentSize = 25;

    public BrushSizeButton(final Game game, Skin skin, ShadowButton.Size size, Drawable icon, Color buttonColor, Color shadowColor, final DrawingDisplay display, final DrawingCanvas.Mode mode) {
        super(game, skin, size, icon, buttonColor, shadowColor, true);

        final RoundShadowButton smallBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("smallBrushIcon"), Color.valueOf("ffaa00"), true);
        final RoundShadowButton mediumBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("mediumBrushIcon"), Color.valueOf("ffaa00"), true);
        final RoundShadowButton largeBtn = new RoundShadowButton(game, skin, ShadowButton.Size.M, skin.getDrawable("largeBrushIcon"), Color.valueOf("ffaa00"), true);

        smallBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // A checked button takes the active tint only while a drawing is loaded; with no
                // drawing it takes the inactive tint and the canvas is left unchanged.
                if (smallBtn.isChecked() && display.getDrawing() != null) {
                    smallBtn.setColor(activeColor);
                    // The mode is fixed per instance, so one menu sets either the brush size or
                    // the eraser size, never both.
                    if (mode == DrawingCanvas.Mode.DRAW) {
                        display.getDrawing().getCanvas().setBrushSize(5);
                    }
                    if (mode == DrawingCanvas.Mode.ERASE) {
                        display.getDrawing().getCanvas().setEraseSize(5);
                    }
                    currentSize = 5;
                } else {
                    smallBtn.setColor(inactiveColor);
                }
            }
        });
        // Picking a size also collapses the menu; the change listener above has already applied
        // the size by then.
        smallBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        mediumBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (mediumBtn.isChecked() && display.getDrawing() != null) {
                    mediumBtn.setColor(activeColor);
                    if (mode == DrawingCanvas.Mode.DRAW) {
                        display.getDrawing().getCanvas().setBrushSize(25);
                    }
                    if (mode == DrawingCanvas.Mode.ERASE) {
                        display.getDrawing().getCanvas().setEraseSize(25);
                    }
                    currentSize = 25;
                } else {
                    mediumBtn.setColor(inactiveColor);
                }
            }
        });
        mediumBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        largeBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent changeEvent, Actor actor) {
                largeBtn.setColor(activeColor);
                if (largeBtn.isChecked() && display.getDrawing() != null) {
                    if (mode == DrawingCanvas.Mode.DRAW) {
                        display.getDrawing().getCanvas().setBrushSize(70);
                    }
                    if (mode == DrawingCanvas.Mode.ERASE) {
                        display.getDrawing().getCanvas().setEraseSize(70);
                    }
                    currentSize = 70;
                } else {
                    largeBtn.setColor(inactiveColor);
                }
            }
        });
        largeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        // The group lets only one size stay checked, so checking one button unchecks the others
        // and fires their change listeners into the inactive branch.
        final ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(smallBtn);
        btnGroup.add(mediumBtn);
        btnGroup.add(largeBtn);

        addButton(smallBtn);
        addButton(mediumBtn);
        addButton(largeBtn);

        // Checking medium fires its change listener, which applies 25 to the canvas if a drawing
        // is already loaded.
        mediumBtn.setChecked(true);
        // Sets the active tint directly because the listener paints the button inactive when no
        // drawing is loaded yet.
        mediumBtn.setColor(activeColor);

    }

    @Override
    protected void open() {
        super.open();
        // Makes the main button fully opaque while the menu is expanded.
        this.getMainButton().getColor().a = 1;
    }

    @Override
    protected void finishedClose() {
        super.finishedClose();
        // Hides the main button again, but only after the close has finished.
        this.getMainButton().getColor().a = 0;
    }

    /**
     * Last size applied to the canvas, or 25 if none has been picked yet.
     */
    public float getCurrentSize(){
        return currentSize;
    }

}
