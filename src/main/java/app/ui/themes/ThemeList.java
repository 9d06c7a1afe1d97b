/*
 * Builds the drawer page of themes: one ThemeButton per entry of the registry's theme list, each
 * in its own cell and joined to a ButtonGroup, followed by a GemsCounter that opens the gem shop
 * and a last table cell. refresh calls updateState on every button in list order, and each button
 * holds this page so that a failed purchase can call refresh.
 */
package app.ui.themes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.GameConfig;
import app.RacerGame;
import app.game.state.LevelProgress;
import app.hud.GemsCounter;
import app.ui.drawer.DrawerPage;
import app.ui.drawer.SlideDrawer;
import game.screen.GameScreen;

import java.util.ArrayList;

public class ThemeList extends DrawerPage {

	/**
	 * Kept in the registry's order; refresh walks it by index.
	 */
	public ArrayList<ThemeButton> themeButtons = new ArrayList<ThemeButton>();
	
	public ButtonGroup buttonGroup;
	
	public ThemeList(final RacerGame game, Skin skin, final GameScreen screen) {
		d(true);
		
		buttonGroup = new ButtonGroup();
		buttonGroup.a(0);
		
		ArrayList<LevelProgress> themes = game.getStages().getThemeRegistry().getThemes();

		for (int i=0; i<themes.size(); i++) {
			// Each button receives this page and the screen so its listener can open the shop
			// popup and refresh the list.
			ThemeButton theme = new ThemeButton(game, skin, themes.get(i), this, screen);
			Cell cell = d(theme);
			
			cell.e();
			cell.h();
			cell.j(theme.z());
			cell.i(GameConfig.margin);
			cell.g(GameConfig.margin);
			cell.h(GameConfig.margin);
			
			// Every button joins the same group; refresh ends with buttonGroup.a(1) after all
			// states are updated.
			buttonGroup.a(theme.getButton());

			themeButtons.add(theme);

			j0();
		}
		

		// With an empty theme list no buttons are made, but the counter and the last cell are
		// still added.
		final GemsCounter gemCounter = new GemsCounter(game, skin);
		gemCounter.b(new ChangeListener() {
			@Override
			public void a(ChangeListener.ChangeEvent event, Actor actor) {
				screen.getLevelRenderer().getGemShop().open();
			}
		});
		// The position uses half of SlideDrawer.panelWidth and 80 over
		// game.getController().getBottom().
		gemCounter.c(SlideDrawer.panelWidth*0.5f, game.getController().getBottom()+80);
		b(gemCounter);

		Table scoreCon = new Table();
		Cell cell = d(scoreCon);
		cell.e();
		cell.h();
		cell.f();
		cell.b();

	}

	@Override
	public void refresh() {
		for (int i=0; i<themeButtons.size(); i++) {
			themeButtons.get(i).updateState();
		}
		buttonGroup.a(1);
	}

}
