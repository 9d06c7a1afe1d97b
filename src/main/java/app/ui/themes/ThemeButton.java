/*
 * Builds one entry in the theme drawer for a LevelProgress: a thumbnail image and a content table
 * holding the theme name twice, a lock image, a GemCountButton price preview and three ThemeStats
 * panels. Its change listener switches to an unlocked theme, buys a locked one when the shop holds
 * enough gems, or opens the gem popup and asks the owning ThemeList to refresh. updateState is
 * called from ThemeList.refresh and picks one of three looks from isUnlocked and
 * isPreviousUnlocked. The draw and per-frame overrides run the superclass first and then pass the
 * call to the thumbnail and content, which follow the button's position.
 */
package app.ui.themes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import app.game.state.LevelProgress;
import app.hud.GemCountButton;
import app.ui.drawer.SlideDrawer;
import game.screen.GameScreen;

public class ThemeButton extends ShadowButton {
	public GemCountButton preview;
	
	/**
	 * One panel per difficulty index 0 to 2; the constructor fills every slot and passes the index
	 * on to ThemeStats.
	 */
	public ThemeStats statPanels[] = new ThemeStats[3];
	public Table content;
	public Image lockLabel;
	
	public RacerGame game;
	public LevelProgress theme;
	public Image nameLabel;

	public ThemeButton(final RacerGame game, Skin skin, final LevelProgress theme, final ThemeList themeList, final GameScreen screen) {
		super(game, skin, ShadowButton.Size.L, Color.e, true);

		this.game = game;
		this.theme = theme;
		
		c(true);
		e(SlideDrawer.panelWidth, button.d0().a());
		
		b(J()*0.5f, z()*0.5f);


		content = new Table();
		
		content.c(true);
		content.e(J(), z());
		// Adding half of screenWidth minus virtualWidth shifts every fixed offset in this class by
		// the same amount; with widths of 1280 and 1080 that is 100, so the name offsets 60 and 65
		// become 160 and 165.
		content.b((GameConfig.screenWidth-GameConfig.virtualWidth)*0.5f + content.J()*0.5f, content.z()*0.5f);

		Label name3 = game.getSkins().getStyle("standardLarge").createLabel(theme.getName());
		name3.c((GameConfig.screenWidth-GameConfig.virtualWidth)*0.5f + 60, 120);
		// name2 carries the same text as name3 with both offsets moved by 5 (65 against 60, 115
		// against 120), gets the 0,0,0,1 call and is passed to content first, the same pattern
		// ThemeStats uses for its twins.
		Label name2 = game.getSkins().getStyle("standardLarge").createLabel(theme.getName());
		name2.c(0, 0, 0, 1);
		name2.c((GameConfig.screenWidth-GameConfig.virtualWidth)*0.5f + 65, 115);
		lockLabel = new Image(skin.a("lockedLevel"));
		lockLabel.c((GameConfig.screenWidth-GameConfig.virtualWidth)*0.5f + 620, 35);
		
		
		// The count starts at 0; updateState sets the real price with setCount, and only for a
		// purchasable theme.
		preview = new GemCountButton(game, skin, 0);

		content.b(name2);
		content.b(name3);
		content.b(preview);
		content.b(lockLabel);
		

		// The thumbnail comes from theme.getThumbnail() and is not added to content, so the draw
		// override can render it under its own blend function.
		nameLabel = new Image(theme.getThumbnail());
		
		nameLabel.e(J(), z());
		nameLabel.b(nameLabel.J()*0.5f, nameLabel.z()*0.5f);

		for (int i=0; i<statPanels.length; i++) {
			statPanels[i] = new ThemeStats(game, theme, i);
			statPanels[i].c((GameConfig.screenWidth-GameConfig.virtualWidth)*0.5f + 385, 17+88);
			// All three panels share one position and start with 0 as the fourth value; the
			// looping sequence that follows adds up to 30 for every i (i*10 + 0.5 + 8 + 0.5 + 1 +
			// 20 - i*10), so the three loops share one period and stay 10 apart, starting at 0, 10
			// and 20.
			statPanels[i].c(1, 1, 1, 0);
			// staggered fade in / fade out loop, shifted per difficulty
			statPanels[i].a(Actions.a(Actions.a(new Action[] {Actions.b(i*10), Actions.c(0.5f), Actions.b(8), Actions.d(0.5f), Actions.b(1), Actions.b(20-(i*10))})));
			content.b(statPanels[i]);
		}

		// s lets the anonymous listener call saveTheme and saveSelectedTheme on this button.
		final ThemeButton s = this;
		
        b(new ChangeListener() {
			@Override
			public void a(ChangeListener.ChangeEvent event, Actor actor) {
				// The rest runs only while button.m0() holds.
				if (button.m0()) {
					// The same calls go to the button, thumbnail and content together, as at the
					// start of updateState, so the three actors stay in step.
					ThemeButton.this.t();
					nameLabel.t();
					content.t();
					ThemeButton.this.e(1);
					nameLabel.e(1);
					content.e(1);

					// Nothing more happens when this theme is already selected, so tapping the
					// active theme does not build a new GameScreen.
					if (game.getStages().getThemeRegistry().getSelectedThemeId()!=theme.getId()) {
						if (theme.isUnlocked()) {
							game.getStages().getThemeRegistry().selectTheme(theme.getId());
							game.getInput().setScreen(new GameScreen(game), false);
							
							s.saveTheme(theme.getId());
						} else {
							// Buying needs gems at least equal to the price: with 300 gems and a
							// price of 300 this branch runs, with 299 the gem popup opens instead.
							if (game.getShop().getGems()>=theme.getPrice()) {
								theme.lock();
								
								// The gems are spent with the reason "unlockTheme" before the
								// theme is selected and the screen replaced.
								game.getShop().spendGems(theme.getPrice(), "unlockTheme");
								game.getStages().getThemeRegistry().selectTheme(theme.getId());
								game.getInput().setScreen(new GameScreen(game), false);

								game.getDrawings().update();

								// Runs after selectTheme, so the user property records the theme
								// just bought.
								s.saveSelectedTheme();
								s.saveTheme(theme.getId());
							} else {
								// With too few gems, the shop popup opens on the Gems resource and
								// the whole list is refreshed through ThemeList.refresh, which
								// calls updateState on every button.
								screen.getLevelRenderer().getShopPopup().open(Shop.ResourceType.Gems);
								themeList.refresh();
							}
						}
					}
				}
			}
		});
        
	}

