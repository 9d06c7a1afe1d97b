/*
 * Shows a scrollable dialog with one ColorItem per entry of color group 1, plus a back button that
 * dismisses it. Each time the dialog is shown, every card's purchase state is refreshed, the
 * drawing screen's overlay fades in and is set to layer 1000, and the back button animates in. A
 * successful dismiss fades the button and the overlay out again. The faded flag pairs fadeIn with
 * fadeOut, so each runs once per show and hide.
 */
package app.screen.colors;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import app.hud.RoundIconButton;
import app.palette.ColorEntry;
import app.ui.dialog.BaseDialog;
import d.c.a.r.Color;
import d.c.a.t.Interpolation;
import d.c.a.v.a.Actor;
import d.c.a.v.a.g_2;
import d.c.a.v.a.h.Actions;
import d.c.a.v.a.i.Label;
import d.c.a.v.a.i.ScrollPane;
import d.c.a.v.a.j.ChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ColorsScreen extends BaseDialog {

    public RoundIconButton backButton;

    /**
     * Kept so that showAnimated can refresh every card; filled by buildColorItems.
     */
    public List<ColorItem> colorItems = new ArrayList<ColorItem>();

    public boolean faded = false;

    public Table colorTable = new Table();

    public DrawingScreen drawingScreen;
    
    public ColorsScreen(final RacerGame game, g_2 screen, DrawingScreen drawingScreen) {
        super(game, screen);

        this.drawingScreen = drawingScreen;
        
        Label title = game.getSkins().getStyle("big").createLabel(game.getStrings().get("colors"));
        content.d(title);
        content.j0();
        
        ScrollPane scrollPane = new ScrollPane(colorTable);
        content.d(scrollPane);

        // Runs after drawingScreen is stored, since each ColorItem's button reaches the shop
        // dialog and the color list through it.
        buildColorItems();

        backButton = new RoundIconButton(game, skin, ShadowButton.Size.S, skin.a("backIcon"), Color.a("00aaff"), false);
        backButton.b(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                dismiss();
            }
        });
        backButton.e(0);
        backButton.c(GameConfig.padding, GameConfig.screenHeight - backButton.z() - GameConfig.padding);
        
        b(backButton);

    }

    @Override
    public boolean dismiss() {
    	// The fades run only when the base dialog reports that it dismissed; otherwise false is
    	// passed back and nothing changes.
    	if (super.dismiss()) {
    		fadeOut();
    		drawingScreen.getLevelRenderer().getOverlay().fadeOut(0.0f);
    		return true;
    	}
    	return false;
	}
    
    public final void fadeIn(float duration) {
    	// A second call while already faded in does nothing, until fadeOut clears the flag.
    	if (!faded) {
			backButton.t();
			backButton.a(Actions.a(Actions.b(duration),
					Actions.f(0, 0),
					Actions.c(0),
					Actions.c(1, 1, 0.5f, Interpolation.m)));
			faded = true;
		}
	}
	
	@Override
	public void showAnimated() {

		// Refreshed before showing so that each card's button and check icon match the current
		// unlock state.
		for (int i=0; i<colorItems.size(); i++) {
			colorItems.get(i).refreshState();
		}
		
		super.showAnimated();
		drawingScreen.getLevelRenderer().getOverlay().fadeIn(0.1f);
		drawingScreen.getLevelRenderer().getOverlay().setLayer(1000);
		fadeIn(0.1f);
	}
    
    public final void buildColorItems() {	
    	ArrayList<ArrayList<ColorEntry>> entries = game.getRace().getColorManager().getColorGroups();
    	// The length of group 1 sets the number of cards, and card i takes the i-th color from
    	// each group it visits. A longer group therefore adds no extra cards, and a shorter one
    	// leaves some cards with fewer swatches.
    	for (int i=0; i<entries.get(1).size(); i++) {
    		ColorItem item = new ColorItem(game, skin, i, drawingScreen);
    		colorItems.add(item);
    		colorTable.d(item).f(GameConfig.padding*.5f);
    		colorTable.j0();
    	}

    }
    
    public final void fadeOut() {
		if (faded) {
			backButton.t();
			backButton.a(Actions.d(0.1f));
			faded = false;
		}
	}
    
}
