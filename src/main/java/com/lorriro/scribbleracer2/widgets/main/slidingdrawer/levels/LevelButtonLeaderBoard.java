/*
 * Shows the today and all-time leader score and name for one level at one difficulty, under a
 * difficulty title. The text lives in two identical tables, with a black copy drawn 5 units right
 * and 5 down for a shadow. refresh() reads the leaders for this difficulty from the level metadata
 * and only copies them into the labels when available is set. draw() skips the whole panel
 * otherwise.
 */
package com.lorriro.scribbleracer2.widgets.main.slidingdrawer.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;
import com.lorriro.scribbleracer2.gamestate.LeaderBoardEntry;
import com.lorriro.scribbleracer2.gamestate.LevelMetaData;

public class LevelButtonLeaderBoard extends Table {
    /**
     * Gates both drawing and the copying of leader data; refresh() sets it.
     */
    private boolean available;
    private LevelMetaData levelMetaData;
    /**
     * Index 0, 1 or 2, mapped to easy, normal or hard text in the constructor.
     */
    private int difficulty;
    private NumberLabel todayScore;
    private NumberLabel todayScoreShadow;
    private NumberLabel allTimeScore;
    private NumberLabel allTimeScoreShadow;
    private Label todayName;
    private Label todayNameShadow;
    private Label allTimeName;
    private Label allTimeNameShadow;

    public LevelButtonLeaderBoard(Game game, LevelMetaData levelMetaData, int difficulty) {
        this.levelMetaData = levelMetaData;
        this.difficulty = difficulty;

        // Both labels start with no text; the difficulty check below fills in the visible one.
        Label difficultyLabel = game.getFontManager().getFont("standardSmall").createLabel(null);
        Label difficultyLabelShadow = game.getFontManager().getFont("standardSmall").createLabel(null);
        difficultyLabelShadow.setColor(0.0f, 0.0f, 0.0f, 1.0f);

        // For an index other than 0 to 2, no branch runs and both labels keep whatever text
        // createLabel gave them.
        if (difficulty == 0) {
            difficultyLabel.setText(game.getLanguagesManager().getString("easy"));
        } else if(difficulty == 1) {
            difficultyLabel.setText(game.getLanguagesManager().getString("normal"));
        } else if(difficulty == 2) {
            difficultyLabel.setText(game.getLanguagesManager().getString("hard"));
        }

        // The shadow copies the resolved text, so it always matches the visible label.
        difficultyLabelShadow.setText(difficultyLabel.getText());

        Label todayTitle = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("today"));
        Label todayTitleShadow = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("today"));
        todayTitleShadow.setColor(0.0f, 0.0f, 0.0f, 1.0f);

        Label allTimeTitle = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("allTime"));
        Label allTimeTitleShadow = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("allTime"));
        allTimeTitleShadow.setColor(0.0f, 0.0f, 0.0f, 1.0f);

        // Scores use the mono font and right alignment so digits of different numbers line up in
        // their column.
        todayScore = game.getFontManager().getFont("littleMono").createNumberLabel(null);
        todayScoreShadow = game.getFontManager().getFont("littleMono").createNumberLabel(null);
        todayScoreShadow.setColor(0.0f, 0.0f, 0.0f, 1.0f);

        allTimeScore = game.getFontManager().getFont("littleMono").createNumberLabel(null);
        allTimeScoreShadow = game.getFontManager().getFont("littleMono").createNumberLabel(null);
        allTimeScoreShadow.setColor(0.0f, 0.0f, 0.0f, 1.0f);

        todayName = game.getFontManager().getFont("little").createLabel(null);
        todayNameShadow = game.getFontManager().getFont("little").createLabel(null);
        todayNameShadow.setColor(0.0f, 0.0f, 0.0f, 1.0f);

        allTimeName = game.getFontManager().getFont("little").createLabel(null);
        allTimeNameShadow = game.getFontManager().getFont("little").createLabel(null);
        allTimeNameShadow.setColor(0.0f, 0.0f, 0.0f, 1.0f);

        todayTitle.setAlignment(Align.left);
        todayTitleShadow.setAlignment(Align.left);
        todayScore.setAlignment(Align.right);
        todayScoreShadow.setAlignment(Align.right);
        todayName.setAlignment(Align.left);
        todayNameShadow.setAlignment(Align.left);

        allTimeTitle.setAlignment(Align.left);
        allTimeTitleShadow.setAlignment(Align.left);
        allTimeScore.setAlignment(Align.right);
        allTimeScoreShadow.setAlignment(Align.right);
        allTimeName.setAlignment(Align.left);
        allTimeNameShadow.setAlignment(Align.left);

        Table textTable = new Table();
        Table shadowTable = new Table();

        // Row 0 spans all three columns, right-aligned and 20 below. The two rows after it are
        // title 170, score 190 plus 30 padding, and name 250, so each row is 640 wide.
        textTable.add(difficultyLabel).colspan(3).right().padBottom(20);
        textTable.row();
        textTable.add(todayTitle).width(170.0f);
        textTable.add(todayScore).width(190.0f).padRight(30);
        textTable.add(todayName).width(250.0f);
        textTable.row();
        textTable.add(allTimeTitle).width(170.0f);
        textTable.add(allTimeScore).width(190.0f).padRight(30);
        textTable.add(allTimeName).width(250.0f);

        // This layout must mirror textTable cell for cell, or the shadow glyphs would no longer
        // sit under the text.
        shadowTable.add(difficultyLabelShadow).colspan(3).right().padBottom(20);
        shadowTable.row();
        shadowTable.add(todayTitleShadow).width(170.0f);
        shadowTable.add(todayScoreShadow).width(190.0f).padRight(30);
        shadowTable.add(todayNameShadow).width(250.0f);
        shadowTable.row();
        shadowTable.add(allTimeTitleShadow).width(170.0f);
        shadowTable.add(allTimeScoreShadow).width(190.0f).padRight(30);
        shadowTable.add(allTimeNameShadow).width(250.0f);
        // Offsets the whole shadow layer to give every label the same drop shadow.
        shadowTable.setPosition(5.0f, -5.0f);

        // The shadow is added first so it draws behind textTable.
        addActor(shadowTable);
        addActor(textTable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // While not available, nothing draws at all, including the titles and difficulty label.
        if(available) {
            super.draw(batch, parentAlpha);
        }
    }

    public void refresh() {
        // Both entries are fetched for this panel's difficulty before the available check.
        LeaderBoardEntry todayLeader = levelMetaData.getTodayLeader(difficulty);
        LeaderBoardEntry allTimeLeader = levelMetaData.getAllTimeLeader(difficulty);
        // The leader board display is currently always switched off
        available = false;
        if(available) {
            // Each value is written to the text label and its shadow twin, so the two layers show
            // the same content.
            todayScore.setNumber(todayLeader.getScore());
            todayName.setText(todayLeader.getName());
            todayScoreShadow.setNumber(todayLeader.getScore());
            todayNameShadow.setText(todayLeader.getName());
            allTimeScore.setNumber(allTimeLeader.getScore());
            allTimeName.setText(allTimeLeader.getName());
            allTimeScoreShadow.setNumber(allTimeLeader.getScore());
            allTimeNameShadow.setText(allTimeLeader.getName());
        }
    }
}
