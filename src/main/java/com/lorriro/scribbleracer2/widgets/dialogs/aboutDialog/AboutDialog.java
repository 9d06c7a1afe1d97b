/*
 * A scrollable about screen. A credits frame (logo, two developer entries, a sound-effects link
 * and three social link buttons) sits above a frame listing four more-games entries, and both are
 * stacked in one scroll table. A back button is added straight to the dialog actor, outside the
 * scroll pane. It grows in when the dialog is shown and fades out on cancel. show() records
 * whether the ad banner was showing and hides it, and cancel() shows the banner again only if it
 * was showing.
 */
package com.lorriro.scribbleracer2.widgets.dialogs.aboutDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.FrameWithShadow;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.Dialog;

public class AboutDialog extends Dialog {

	private FrameWithShadow creditsBox;
	private FrameWithShadow moreGamesBox;
	
	/**
	 * Guards showBackBtn and hideBackBtn so repeated calls do not restart or stack animations.
	 */
	private boolean backBtnVisible = false; 
	private RoundShadowButton backBtn;
	/**
	 * Set in show() and read in cancel(), so the banner is restored only when this dialog hid it.
	 */
	private boolean wasShowingAdBanner = false;
		
	/**
	 * Field initialisers run before the constructor body, so this table exists when addCredits and
	 * addMoreGames add to it.
	 */
	private Table scrollTable = new Table();
	
