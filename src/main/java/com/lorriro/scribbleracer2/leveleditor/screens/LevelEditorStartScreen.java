/*
 * Level picker that opens the level editor. It initialises the drawings manager, then walks its
 * drawing list in order and adds a button whenever the level id differs from the previous
 * drawing's. Each button opens a `LevelEditorLevelScreen` for its level id. Drawings with the same
 * level id only share one button when they are next to each other in the list.
 */
package com.lorriro.scribbleracer2.leveleditor.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.StageFixed;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.screens.transition.TransitionableScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import java.util.ArrayList;

public class LevelEditorStartScreen extends TransitionableScreen {
    private Stage stage;
    private Table mainTable;

    public LevelEditorStartScreen(Game game) {
        super(game);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    protected void init() {
        super.init();
        // The drawings manager must be initialised before `addLevelsList` reads its list.
        game.getDrawingsManager().init();
        initStage();
        addLevelsList();
    }

    private void initStage() {
        // Disposes a stage left by an earlier `init` before building a new one.
        if (stage != null) stage.dispose();
        stage = new StageFixed();
        stage.setViewport(new ExtendViewport(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT));
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        game.addInputProcessor(stage);
        mainTable = new Table();
        mainTable.setFillParent(true);
        stage.addActor(mainTable);
    }

    @Override
    public void release(){
        super.release();
        game.removeInputProcessor(stage);
    }

    private void addLevelsList() {
        ArrayList<Drawing> drawings = game.getDrawingsManager().getDrawings();

        // Starting at -1 makes the first drawing always create a button unless its level id is -1.
        // For example, level ids 1, 1, 2, 1 give buttons "Level 1", "Level 2", "Level 1".
        int lastLevelId = -1;

        for(int i=0; i<drawings.size(); i++) {
            if(drawings.get(i).getLevelId() != lastLevelId) {
                lastLevelId = drawings.get(i).getLevelId();
                ShadowButton levelBtn = new ShadowButton(game, game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
                levelBtn.addToButton(game.getFontManager().getFont("standardSmall").createLabel("Level " + lastLevelId));
                mainTable.add(levelBtn).minHeight(levelBtn.getHeight()).space(30);
                mainTable.row();

                // A final copy is captured because `lastLevelId` keeps changing in the loop.
                int finalLastLevelId = lastLevelId;
                levelBtn.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        game.getScreenManager().showScreen(new LevelEditorLevelScreen(game, finalLastLevelId),true);
                    }
                });
            }

        }
    }

    @Override
    public void update() {

    }

    @Override
    public void resize(int width, int height) {
        // The null check covers a resize arriving before `init` has created the stage.
        if (stage != null) stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        if (stage != null) stage.dispose();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Clears to black and sets the configured GL viewport, then the stage applies its own
        // viewport before drawing.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glViewport(Configuration.viewportX, Configuration.viewportY, Configuration.viewportWidth, Configuration.viewportHeight);

        stage.getViewport().apply();
        stage.act(delta);
        stage.draw();
    }
}
