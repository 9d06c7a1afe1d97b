/*
 * Builds an expandable list of three brush-size buttons (5, 25 and 70) that write either the
 * canvas brush's draw size or its erase size, depending on the mode passed to the constructor. The
 * buttons share one ButtonGroup. Each button's change listener applies its size and records it in
 * brushSize when m0() is true and the handler has a canvas, and otherwise tints the button orange.
 * Each button's click listener then closes the list. expand and collapse keep a value on the icon
 * in step with the list's state.
 */
package app.drawing.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.drawing.DrawingCanvas;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.drawing.panel.ToolButton;
import app.ui.menu.ExpandableList;

public class BrushSizePanel
    extends ExpandableList {

    /**
     * Tint applied to a button whose listener has just taken effect; orangeColor is used on the
     * other path.
     */
    public Color greenColor = Color.valueOf("aaff00");
    public Color orangeColor = Color.valueOf("ffaa00");

    /**
     * Last size any listener applied. It starts at 25 to match the medium button, which the
     * constructor ends by calling f(true) on and tinting green.
     */
    public float brushSize = 25;

    public BrushSizePanel(final RacerGame game, Skin skin, ShadowButton.Size size, Drawable normal, Color cL, Color cD,
                          final ToolHandler handler, DrawingCanvas.Mode mode) {
        super(game, skin, size, normal, cL, cD, true);

        // The three buttons differ only in icon; all use size M and the same orange base color.
        ToolButton smallBrush = new ToolButton(game, skin, ShadowButton.Size.M, skin.a("smallBrushIcon"),
                Color.valueOf("ffaa00"), true);
        ToolButton mediumBrush = new ToolButton(game, skin, ShadowButton.Size.M, skin.a("mediumBrushIcon"),
                Color.valueOf("ffaa00"), true);
        ToolButton largeBrush = new ToolButton(game, skin, ShadowButton.Size.M, skin.a("largeBrushIcon"),
                Color.valueOf("ffaa00"), true);

        smallBrush.b(new ChangeListener() {

            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // With no canvas the size is neither applied nor recorded, and the button is
                // tinted orange even when m0() is true.
                if (smallBrush.m0() && handler.getCanvas() != null) {
                    smallBrush.b(greenColor);
                    // DRAW writes the draw size and ERASE writes the erase size; any other mode
                    // leaves the brush alone but still updates brushSize.
                    if (mode == DrawingCanvas.Mode.DRAW) {
                        handler.getCanvas().getBrush().setDrawSize(5);
                    }
                    if (mode == DrawingCanvas.Mode.ERASE) {
                        handler.getCanvas().getBrush().setEraseSize(5);
                    }
                    brushSize = 5;
                }
                else {
                    smallBrush.b(orangeColor);
                }
            }
        });

        // super.clicked runs first so ClickListener's own handling still happens before the list
        // closes on a pick.
        smallBrush.b(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float f, float f1) {
                super.clicked(event, f, f1);

                close();
            }
        });

        mediumBrush.b(new ChangeListener() {

            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (mediumBrush.m0() && handler.getCanvas() != null) {
                    mediumBrush.b(greenColor);
                    if (mode == DrawingCanvas.Mode.DRAW) {
                        handler.getCanvas().getBrush().setDrawSize(25);
                    }
                    if (mode == DrawingCanvas.Mode.ERASE) {
                        handler.getCanvas().getBrush().setEraseSize(25);
                    }
                    brushSize = 25;
                }
                else {
                    mediumBrush.b(orangeColor);
                }
            }
        });

        mediumBrush.b(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float f, float f1) {
                super.clicked(event, f, f1);

                close();
            }
        });

        largeBrush.b(new ChangeListener() {

            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                largeBrush.b(greenColor);
                if (largeBrush.m0() && handler.getCanvas() != null) {
                    if (mode == DrawingCanvas.Mode.DRAW) {
                        handler.getCanvas().getBrush().setDrawSize(70);
                    }
                    if (mode == DrawingCanvas.Mode.ERASE) {
                        handler.getCanvas().getBrush().setEraseSize(70);
                    }
                    brushSize = 70;
                }
                else {
                    largeBrush.b(orangeColor);
                }
            }
        });

        largeBrush.b(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float f, float f1) {
                super.clicked(event, f, f1);

                close();
            }
        });

        // Putting all three buttons in one group ties their states together, which is what makes
        // the change listeners see one of them at a time as the chosen size.
        ButtonGroup group = new ButtonGroup<ToolButton>();
        group.a(smallBrush);
        group.a(mediumBrush);
        group.a(largeBrush);

        // Added to the list in small, medium, large order, which is the order the user sees them.
        a(smallBrush);
        a(mediumBrush);
        a(largeBrush);

        // Medium is the starting choice, matching brushSize = 25.
        mediumBrush.f(true);
        mediumBrush.b(greenColor);

    }

    @Override
    public void expand() {
        super.expand();

        // d_5 is 0 while expanded and 1 after collapse; both overrides call the superclass first.
        getIcon().x().d_5 = 0;
    }

    @Override
    public void collapse() {
        super.collapse();

        getIcon().x().d_5 = 1;
    }

    /**
     * Returns the recorded size rather than reading the canvas, so it only changes when a listener
     * has applied a size.
     */
    public float getBrushSize() {
        return brushSize;
    }
}
