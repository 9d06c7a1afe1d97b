/*
 * Builds the drawer view of levels: one LevelButton per level metadata entry, stacked in
 * full-width rows, with a gems widget that opens the shop dialog. The rows' inner buttons share a
 * ButtonGroup, so at most one level is checked. refresh() updates every row and then requires one
 * checked button, which keeps the active level highlighted.
 */
package com.lorriro.scribbleracer2.widgets.main.slidingdrawer.levels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.gamestate.LevelMetaData;
import com.lorriro.scribbleracer2.screens.GameScreen;
import com.lorriro.scribbleracer2.widgets.YouHaveGemsWidget;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.SlidingDrawer;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.SlidingDrawerView;

import java.util.ArrayList;

public class LevelsView extends SlidingDrawerView {
    private ArrayList<LevelButton> levelButtons = new ArrayList<LevelButton>();
    /**
     * Holds each row's inner button; LevelButton's change listener reacts to checks made through
     * it.
     */
    private ButtonGroup buttonGroup;

    public LevelsView(final Game app, Skin skin, final GameScreen gameScreen) {
        setFillParent(true);

        buttonGroup = new ButtonGroup();
        // A minimum of 0 keeps the group from auto-checking the first button as it is added, which
        // would fire the row's selection listener during construction.
        buttonGroup.setMinCheckCount(0);

        ArrayList<LevelMetaData> levelMetaData = app.getGameState().getLevelsManager().getLevelMetaData();

        for(int i = 0; i < levelMetaData.size(); i++) {
            LevelButton levelButton = new LevelButton(app, skin, levelMetaData.get(i), this, gameScreen);
            // Each row stretches across the view width at its own height, with a UI_BORDER gap
            // above it and at both sides.
            add(levelButton).expandX().fillX().prefHeight(levelButton.getHeight()).padTop(Configuration.UI_BORDER).padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER);
            buttonGroup.add(levelButton.getButton());
            levelButtons.add(levelButton);
            row();
        }

        YouHaveGemsWidget gemsWidget = new YouHaveGemsWidget(app, skin);
        gemsWidget.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                gameScreen.getUI().getShopDialog().show();
            }
        });
        // Centred horizontally and raised 80 above the ad banner height so the banner does not
        // cover it.
        gemsWidget.setPosition(SlidingDrawer.CONTENT_WIDTH * 0.5f, 80 + app.getAdmob().getBannerHeight());
        addActor(gemsWidget);

        // This empty, vertically expanding cell takes up the spare height, pushing the level rows
        // to the top.
        add(new Table()).expandX().fillX().expandY().bottom();
    }

    @Override
    public void refresh() {
        for(int i = 0; i < levelButtons.size(); i++) {
            levelButtons.get(i).refresh();
        }
        // Raised to 1 only after the rows have re-checked the active level, so the player cannot
        // uncheck the current selection by tapping it again.
        buttonGroup.setMinCheckCount(1);
    }

}
