/*
 * Small shadow button labelled with the localized "spinTheWheel" string. Pressing it asks the
 * menu's upgrade panel to spin.
 */
package app.drawing.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;

public class SpinButton extends ShadowButton {
    private RacerGame game;

    private Label spinLabel;

    public SpinButton(final RacerGame game, Skin skin, final DrawingMenu menu) {
        super(game, skin, Size.S, Color.valueOf("aaff00"), false);
        this.game = game;
         spinLabel  = game.getSkins().getLabelStyle("standardSmall").newLabel(game.getStrings().get("spinTheWheel"));
        setContent(spinLabel);

        addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Presses made while the menu is transitioning are ignored.
                if(!menu.isTransitioning()){
                    menu.getUpgradePanel().spin();
                }
            }
        });
    }

    /**
     * Shows the button only when at least one drawing exists; delta does not affect the result.
     */
    public void updateEnabledState(float delta) {
//        show the spin button only while drawings are available
        if(game.getDrawings().size() > 0){
            setVisible(true);
        } else{
            setVisible(false);
        }

    }
}
