/*
 * Builds a dialog with a scrolling list of three MoreGamesButton rows under a heading, plus
 * buttons to rate the game, follow an external page and close the dialog. Each button first sends
 * its own event name through game.showDialog and then acts. Rate opens the store page, follow
 * opens a fixed web address, and close calls dismiss. The rows are added to content in this order:
 * the rate button, the list table, the follow button, then the close button.
 */
package app.screens.moregames;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d.c.a.e_2;
import d.c.a.v.a.i.h_2;
import d.c.a.v.a.i.k;
import d.c.a.v.a.i.p;
import app.GameConfig;
import app.RacerGame;
import app.ui.dialog.BaseDialog;

public class MoreGamesDialog extends BaseDialog {

    public MoreGamesDialog(final RacerGame game, d.c.a.v.a.g_2 stage) {
        super(game, stage);

        slideOffset = -50;

        Table table = new Table();
        table.a(skin.a("btnDown"));

        h_2 checkOutLabel = game.getSkins().style("standardSmall").label(game.getStrings().a("checkOutMoreGames"));
        checkOutLabel.d(1);
        table.d(checkOutLabel).e(GameConfig.PADDING);
        table.j0();

        Table gamesTable = new Table();
        k gamesScroll = new k(gamesTable);
        d.c.a.v.a.i.c_2 cell = table.d(gamesScroll);

        cell.e();
        cell.h();

        gamesScroll.b(true, false);

        // The loop count of three must match the number of moreGames icons and indexed string
        // keys. Each row gets the dialog's own skin as its atlas and i as its index.
        for (int i = 0; i < 3; ++i) {
            MoreGamesButton button = new MoreGamesButton(game, i, skin);
            cell = gamesTable.d(button);
            cell.m(10);
            cell.e();
            cell.h();
            gamesTable.j0();
        }

        // All three buttons share buttonStyle, the style field this dialog inherits from
        // BaseDialog.
        final d.c.a.v.a.b_2 rateButton = new p(game.getStrings().a("rateMe"), buttonStyle);
        final d.c.a.v.a.b_2 followButton = new p(game.getStrings().a("fbFollow"), buttonStyle);
        final d.c.a.v.a.b_2 closeButton = new p(game.getStrings().a("close"), buttonStyle);

        cell = content.d(rateButton);
        cell.e(GameConfig.PADDING);
        cell.f(0);
        cell.e();
        cell.h();

        content.j0();
        cell = content.d(table);

        cell.e(GameConfig.PADDING);
        cell.f(0);
        cell.d();
        cell.g();
        // The list table's cell is given the fixed value 750 here, so changes to the list size
        // must be made here.
        cell.c(750);

        rateButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                game.showDialog("moreGamesRate");
                game.openStorePage();
            }
        });

        followButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                game.showDialog("followFacebook");
                e_2.f.a("https://www.facebook.com/examplestudio");
            }
        });

        closeButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                game.showDialog("moreGamesClose");
                dismiss();
            }
        });

        // The follow and close buttons are added only after their listeners are attached, each on
        // its own row below the list.
        content.j0();
        cell = content.d(followButton);
        cell.e();
        cell.h();
        cell.m(GameConfig.PADDING);
        cell.g(GameConfig.PADDING);
        cell.h(GameConfig.PADDING);
        content.j0();
        cell = content.d(closeButton);
        cell.e();
        cell.h();
        cell.g(GameConfig.PADDING);
        cell.h(GameConfig.PADDING);
        cell.f();
        cell.f(GameConfig.PADDING);
        cell.m(GameConfig.PADDING);
    }
}