	/**
	 * Logs the analytics event "theme" with the id as decimal text, so id 4 is sent as "4".
	 */
	public final void saveTheme(int i) {
    	game.getAnalytics().logEvent("theme", Integer.toString(i));
	}

	/**
	 * Reads the registry's current selection, so callers select the theme first.
	 */
	public final void saveSelectedTheme() {
		game.getAnalytics().setUserProperty(game.getStages().getThemeRegistry().getSelectedTheme(), "theme");
    }
	
	/**
	 * Three looks: unlocked (stats refreshed, and marked when selected), purchasable when only the
	 * previous theme is unlocked (price preview plus a pulse), and locked (button.g(true), a 0.3
	 * tint and lockLabel.b(true)). Every stat panel first gets b(false), so only the unlocked
	 * branch turns them back on.
	 */
	public void updateState() {
		for (int i=0; i<statPanels.length; i++) {
			if (statPanels[i]!=null) {
				statPanels[i].b(false);
			}
		}
		
		t();
		nameLabel.t();
		content.t();
		e(1);
		nameLabel.e(1);
		content.e(1);

		if (theme.isUnlocked()) {
			button.g(false);
			button.c(1, 1, 1, 1);
			lockLabel.b(false);
			preview.b(false);

			for (int i=0; i<statPanels.length; i++) {
				if (statPanels[i]!=null) {
					statPanels[i].refresh();
					statPanels[i].b(true);
				}
			}
			
			// Only the theme whose id matches the registry's selection gets getButton().f(true).
			if (theme.getId()==game.getStages().getThemeRegistry().getSelectedThemeId()) {
				getButton().f(true);
			}
		} else {
			if (theme.isPreviousUnlocked()) {
				button.g(false);
				button.c(1, 1, 1, 1);
				lockLabel.b(false);
				preview.b(true);

				// The preview shows the same price that the listener checks against getGems.
				preview.setCount(theme.getPrice());

				// The offset is 600 minus half of preview.J(), plus the shared screen-width shift,
				// with GameConfig.margin as the second value.
				preview.c((GameConfig.screenWidth-GameConfig.virtualWidth)*0.5f + 600 - preview.J()*0.5f, GameConfig.margin);

				// pulse to hint that the theme can be bought
				a(Actions.a(Actions.b(
						Actions.c(0.97f, 0.97f, 0.2f, Interpolation.j), 
						Actions.c(1f,  1f, 0.5f, Interpolation.m))));
				// Each actor gets its own newly built chain, because a libGDX Action belongs to
				// one actor at a time and one instance cannot be shared.
				nameLabel.a(Actions.a(Actions.b(
						Actions.c(0.97f, 0.97f, 0.2f, Interpolation.j), 
						Actions.c(1f,  1f, 0.5f, Interpolation.m))));
				content.a(Actions.a(Actions.b(
						Actions.c(0.97f, 0.97f, 0.2f, Interpolation.j), 
						Actions.c(1f,  1f, 0.5f, Interpolation.m))));
			} else {
				button.g(true);
				button.c(0.3f, 0.3f, 0.3f, 1);
				lockLabel.b(true);
				preview.b(false);
			}
		}
	}
	
	/**
	 * Draws the superclass first, then the thumbnail, then content, so content lands on top of the
	 * thumbnail; both take K() and L() as their position, with shadowOffset subtracted from the
	 * second value while isPressedState() holds.
	 */
	@Override
	public void a(Batch batch, float parentAlpha) {
		super.a(batch, parentAlpha);
		
		
		if (isPressedState()) {
			nameLabel.c(K(), L()-shadowOffset);
		} else {
			nameLabel.c(K(), L());
		}

        // The current blend values are saved so the call after the thumbnail can restore them;
        // without this, content and every later actor would also be drawn multiplied.
        int org = batch.n();
        int ord = batch.q();
        
        // multiply blending (GL_DST_COLOR, GL_ZERO) for the thumbnail
        batch.a(774, 0);

		nameLabel.a(batch, parentAlpha);

		batch.a(org, ord);
		
		if (isPressedState()) {
			content.c(K(), L()-shadowOffset);
		} else {
			content.c(K(), L());
		}

		content.a(batch, parentAlpha);
	}
	
	/**
	 * Passes delta to the thumbnail and content after the superclass, which advances the pulse on
	 * them and the stat panels' loops inside content.
	 */
	@Override
	public void a(float delta) {
		super.a(delta);
		
		nameLabel.a(delta);
		content.a(delta);
	}

	
}
