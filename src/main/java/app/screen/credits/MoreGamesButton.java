/*
 * Builds one clickable row that advertises another game, with its icon, title and description
 * picked by index from the skin and strings. A click shows a dialog keyed by index and, on Android
 * or iOS, opens that game's link for the running platform.
 */
package app.screen.credits;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d.c.a.Gdx;
import d.c.a.v.a.Actor;
import d.c.a.v.a.i.Button;
import d.c.a.v.a.i.Cell;
import d.c.a.v.a.i.Image;
import d.c.a.v.a.i.Label;
import d.c.a.v.a.j.ChangeListener;
import app.RacerGame;

public class MoreGamesButton extends Button {
	
	public MoreGamesButton(final RacerGame game, final int index) {
		setStyle(new ButtonStyle(game.getSkin().a("btnDown"), game.getSkin().a("btnUp"), null));
		
		Table table = new Table();
        Cell cellLeft = d(table);
        cellLeft.e();
        cellLeft.h();
        cellLeft.j();
        cellLeft.g(10);

        // The index is appended to every key, so index 2 reads moreGames2, moreGamesTitle2,
        // moreGamesDesc2, and so on.
        Actor image = new Image(game.getSkin().a("moreGames"+index));
        Cell cellIcon = d(image);
        cellIcon.b(image.J(), image.z());
        cellIcon.e(10);
		
        Label title = game.getSkins().getStyle("standardSmallOrange").createLabel(game.getStrings().get("moreGamesTitle"+index));
        Label desc = game.getSkins().getStyle("little").createLabel(game.getStrings().get("moreGamesDesc"+index));
        
        Cell cell = table.d(title);
        cell.j();
        cell.e();
		
        table.j0();
        
        Cell cell2 = table.d(desc);
        cell2.j();
        cell2.e();
        
        b(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	// Shown on every platform before any link is opened.
            	game.showDialog("moreGamesOpen"+index);
                // opens the store page of the running platform
                if (Gdx.a.a() == Application.ApplicationType.Android) {
					// isSamsung() picks the moreGamesURLSamsung or the moreGamesURLAndroid key.
					// Platform types other than Android and iOS open no link, only the dialog
					// above.
					if (game.isSamsung())
						Gdx.f.a(game.getStrings().get("moreGamesURLSamsung"+index));
					else
						Gdx.f.a(game.getStrings().get("moreGamesURLAndroid"+index));
				} else if (Gdx.a.a() == Application.ApplicationType.iOS) {
					Gdx.f.a(game.getStrings().get("moreGamesURLiOS"+index));
				}
            }            
        });
	}
}
