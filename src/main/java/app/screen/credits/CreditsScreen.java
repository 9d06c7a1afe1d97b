/*
 * Shows a scrollable credits dialog with two cards. One is a developer card with names, a sound
 * effects link and social links; the other lists four more games as MoreGamesButton rows. Every
 * visible text and link target is looked up in the game's strings by key. Showing the dialog
 * records whether music was playing and then pauses it. Dismissing resumes the music only in that
 * case and fades the back button out. The faded flag keeps fadeIn and fadeOut paired.
 */
package app.screen.credits;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import app.hud.ItemCard;
import app.hud.RoundIconButton;
import app.ui.dialog.BaseDialog;

import d.c.a.Gdx;
import d.c.a.r.Color;
import d.c.a.t.Interpolation;
import d.c.a.v.a.Actor;
import d.c.a.v.a.g_2;
import d.c.a.v.a.h.Actions;
import d.c.a.v.a.i.Cell;
import d.c.a.v.a.i.Image;
import d.c.a.v.a.i.ImageButton;
import d.c.a.v.a.i.Label;
import d.c.a.v.a.i.ScrollPane;
import d.c.a.v.a.j.ChangeListener;

public class CreditsScreen extends BaseDialog {

    /**
     * Both cards are built once in the constructor and both live inside content2.
     */
    public ItemCard devPanel, moreGamesPanel;
    public Table content2 = new Table();
    public RoundIconButton backButton;

    /**
     * musicWasPlaying is written in showAnimated and read in dismiss. faded records whether the
     * back button's fade-in has run.
     */
    public boolean faded = false, musicWasPlaying = false;
    
