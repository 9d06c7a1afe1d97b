/*
 * Lays out a grid of color swatch buttons from the game's color-set rows inside a frame sized from
 * ScreenSize, and keeps the chosen color in one shared Color. Each unlocked entry gets a
 * ToolButton in a single ButtonGroup. When a button's change listener sees m0() true, it copies
 * the button's color into selectedColor, calls every ColorListener with that same object, and
 * marks the entry selected in the color set. animateIn queues updateSwatchAlpha and then a rebuild
 * through buildSwatches followed by animateSelectionIn. Listeners receive the same instance every
 * time, so a listener that keeps it sees later selections.
 */
package app.drawing.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.racer.core.ScreenSize;
import app.racer.core.palette.ColorEntry;
import app.drawing.panel.ToolButton;
import d.c.a.v.a.i.k;

import java.util.ArrayList;

public class ColorPalette
    extends Table {

    public Skin skin;
    public RacerGame game;
    public k frame;
    /**
     * Size of the padding cells around and between rows.
     */
    public int padding = 15;
    /**
     * Indexed [row][column]. A slot stays null when its entry is locked or its first-column slot
     * is skipped, so every loop over it checks for null.
     */
    public ToolButton[][] swatches;
    /**
     * One mutable instance, overwritten in place on each selection and shared with all listeners.
     */
    public Color selectedColor = new Color();
    public ArrayList<ColorListener> listeners = new ArrayList<ColorListener>();

    public ColorPalette(RacerGame game, Skin skin) {

        this.game = game;
        this.skin = skin;

        buildSwatches();
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    public void updateSwatchAlpha() {
        for (int i = 0; i < swatches.length; i++) {
            // Every row of the array was created with row 1's length, so row 1's length is the
            // column count of each row.
            for (int j = 0; j < swatches[1].length; j++) {
                if (swatches[i][j] != null) {
                    swatches[i][j].a(Actions.d(0.1f));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final void buildSwatches() {
        ButtonGroup group = new ButtonGroup();
        // The same position and frame size are recomputed in updateFramePosition; the two must be
        // kept in step.
        c(-ScreenSize.width * 0.5f, -(ScreenSize.height - 1220));

        Table table = new Table();

        frame = new k(table);
        frame.e(ScreenSize.width, ScreenSize.height - 1270);

        b(frame);

        table.d(new Table()).c(padding);
        table.j0();

        final Color white = new Color(1f, 1f, 1f, 1);
        final Color clear = new Color(1f, 1f, 1f, 0);

        ArrayList<ArrayList<ColorEntry>> swatch = game.getDrawingData().getColorSet().getColorRows();

        // Needs at least two rows, and no row may be longer than row 1, because row 1's length
        // fixes the column count that j indexes.
        swatches = new ToolButton[swatch.size()][swatch.get(1).size()];

        // Buttons are checked in order until the selected entry is reached, so that one stays checked in the group
        boolean first = false;
        // If several entries report selected, the last one in row-by-row order wins. startSelected
        // stays null if none does.
        ColorEntry startSelected = null;
        for (int i = 0; i < swatch.size(); i++) {
            for (int j = 0; j < swatch.get(i).size(); j++) {
                if (swatch.get(i).get(j).isSelected()) {
                    startSelected = swatch.get(i).get(j);
                }
            }
        }
        for (int i = 0; i < swatch.size(); i++) {
            table.d(new Table()).d(padding);

            for (int j = 0; j < swatch.get(i).size(); j++) {
                swatches[i][j] = null;


                // The first-column slots of the first and last rows are built only when row 1's
                // first entry is unlocked. When they are skipped, not even a placeholder cell is
                // added, so those rows are one cell shorter.
                if (j != 0 || (i != 0 && i != swatch.size() - 1) || swatch.get(1).get(0).isUnlocked()) {
                    ColorEntry entry = swatch.get(i).get(j);

                    // While row 1's first entry is locked, the first column of row 4 shows row 0's
                    // first entry and row 6 shows row 10's. Reading row 10 needs at least eleven
                    // rows.
                    if (j == 0 && i == 4 && !swatch.get(1).get(0).isUnlocked()) {
                        entry = swatch.get(0).get(0);
                    }
                    else if (j == 0 && i == 6 && !swatch.get(1).get(0).isUnlocked()) {
                        entry = swatch.get(10).get(0);
                    }

                    // Final copy so the anonymous listener can select this exact entry later.
                    final ColorEntry c = entry;

                    if (c.isUnlocked()) {
                        final ToolButton button = new ToolButton(game, skin, ShadowButton.Size.C,
                                skin.a("colorSelectedIcon"), c.getColor(), true);

                        // Each swatch starts with the clear color, the same one the listener gives
                        // it whenever m0() is false.
                        button.c(clear);
                        swatches[i][j] = button;

                        button.b(new ChangeListener() {
                            @Override
                            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                                if (button.m0()) {
                                    button.c(white);
                                    selectedColor.b(button.x());

                                    // Listeners are called in registration order before the color
                                    // set records the new selection.
                                    for (int i = 0; i < listeners.size(); i++) {
                                        listeners.get(i).onColorChanged(selectedColor);
                                    }

                                    game.getDrawingData().getColorSet().select(c);
                                }
                                else {
                                    button.c(clear);
                                }
                            }
                        });

                        table.d(button).m(padding);

                        group.a(button);

                        // Example: if startSelected is the third unlocked swatch, f(true) runs on
                        // swatches one, two and three, and first turns true at the third. With no
                        // selected entry, only the first unlocked swatch gets f(true).
                        if (!first) {
                            button.f(true);
                        }

                        if (startSelected == null || c == startSelected) {
                            first = true;
                        }
                    }
                    else {
                        // A locked entry gets an empty cell so later swatches in the row keep
                        // their columns.
                        table.d(new Table());
                    }
                }
            }

            table.d(new Table()).d(padding);
            table.j0();
        }

        table.d(new Table()).c(padding);
    }

    /**
     * Because the second step calls buildSwatches, every swatch button and listener is replaced,
     * and the group and grid start over.
     */
    public void animateIn() {
        a(Actions.b(Actions.run(new Runnable() {
            @Override
            public void run() {
                updateSwatchAlpha();
            }
        }), Actions.b(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                s();
                buildSwatches();
                animateSelectionIn();
            }
        })));
    }

    /**
     * Use after ScreenSize changes. Example: with height 1920 the offset is -(1920 - 1220) = -700
     * and the frame height is 1920 - 1270 = 650.
     */
    public void updateFramePosition() {
        c(-ScreenSize.width * 0.5f, -(ScreenSize.height - 1220));
        frame.e(ScreenSize.width, ScreenSize.height - 1270);
    }

    public void animateSelectionIn() {
        final float speed = 0.05f;

        for (int i = 0; i < swatches.length; i++) {
            for (int j = 0; j < swatches[1].length; j++) {
                if (swatches[i][j] != null) {
                    // The value passed to Actions.b grows by 0.05 per row and per column, so row
                    // 2, column 3 gets (2 + 3) * 0.05 = 0.25 and the grid is staggered from the
                    // top-left.
                    swatches[i][j].a(Actions.a(Actions.f(0f, 0f), Actions.b(i * speed + j * speed), Actions.c(0),
                            Actions.c(1, 1, 0.5f, Interpolation.m)));
                }
            }
        }
    }

    /**
     * A listener already present is ignored. A new one is called at once with the current
     * selectedColor, so it starts in sync without waiting for a swatch change.
     */
    public void addListener(ColorListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);

            l.onColorChanged(selectedColor);
        }
    }

    public void removeListener(ColorListener l) {
        listeners.remove(l);
    }
}
