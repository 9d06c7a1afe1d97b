/*
 * Builds one selectable row of the level drawer: a level image blended over the shadow button,
 * with a name, a lock icon, a gem price and three leaderboard panels layered on top. The
 * constructor lays out the row and attaches a change listener. refresh() puts the row into an
 * unlocked, unlockable or locked state and is meant to be called from LevelsView.refresh(). The
 * image and content are drawn and advanced by this class's own draw() and act() overrides rather
 * than as children. Choosing a row either switches to that level or spends gems to unlock it
 * first, and it falls back to the need-more-gems dialog when the player cannot afford it.
 */
package com.lorriro.scribbleracer2.widgets.main.slidingdrawer.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.gamestate.LevelMetaData;
import com.lorriro.scribbleracer2.screens.GameScreen;
import com.lorriro.scribbleracer2.widgets.GemsBtn;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.SlidingDrawer;

public class LevelButton extends ShadowButton {
    /**
     * One panel per difficulty index 0 to 2; the constructor staggers their fade loops so they
     * take turns showing.
     */
    private LevelButtonLeaderBoard[] levelButtonLeaderBoards = new LevelButtonLeaderBoard[3];
    /**
     * Drawn with multiply blending under content; it is never added as a child, so draw() and
     * act() handle it.
     */
    private Image image;
    private Image lockedImage;
    private LevelMetaData levelMetaData;
    private Game game;
    private GemsBtn gemsBtn;
    /**
     * Holds the text, lock, price and leaderboard actors; like image, it is drawn and acted here,
     * not as a child.
     */
    private Table content;

    public LevelButton(final Game game, Skin skin, final LevelMetaData levelMetaData, final LevelsView levelsView, final GameScreen gameScreen) {
        super(game, skin, ShadowButton.Size.L, Color.WHITE, true);

        this.game = game;
        this.levelMetaData = levelMetaData;

        setTransform(true);
        setSize(SlidingDrawer.CONTENT_WIDTH, button.getBackground().getMinHeight());
        // The centred origin lets the pulse animation in refresh() scale about the middle of the
        // row.
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);