    public CreditsScreen(final RacerGame game, g_2 screen) {
        super(game, screen);

        ScrollPane scrollPane = new ScrollPane(content2);
        content.d(scrollPane).i(120);

        // Both methods add their card to content2, so this call order sets the order of the cards.
        buildDevPanel();
        buildMoreGamesPanel();

        backButton = new RoundIconButton(game, skin, ShadowButton.Size.S, skin.a("backIcon"), Color.a("00aaff"), false);
        backButton.b(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                dismiss();
            }
        });
        backButton.e(0);
        // The x value is half the space beside the panel plus padding. For example, with a screen
        // width of 1080 and a panel width of 900, x is 90 plus padding.
        backButton.c((GameConfig.screenWidth - GameConfig.panelWidth) * 0.5f + GameConfig.padding, GameConfig.screenHeight - backButton.z() - GameConfig.padding);
        
        b(backButton);
    }

    @Override
    public boolean dismiss() {
    	// Resumes only music that was playing when the credits opened. Unlike the colors dialog,
    	// the resume and fadeOut run before super.dismiss, whatever it returns.
    	if (musicWasPlaying)
    		game.getController().play();
    	fadeOut();
    	return super.dismiss();
	}
    
    public final void fadeIn(float duration) {
    	if (!faded) {
			backButton.t();
			backButton.a(Actions.a(Actions.b(duration),
					Actions.f(0, 0),
					Actions.c(0),
					Actions.c(1, 1, 0.5f, Interpolation.m)));
			faded = true;
		}
	}
	
	@Override
	public void showAnimated() {
		// the music is paused while the credits are shown
		musicWasPlaying = game.getController().isPlaying();
		game.getController().pause();
		super.showAnimated();
		fadeIn(0.1f);
	}

	public final void buildDevPanel() {
        devPanel = new ItemCard(game.getSkin(), Color.a("00aaff"), null, GameConfig.panelWidth - GameConfig.padding*2, 690);

		Table table = new Table();

        Image logo = new Image(game.getSkin().a("pixelclash"));

        Label devTitle1 = game.getSkins().getStyle("little").createLabel(game.getStrings().get("devTitle1"));
        Label devName1 = game.getSkins().getStyle("standardSmall").createLabel(game.getStrings().get("devName1"));

        Label devTitle2 = game.getSkins().getStyle("little").createLabel(game.getStrings().get("devTitle2"));
        Label devName2 = game.getSkins().getStyle("standardSmall").createLabel(game.getStrings().get("devName2"));

        Label soundEffectTitle = game.getSkins().getStyle("little").createLabel(game.getStrings().get("soundEffects"));

        // Each link button looks up its target under a strings key at click time and hands it to
        // Gdx.f.a, so changing a link only needs the strings entry.
        ImageButton externalLink = new ImageButton(game.getSkin().a("externalLink"), game.getSkin().a("externalLinkPressed"));
        externalLink.b(new ChangeListener () {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                Gdx.f.a(game.getStrings().get("soundEffectsUrl"));
            }
        });

        Table soundEffects = new Table();
        soundEffects.d(soundEffectTitle).i(7);
        soundEffects.d(externalLink).m(20);

        table.e(devPanel.J(), devPanel.z());

        // Contents are added in this order: logo, first title and name, second title and name, the
        // sound effects row, and last the social links table.
        table.d(logo);
        table.j0();
        table.d(devTitle1).i(GameConfig.padding);
        table.j0();
        table.d(devName1);
        table.j0();
        table.d(devTitle2).i(GameConfig.padding);
        table.j0();
        table.d(devName2);
        table.j0();
        table.d(soundEffects).i(GameConfig.padding);
        table.j0();

        // The three social buttons sit together in one nested table, which is the last entry of
        // the developer card.
        Table socialLinks = new Table();

        ImageButton facebookLink = new ImageButton(game.getSkin().a("facebookIcon"), game.getSkin().a("facebookIconPressed"));
        facebookLink.b(new ChangeListener () {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                Gdx.f.a(game.getStrings().get("facebookUrl"));
            }
        });
        ImageButton twitterLink = new ImageButton(game.getSkin().a("twitterIcon"), game.getSkin().a("twitterIconPressed"));
        twitterLink.b(new ChangeListener () {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                Gdx.f.a(game.getStrings().get("twitterUrl"));
            }
        });
        ImageButton instagramLink = new ImageButton(game.getSkin().a("instagramIcon"), game.getSkin().a("instagramIconPressed"));
        instagramLink.b(new ChangeListener () {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                Gdx.f.a(game.getStrings().get("instagramUrl"));
            }
        });

        socialLinks.d(facebookLink).m(GameConfig.padding);
        socialLinks.d(twitterLink).m(GameConfig.padding);
        socialLinks.d(instagramLink).m(GameConfig.padding);

        table.d(socialLinks).i(GameConfig.padding);

        devPanel.addContent(table);
        content2.d(devPanel);
        content2.j0();
    }
    
    public final void buildMoreGamesPanel() {
        moreGamesPanel = new ItemCard(game.getSkin(), Color.a("00aaff"), null, GameConfig.panelWidth - GameConfig.padding*2, 1050);
        
        Table table = new Table();
        table.e(moreGamesPanel.J(), moreGamesPanel.z());
        
        Label checkout = game.getSkins().getStyle("standardLarge").createLabel(game.getStrings().get("checkOutMoreGames"));
        checkout.d(1);
        table.d(checkout).p(moreGamesPanel.J());
        
        Table buttonsTable = new Table();
        
        // Indices 0 to 3 pick the image, title, description and URL keys inside each
        // MoreGamesButton, so the skin and strings must define all four.
        for (int i=0; i<4; i++) {
        	Cell cell = buttonsTable.d(new MoreGamesButton(game, i));
        	cell.m(10);
        	cell.e();
			cell.h();
        	cell.g(GameConfig.padding);
			cell.h(GameConfig.padding);
			buttonsTable.j0();

		}

        table.j0();

        Cell cell = table.d(buttonsTable);
        cell.e();
        cell.h();
        
        moreGamesPanel.addContent(table);
		content2.d(moreGamesPanel).m(GameConfig.padding);
    }

	public final void fadeOut() {
		if (faded) {
			backButton.t();
			backButton.a(Actions.d(0.1f));
			faded = false;
		}
	}

}
