/*
 * Shows a gems button with a shadowed caption that finishes the current drawing at once for a gem
 * cost. When the button changes, it checks the shop's gem count against costs. If there are enough
 * gems, it completes the drawing, charges the gems, plays the UI's flash, paint and confetti
 * effects, asks the UI to update this widget for the drawing, and notifies the tutorial manager.
 * Otherwise it opens the dialog asking for more gems. setDrawing must be called before the button
 * can be used, because the listener reads the drawing field.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.GemsBtn;
import com.lorriro.scribbleracer2.widgets.dialogs.NeedMoreResourcesDialog;

public class CompleteDrawingInstantly extends Table {

    private GemsBtn gemsBtn;
    private Label label;
    private Label labelShadow;
    private int costs;
    private Drawing drawing;

    public CompleteDrawingInstantly(final Game game, Skin skin, final NeedMoreResourcesDialog needMoreResourcesDialog, final DrawingScreenUI ui){

        gemsBtn = new GemsBtn(game, skin, 12);
        // Centers the button horizontally on this table's x origin.
        gemsBtn.setPosition(-gemsBtn.getWidth() * 0.5f, 0);
        gemsBtn.setTransform(true);
        // Centers the button's own origin so that transforms on it act around its middle.
        gemsBtn.setOrigin(gemsBtn.getWidth()*0.5f, gemsBtn.getHeight()*0.5f);
        gemsBtn.setDisabledColor(Color.valueOf("aaff00"));

        label = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("completeInstantly"));
        // Lays out the label first so that its glyph width is known for centering it 100 units
        // above the button.
        label.layout();
        label.setPosition(-label.getGlyphLayout().width * 0.5f, 100);

        labelShadow = game.getFontManager().getFont("standardSmallBlack").createLabel(game.getLanguagesManager().getString("completeInstantly"));
        labelShadow.layout();
        // The shadow sits 4 units right and 4 units below the label. It is added before the label
        // so that it draws underneath.
        labelShadow.setPosition(label.getX()+4, label.getY()-4);

        addActor(gemsBtn);
        addActor(labelShadow);
        addActor(label);
        setTransform(true);
        // Puts this table's pivot at the button's center, because the button is centered on x 0.
        setOrigin(0, gemsBtn.getHeight()*0.5f);
        // Price checked against the shop's gem balance before completing.
        costs = 12;

        gemsBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if(game.getShop().getGems() >= costs){
                    drawing.complete(null);
                    game.getShop().subtractGems(12, "completeDrawingInstantly");
                    ui.showFlash();
                    ui.showPaint();
                    ui.showConfettiRain();
                    ui.showOrHideComplteInstantly(drawing);
                    game.getGameState().getTutorialManager().finishedDrawing();
                }else {
                    needMoreResourcesDialog.show(Shop.ResourceType.Gems);
                }
            }
        });

    }

    /**
     * Only the gems button is disabled; while disabled it takes the green tint set above.
     */
    public void setDisabled(boolean disabled){
        gemsBtn.setDisabled(disabled);
    }

    public void setDrawing(Drawing drawing){
        this.drawing = drawing;
    }
}
