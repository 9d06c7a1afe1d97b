/*
 * Builds a scrollable grid of round color buttons from the color manager's nested color lists, one
 * row per outer list, leaving an empty cell for each locked color. One button group keeps a single
 * color checked. Checking a button shows its selection icon, copies its color into selectedColor,
 * notifies every registered ColorSelectorListener and makes that color the active one in the color
 * manager. The buttons array mirrors the grid for the pop-in and fade-out animations, and
 * refreshColors tears the grid down and rebuilds it after a short fade.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.colors.PaintColor;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import java.util.ArrayList;

public class ColorSelector extends Table {
    /**
     * Spacing used both for spacer cells around the grid and for the space between buttons.
     */
    private int GAP = 15;
    private ScrollPane scrollPane;
    private RoundShadowButton[][] buttons;
    /**
     * One instance is updated in place, so every listener call receives the same Color object.
     */
    private Color selectedColor;
    /**
     * Registered callbacks, kept free of duplicates by addListener.
     */
    private ArrayList<ColorSelectorListener> listener;
    private Game game;
    private Skin skin;

    public ColorSelector(Game game, Skin skin){
        selectedColor = new Color();
        listener = new ArrayList<ColorSelectorListener>();
        this.game = game;
        this.skin = skin;
        initColors();
    }

    private void initColors(){

        ButtonGroup btnGroup = new ButtonGroup();

        setPosition(-Configuration.FULL_GAME_WIDTH * 0.5f, -(Configuration.FULL_GAME_HEIGHT-1220));

        final Table content = new Table();

        scrollPane = new ScrollPane(content);
        scrollPane.setSize(Configuration.FULL_GAME_WIDTH, Configuration.FULL_GAME_HEIGHT-1270);
        addActor(scrollPane);

        // Empty row of GAP height above the first color row; a matching row is added at the end.
        content.add(new Table()).minHeight(GAP);
        content.row();
        boolean activatedColor = false;

        // Scans every color for the active one; if several are active, the last one in row order
        // wins, and it stays null if none is.
        PaintColor startActiveColor = null;
        for(int j = 0; j < game.getItemsManager().getColorManager().getColors().size(); j++){
            for(int i = 0; i < game.getItemsManager().getColorManager().getColors().get(j).size(); i++){
                if(game.getItemsManager().getColorManager().getColors().get(j).get(i).isActive()){
                    startActiveColor = game.getItemsManager().getColorManager().getColors().get(j).get(i);
                }
            }
        }

        // Icon tints: fully opaque for the checked button, fully transparent otherwise.
        final Color iconVisible = new Color(1,1,1,1);
        final Color iconInvisible = new Color(1,1,1,0);

        buttons = new RoundShadowButton[game.getItemsManager().getColorManager().getColors().size()][game.getItemsManager().getColorManager().getColors().get(1).size()];

        for(int j = 0; j < game.getItemsManager().getColorManager().getColors().size(); j++){

            // Leading spacer cell for each row; a trailing one is added after the row's colors.
            content.add(new Table()).minWidth(GAP);

            for(int i = 0; i < game.getItemsManager().getColorManager().getColors().get(j).size(); i++){
                // A null entry marks a cell with no button, which show and hide skip.
                buttons[j][i] = null;
                // while colors[1][0] is locked, the first cells of the first and last row are skipped
                // and rows 4 and 6 show substitute colors in their first cell
                if(!((i == 0 && (j == 0 || j == game.getItemsManager().getColorManager().getColors().size()-1)) && !game.getItemsManager().getColorManager().getColors().get(1).get(0).isUnlocked())){
                    PaintColor color = game.getItemsManager().getColorManager().getColors().get(j).get(i);
                    // Row 4 shows the color from cell [0][0] and row 6 the one from cell [10][0]
                    // in their first cell.
                    if(i == 0 && j == 4 && !game.getItemsManager().getColorManager().getColors().get(1).get(0).isUnlocked()){
                        color = game.getItemsManager().getColorManager().getColors().get(0).get(0);
                    }else if(i == 0 && j == 6 && !game.getItemsManager().getColorManager().getColors().get(1).get(0).isUnlocked()){
                        color = game.getItemsManager().getColorManager().getColors().get(10).get(0);
                    }
                    // Locked colors still get an empty cell, so the columns stay aligned.
                    if(color.isUnlocked()){
                        final RoundShadowButton colorButton = new RoundShadowButton(game, skin, ShadowButton.Size.C, skin.getDrawable("colorSelectedIcon"), color.getColor(), true);
                        colorButton.setIconColor(iconInvisible);

                        buttons[j][i] = colorButton;

                        // Captures the color actually shown, which may be a substitute, so that
                        // this color is the one made active.
                        final PaintColor finalColor = color;
                        colorButton.addListener(new ChangeListener() {
                            public void changed(ChangeEvent changeEvent, Actor actor) {
                                if (colorButton.isChecked()) {
                                    colorButton.setIconColor(iconVisible);
                                    selectedColor.set(colorButton.getColor());
                                    // Listeners are notified before the color manager's active
                                    // color changes.
                                    for(int i = 0; i < listener.size(); i++){
                                        listener.get(i).onColorSelected(selectedColor);
                                    }
                                    game.getItemsManager().getColorManager().setActiveColor(finalColor);
                                } else {
                                    colorButton.setIconColor(iconInvisible);
                                }
                            }
                        });
                        content.add(colorButton).space(GAP);
                        btnGroup.add(colorButton);

                        // Each unlocked button is checked until the active color is reached, and
                        // every check fires the listener above. With one checked button allowed,
                        // the active color ends up selected, or the first unlocked color if none is
                        // active.
                        if(!activatedColor){
                            colorButton.setChecked(true);
                        }
                        if(startActiveColor == null || color == startActiveColor){
                            activatedColor = true;
                        }

                    }else{
                        // Placeholder cell for a locked color.
                        content.add(new Table());
                    }
                }
            }
            content.add(new Table()).minWidth(GAP);
            content.row();
        }
        content.add(new Table()).minHeight(GAP);

    }

    /**
     * Fades the buttons out over 0.1 s, waits 0.1 s, then clears all children and cells, rebuilds
     * the grid from the current color state and plays the pop-in animation. The rebuild checks
     * buttons again, so listeners are notified once more.
     */
    public void refreshColors(){
        addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }), Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                clear();
                initColors();
                show();
            }
        })));
    }

    public Color getSelectedColor(){
        return selectedColor;
    }

    /**
     * A listener that is already registered is ignored. A new one is called at once with the
     * current selection, so it does not wait for the next change.
     */
    public void addListener(ColorSelectorListener listener){
        if(!this.listener.contains(listener)){
            this.listener.add(listener);
            listener.onColorSelected(selectedColor);
        }
    }

    /**
     * Removing a listener that is not registered leaves the list unchanged.
     */
    public void removeListener(ColorSelectorListener listener){
        this.listener.remove(listener);
    }

    /**
     * Each button snaps to scale 0, waits 0.05 s per row plus 0.05 s per column, becomes fully
     * opaque and then swings up to full size over 0.5 s. For example, the button at row 2, column
     * 3 starts growing after 0.25 s, so the buttons pop in as a diagonal wave. The instant fade-in
     * undoes a previous hide.
     */
    public void show(){
        for(int j = 0; j < buttons.length; j++){
            for(int i = 0; i < buttons[1].length; i++){
                if(buttons[j][i] != null){
                    buttons[j][i].addAction(Actions.sequence(Actions.scaleTo(0,0), Actions.delay(j * 0.05f + i * 0.05f), Actions.fadeIn(0), Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
                }
            }
        }
    }

    /**
     * The 0.1 s fade matches the delay refreshColors waits before clearing the grid.
     */
    public void hide(){
        for(int j = 0; j < buttons.length; j++){
            for(int i = 0; i < buttons[1].length; i++){
                if(buttons[j][i] != null){
                    buttons[j][i].addAction(Actions.fadeOut(0.1f));
                }
            }
        }
    }

    /**
     * Recomputes the same position and scroll size as initColors from the current Configuration
     * dimensions.
     */
    public void resize(){
        setPosition(-Configuration.FULL_GAME_WIDTH * 0.5f, -(Configuration.FULL_GAME_HEIGHT-1220));
        scrollPane.setSize(Configuration.FULL_GAME_WIDTH, Configuration.FULL_GAME_HEIGHT-1270);
    }

}
