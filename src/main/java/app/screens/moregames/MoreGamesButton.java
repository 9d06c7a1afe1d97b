/*
 * Builds one clickable row for an entry in a more-games list, made of an icon and a title and
 * description. The icon, the text and the store links all come from keys ending in the given
 * index. A click records the event through game.showDialog. On Android or iOS it then opens the
 * link stored under that platform's key, and on any other platform the click only records the
 * event.
 */
package app.screens.moregames;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.h_2;
import d.c.a.v.a.i.m;
import app.RacerGame;

public class MoreGamesButton extends d.c.a.v.a.i.a_2 {

    public MoreGamesButton(final RacerGame game, final int index, m atlas) {
        super();

        a(new d.c.a.v.a.i.a_2.c_2(atlas.a("btnUp"), atlas.a("dialogBg"), null));

        // Each key used in this row gets the index appended, so index 0 needs moreGames0,
        // moreGamesTitle0, moreGamesDesc0 and the two URL keys ending in 0.
        final d.c.a.v.a.b_2 icon = new e_2(atlas.a("moreGames" + index));
        d.c.a.v.a.i.c_2 cell = d(icon);
        cell.b(icon.J(), icon.z());
        cell.e(20);

        Table textTable = new Table();
        cell = d(textTable);
        cell.e();
        cell.h();

        h_2 titleLabel = game.getSkins().style("standardSmall").label(game.getStrings().a("moreGamesTitle" + index));
        h_2 descLabel = game.getSkins().style("little").label(game.getStrings().a("moreGamesDesc" + index));

        textTable.d(titleLabel).j();
        textTable.j0();

        textTable.d(descLabel);

        // Opens the store page of the game for the current platform
        b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                game.showDialog("moreGamesOpen" + index);
                // The platform check happens on each click, not once when the row is built.
                if (d.c.a.e_2.a.a() == Application.ApplicationType.Android) {
                    d.c.a.e_2.f.a(game.getStrings().a("moreGamesURLAndroid" + index));
                } else if (d.c.a.e_2.a.a() == Application.ApplicationType.iOS) {
                    d.c.a.e_2.f.a(game.getStrings().a("moreGamesURLiOS" + index));
                }
            }
        });
    }
}
