/*
 * Shows the today and all-time time and score of one theme at one difficulty index. Every text
 * label has a twin given the 0,0,0,1 call, laid out in a second table with identical cells; that
 * table is offset by (5, -5) and added before the text table. Whether anything is drawn depends on
 * statsVisible, which refresh sets after fetching the two ScoreRecords for the difficulty.
 * ThemeButton creates three of these with indices 0, 1 and 2 and shows them in turn.
 */
package app.ui.themes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.GroupedNumberLabel;
import app.RacerGame;
import app.game.state.LevelProgress;
import app.game.state.ScoreRecord;

public class ThemeStats extends Table {

	public GroupedNumberLabel todayTimeLabel;
	public GroupedNumberLabel allTimeTimeLabel;
	public Label todayScoreLabel;
	public Label allTimeScoreLabel;
	public GroupedNumberLabel todayTimeShadow;
	public GroupedNumberLabel allTimeTimeShadow;
	public Label todayScoreShadow;
	public Label allTimeScoreShadow;
	
	/**
	 * Index 0, 1 or 2 picks the easy, normal or hard string and is passed to getTodayRecord and
	 * getAllTimeRecord; any other value leaves the difficulty label with the null text it was
	 * created with.
	 */
	public int difficulty;
	public LevelProgress themeData;
	/**
	 * Starts false; the draw override skips the superclass draw, and with it every child, while it
	 * is false.
	 */
	public boolean statsVisible;

	
	public ThemeStats(RacerGame game, LevelProgress themeData, int difficulty) {
		this.themeData = themeData;
		this.difficulty = difficulty;

		Label difficultyLabel = game.getSkins().getStyle("standardSmall").createLabel((String)null);
		Label difficultyShadow = game.getSkins().getStyle("standardSmall").createLabel((String)null);
		difficultyShadow.c(0, 0, 0, 1);

		if (difficulty==0) {
			difficultyLabel.a(game.getStrings().get("easy"));
		} else if (difficulty==1) {
			difficultyLabel.a(game.getStrings().get("normal"));
		} else if (difficulty==2) {
			difficultyLabel.a(game.getStrings().get("hard"));
		}
		// The twin takes its text from difficultyLabel after the branch, so it matches whichever
		// string was chosen.
		difficultyShadow.a(difficultyLabel.X());
		

		
		Label todayLabel = game.getSkins().getStyle("little").createLabel(game.getStrings().get("today"));
		Label todayShadow = game.getSkins().getStyle("little").createLabel(game.getStrings().get("today"));
		todayShadow.c(0, 0, 0, 1);
		
		Label allTimeLabel = game.getSkins().getStyle("little").createLabel(game.getStrings().get("allTime"));
		Label allTimeShadow = game.getSkins().getStyle("little").createLabel(game.getStrings().get("allTime"));
		allTimeShadow.c(0, 0, 0, 1);
		
		
		// Times use GroupedNumberLabel from the "littleMono" style and are set with setValue,
		// while scores use plain labels from "little".
		todayTimeLabel = game.getSkins().getStyle("littleMono").createNumberLabel(null);
		todayTimeShadow = game.getSkins().getStyle("littleMono").createNumberLabel(null);
		todayTimeShadow.c(0, 0, 0, 1);
		allTimeTimeLabel = game.getSkins().getStyle("littleMono").createNumberLabel(null);
		allTimeTimeShadow = game.getSkins().getStyle("littleMono").createNumberLabel(null);
		allTimeTimeShadow.c(0, 0, 0, 1);

		
		todayScoreLabel = game.getSkins().getStyle("little").createLabel((String)null);
		todayScoreShadow = game.getSkins().getStyle("little").createLabel((String)null);
		todayScoreShadow.c(0, 0, 0, 1);
		allTimeScoreLabel = game.getSkins().getStyle("little").createLabel((String)null);
		allTimeScoreShadow = game.getSkins().getStyle("little").createLabel((String)null);
		allTimeScoreShadow.c(0, 0, 0, 1);
		
		// alignment flags: 8 = left, 16 = right
		todayLabel.d(8);
		todayShadow.d(8);
		todayTimeLabel.d(16);
		todayTimeShadow.d(16);
		todayScoreLabel.d(8);
		todayScoreShadow.d(8);
		
		allTimeLabel.d(8);
		allTimeShadow.d(8);
		allTimeTimeLabel.d(16);
		allTimeTimeShadow.d(16);
		allTimeScoreLabel.d(8);
		allTimeScoreShadow.d(8);
		Table table =  new Table();
		// shadow must get the same cells in the same order with the same values (170, 190, 250,
		// 30, 20) as table, or the twins would no longer line up behind their texts.
		Table shadow =  new Table();
		
		Cell cell;
		
		cell = table.d(difficultyLabel); 
		// 3 = center | top
		cell.a(3);
		cell.k();
		cell.f(20);
		table.j0();
		table.d(todayLabel).p(170);
		cell = table.d(todayTimeLabel);
		cell.p(190);
		cell.h(30);
		table.d(todayScoreLabel).p(250);
		table.j0();
		table.d(allTimeLabel).p(170);
		cell = table.d(allTimeTimeLabel);
		cell.p(190);
		cell.h(30);
		table.d(allTimeScoreLabel).p(250);
		

		cell = shadow.d(difficultyShadow); 
		cell.a(3);
		cell.k();
		cell.f(20);
		shadow.j0();
		shadow.d(todayShadow).p(170);
		cell = shadow.d(todayTimeShadow);
		cell.p(190);
		cell.h(30);
		shadow.d(todayScoreShadow).p(250);
		shadow.j0();
		shadow.d(allTimeShadow).p(170);
		cell = shadow.d(allTimeTimeShadow);
		cell.p(190);
		cell.h(30);
		shadow.d(allTimeScoreShadow).p(250);
		
		// shadow is offset by 5 and -5 and added before table, so table is drawn over it.
		shadow.c(5, -5);
		
		b(shadow);
		b(table);

	}


	/**
	 * Draws nothing at all, children included, unless statsVisible is true.
	 */
	@Override
    public void a(Batch batch, float parentAlpha) {
		if (statsVisible) {
			super.a(batch, parentAlpha);
		}
	}


	public void refresh() {
		// Both records come from themeData by this panel's difficulty index, and each value goes
		// to a text label and its twin alike.
		ScoreRecord today = themeData.getTodayRecord(difficulty);
		ScoreRecord allTime = themeData.getAllTimeRecord(difficulty);
		
		// stats display is switched off
		statsVisible = false;
		if (statsVisible) {
			todayTimeLabel.setValue(today.getTime());
			todayScoreLabel.a(today.getScore());
			
			todayTimeShadow.setValue(today.getTime());
			todayScoreShadow.a(today.getScore());
			
			allTimeTimeLabel.setValue(allTime.getTime());
			allTimeScoreLabel.a(allTime.getScore());
			allTimeTimeShadow.setValue(allTime.getTime());
			allTimeScoreShadow.a(allTime.getScore());
		}
	}

}