        content = new Table();
        content.setTransform(true);
        content.setSize(getWidth(), getHeight());
        // The content's children are all shifted right by half the difference between the two game
        // widths, so the origin uses the same shift to stay centred on them.
        content.setOrigin((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + content.getWidth()*0.5f, content.getHeight()*0.5f);

        Label name = game.getFontManager().getFont("standardLarge").createLabel(levelMetaData.getName());
        name.setPosition((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + 60, 120);

        Label nameShadow = game.getFontManager().getFont("standardLarge").createLabel(levelMetaData.getName());
        nameShadow.setColor(0.0f, 0.0f, 0.0f, 1.0f);
        // The black copy sits 5 right and 5 down from the name, giving it a drop shadow.
        nameShadow.setPosition((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + 65, 115);

        lockedImage = new Image(skin.getDrawable("lockedLevel"));
        lockedImage.setPosition((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + 620, 35);

        gemsBtn = new GemsBtn(game, skin, 0);

        content.addActor(nameShadow);
        content.addActor(name);
        content.addActor(gemsBtn);
        content.addActor(lockedImage);

        image = new Image(levelMetaData.getImage());
        image.setSize(getWidth(), getHeight());
        image.setOrigin(image.getWidth() * 0.5f, image.getHeight() * 0.5f);

        for(int i = 0; i < levelButtonLeaderBoards.length; i++) {
            levelButtonLeaderBoards[i] = new LevelButtonLeaderBoard(game, levelMetaData, i);
            levelButtonLeaderBoards[i].setPosition((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + 385, 105);
            levelButtonLeaderBoards[i].setColor(1, 1, 1, 0);
            // offset is 10 seconds. Each loop takes 10i + 0.5 + 8 + 0.5 + 1 + (20 - 10i) = 30
            // seconds for any i, so panel 0 shows from 0 to 10 s, panel 1 from 10 to 20 s and
            // panel 2 from 20 to 30 s, and the loops repeat in step.
            float offset = 2.5f*4.0f;
            levelButtonLeaderBoards[i].addAction(Actions.forever(Actions.sequence(Actions.delay(offset*i), Actions.fadeIn(0.5f), Actions.delay(8), Actions.fadeOut(0.5f), Actions.delay(1.0f), Actions.delay((2.0f*offset - offset*i)))));
            content.addActor(levelButtonLeaderBoards[i]);
        }

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Only checking reacts; the uncheck events the button group fires on other rows
                // are ignored.
                if(button.isChecked()) {
                    // Stopping the unlockable pulse and resetting all three scales keeps the row
                    // from freezing partway through the 0.97 shrink.
                    clearActions();
                    image.clearActions();
                    content.clearActions();
                    setScale(1.0f);
                    image.setScale(1.0f);
                    content.setScale(1.0f);

                    // Re-selecting the level that is already active does nothing.
                    if(game.getGameState().getLevelsManager().getActiveLevelId() != levelMetaData.getLevelId()) {
                        if(levelMetaData.isUnlocked()) {
                            game.getGameState().getLevelsManager().setActiveLevelId(levelMetaData.getLevelId());
                            game.getScreenManager().showScreen(new GameScreen(game), false);
                            analyticsTrackSelectLevel(levelMetaData.getLevelId());
                        } else if(game.getShop().getGems() >= levelMetaData.getCosts()) {
                            levelMetaData.unlock();
                            game.getShop().subtractGems(levelMetaData.getCosts(), "unlockTheme");
                            game.getGameState().getLevelsManager().setActiveLevelId(levelMetaData.getLevelId());
                            game.getScreenManager().showScreen(new GameScreen(game), false);
                            game.getDrawingsManager().updateUnlockableCount();
                            analyticsTrackLevelUnlock();
                            analyticsTrackSelectLevel(levelMetaData.getLevelId());
                        } else {
                            // Without enough gems, the dialog opens and refresh() re-checks the
                            // active level's button, which in this one-at-a-time group takes the
                            // check back off this row.
                            gameScreen.getUI().getNeedMoreResourcesDialog().show(Shop.ResourceType.Gems);
                            levelsView.refresh();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The shadow button is drawn first; the image then multiplies onto it and the content goes
        // on top.
        super.draw(batch, parentAlpha);

        //Render the level image with multiply blending
        if(isDown()) {
            // While the row is pressed, the image shifts down by displaceY so it moves with the
            // button face.
            image.setPosition(getX(), getY() - displaceY);
        } else {
            image.setPosition(getX(), getY());
        }

        int srcFunc = batch.getBlendSrcFunc();
        int dstFunc = batch.getBlendDstFunc();
        // With source factor DST_COLOR and destination factor ZERO, the result is source times
        // destination, so white image pixels leave the button unchanged. The batch's previous
        // functions are saved and restored so later draws are not multiplied too.
        batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ZERO);
        image.draw(batch, parentAlpha);
        batch.setBlendFunction(srcFunc, dstFunc);

        //Render everything else
        if(isDown()) {
            content.setPosition(getX(), getY() - displaceY);
        } else {
            content.setPosition(getX(), getY());
        }
        content.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        // image and content are not children, so without these calls their pulse and fade actions
        // would never advance.
        super.act(delta);
        image.act(delta);
        content.act(delta);
    }

    /**
     * Brings the row's look and enabled state up to date with the level's lock status. It also
     * re-checks the active level's button.
     */
    public void refresh() {
        for(int i = 0; i < levelButtonLeaderBoards.length; i++) {
            if(levelButtonLeaderBoards[i] != null) {
                levelButtonLeaderBoards[i].setVisible(false);
            }
        }

        // Old actions are cleared first, so repeated refreshes do not pile up forever-pulse
        // actions on top of each other.
        clearActions();
        image.clearActions();
        content.clearActions();
        setScale(1);
        image.setScale(1.0f);
        content.setScale(1.0f);

        if(levelMetaData.isUnlocked()) {
            button.setDisabled(false);
            button.setColor(1, 1, 1, 1);
            lockedImage.setVisible(false);
            gemsBtn.setVisible(false);
            for(int i = 0; i < levelButtonLeaderBoards.length; i++) {
                if(levelButtonLeaderBoards[i] != null) {
                    levelButtonLeaderBoards[i].refresh();
                    levelButtonLeaderBoards[i].setVisible(true);
                }
            }
            if(levelMetaData.getLevelId() == game.getGameState().getLevelsManager().getActiveLevelId()) {
                // Checking the active level's row fires the change listener, but the active-id
                // comparison there makes it a no-op.
                getButton().setChecked(true);
            }
        } else if(levelMetaData.isUnlockAble()) {
            button.setDisabled(false);
            button.setColor(1, 1, 1, 1);
            lockedImage.setVisible(false);
            gemsBtn.setVisible(true);
            gemsBtn.setCosts(levelMetaData.getCosts());
            gemsBtn.setPosition((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f + 600 - gemsBtn.getWidth()*0.5f, Configuration.UI_BORDER);
            // The same loop is added to this actor, the image and the content so the three stay in
            // step. Each loop shrinks to 0.97 over 0.2 s and springs back over 0.5 s, about 0.7 s
            // per pulse.
            addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.97f, 0.97f, 0.2f, Interpolation.circleIn), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.swingOut))));
            image.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.97f, 0.97f, 0.2f, Interpolation.circleIn), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.swingOut))));
            content.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.97f, 0.97f, 0.2f, Interpolation.circleIn), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.swingOut))));
        } else {
            // Levels that cannot yet be bought are disabled, dimmed to 30% and show the lock icon.
            button.setDisabled(true);
            button.setColor(0.3f, 0.3f, 0.3f, 1);
            lockedImage.setVisible(true);
            gemsBtn.setVisible(false);
        }
    }

    private void analyticsTrackLevelUnlock() {
        // Reports the unlocked-level count from the levels manager under the "theme" category.
        game.getGoogleAnalytics().trackLevelUp(game.getGameState().getLevelsManager().getUnlockedCount(), "theme");
    }

    private void analyticsTrackSelectLevel(int levelNr) {
        // The level id is sent as its decimal text.
        game.getGoogleAnalytics().trackSelectContent("theme", Integer.toString(levelNr));
    }
}