	public AboutDialog(final Game game, Stage stage) {
		super(game, stage);								
		
		ScrollPane aboutScrollPane = new ScrollPane(scrollTable);
		
		// The scroll pane is the dialog's only cell, and both frames are added to scrollTable
		// inside it.
		dialog.add(aboutScrollPane).padTop(120);
		
		addCredits();
		addMoreGames();
		
		//back button
		backBtn = new RoundShadowButton(game, skin, ShadowButton.Size.S, skin.getDrawable("backIcon"), Color.valueOf("00aaff"), false);
		backBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				cancel();				
			}
		});
		
		// Starts at zero scale so the button stays hidden until showBackBtn grows it.
		backBtn.setScale(0);
		// The x value is half the gap between the full and game widths, which is the left edge of
		// the centred game area, plus the border. For example, full width 1200 and game width 1080
		// give 60 + UI_BORDER. The y value puts the button's top one border below the top edge.
		backBtn.setPosition((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH)*0.5f + Configuration.UI_BORDER,
				Configuration.FULL_GAME_HEIGHT - backBtn.getHeight() - Configuration.UI_BORDER);
		// Added to the dialog itself rather than scrollTable, so it stays fixed while the content
		// scrolls.
		addActor(backBtn);
	}
	
	
	private void addCredits(){						
		
		// The frame width leaves one UI_BORDER on each side of the game width, and the height is
		// fixed at 690.
		creditsBox = new FrameWithShadow(game.getSharedSkin(), Color.valueOf("00aaff"), null, Configuration.GAME_WIDTH - 2 * Configuration.UI_BORDER, 690);
		
		Table creditsContent = new Table();				
				
		Image pixelclashLogo = new Image(game.getSharedSkin().getDrawable("pixelclash"));			
		
		Label devLabel1 = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("devTitle1"));		
		Label devNick1Label = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("devName1"));
		
		Label devLabel2 = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("devTitle2"));		
		Label devNick2Label = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("devName2"));
		
		Label soundFxLabel = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("soundEffects"));
			
		ImageButton soundFxButton = new ImageButton(game.getSharedSkin().getDrawable("externalLink"), game.getSharedSkin().getDrawable("externalLinkPressed"));
		
		soundFxButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Link targets come from the languages manager, so each URL can differ by
				// language.
				Gdx.net.openURI(game.getLanguagesManager().getString("soundEffectsUrl"));				
			}
		});
		
		Table soundFxTable = new Table();
		soundFxTable.add(soundFxLabel).padTop(7);
		soundFxTable.add(soundFxButton).space(20);
		
		//constructing credits table	
		creditsContent.setSize(creditsBox.getWidth(), creditsBox.getHeight());
		creditsContent.add(pixelclashLogo);
		creditsContent.row();
		creditsContent.add(devLabel1).padTop(Configuration.UI_BORDER);
		creditsContent.row();
		creditsContent.add(devNick1Label);
		creditsContent.row();
		creditsContent.add(devLabel2).padTop(Configuration.UI_BORDER);
		creditsContent.row();
		creditsContent.add(devNick2Label);
		creditsContent.row();
		creditsContent.add(soundFxTable).padTop(Configuration.UI_BORDER);
		creditsContent.row();
		
		Table iconsTable = new Table();
		ImageButton facebookBtn = new ImageButton(game.getSharedSkin().getDrawable("facebookIcon"), game.getSharedSkin().getDrawable("facebookIconPressed"));
		facebookBtn.addListener(new ChangeListener() {
		
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Gdx.net.openURI(game.getLanguagesManager().getString("facebookUrl"));
			}
		});
		
		ImageButton twitterBtn = new ImageButton(game.getSharedSkin().getDrawable("twitterIcon"), game.getSharedSkin().getDrawable("twitterIconPressed"));
		twitterBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Gdx.net.openURI(game.getLanguagesManager().getString("twitterUrl"));
			}
		});
		
		ImageButton instagramBtn = new ImageButton(game.getSharedSkin().getDrawable("instagramIcon"), game.getSharedSkin().getDrawable("instagramIconPressed"));
		instagramBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Gdx.net.openURI(game.getLanguagesManager().getString("instagramUrl"));
			}
		});
		
		iconsTable.add(facebookBtn).space(Configuration.UI_BORDER);
		iconsTable.add(twitterBtn).space(Configuration.UI_BORDER);
		iconsTable.add(instagramBtn).space(Configuration.UI_BORDER);
		
		creditsContent.add(iconsTable).padTop(Configuration.UI_BORDER);
		
		creditsBox.addContent(creditsContent);
		
		scrollTable.add(creditsBox);
		scrollTable.row();
	}
	
	private void addMoreGames(){		
		float border = Configuration.UI_BORDER;		
		moreGamesBox = new FrameWithShadow(game.getSharedSkin(), Color.valueOf("00aaff"), null, Configuration.GAME_WIDTH - 2*border, 1050);
		
		Table content = new Table();
		content.setSize(moreGamesBox.getWidth(), moreGamesBox.getHeight());
		
		Label title = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("checkOutMoreGames"));
		title.setAlignment(Align.center);
			
		content.add(title).width(moreGamesBox.getWidth());
		
		Table gamesTable = new Table();
		// Creates four entries with ids 0 to 3, and each entry appends its id to its skin and
		// string keys.
		for (int i = 0; i<4; i++){
			MoreGamesEntry entry = new MoreGamesEntry(game,i);
			gamesTable.add(entry).space(10).expandX().fillX().padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER);
			gamesTable.row();
		}
			
		content.row();
		content.add(gamesTable).expandX().fillX();

		moreGamesBox.addContent(content);
		
		scrollTable.add(moreGamesBox).space(Configuration.UI_BORDER);
	}
	
	@Override
	public void show() {
		// Read before hide(), so the flag reflects the banner state when the dialog opened.
		wasShowingAdBanner = game.getAdmob().isShowing();
		game.getAdmob().hide();
		
		super.show();			
		
		// A 0.1 s delay lets the dialog's own show start before the button grows in.
		showBackBtn(0.1f);
	}
	
	@Override
	public boolean cancel() {
		if (wasShowingAdBanner){
			game.getAdmob().show();
		}
		
		// The button fade is queued before super.cancel() closes the dialog.
		hideBackBtn();
		
		return super.cancel();
	}
	
	private void hideBackBtn(){
		if (backBtnVisible){
			backBtn.clearActions();
			// The fade leaves the scale at 1 and the alpha at 0, and showBackBtn resets both.
			backBtn.addAction(Actions.fadeOut(0.1f));
			backBtnVisible = false;
		}		
	}
	
	private void showBackBtn(float delay){
		if (!backBtnVisible){
			backBtn.clearActions();
			// Resets the scale to 0 and the alpha to full, then springs the scale up to 1 over 0.5
			// s. The reset is needed because hideBackBtn leaves the button faded out at full size.
			backBtn.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(0, 0), Actions.fadeIn(0), Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
			backBtnVisible = true;
		}
	}
}
