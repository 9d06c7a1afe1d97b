/*
 * Fills the inherited dialog table from top to bottom with a rate button, a framed list of three
 * game entries inside a scroll pane, a social follow button and a close button. Each button first
 * reports its press through game.buttonClicked and then acts, and close hands off to the inherited
 * cancel. All visible text comes from language-string keys, so the strings and the skin must hold
 * every key used here.
 */
package com.lorriro.scribbleracer2.widgets.dialogs.moregamesrate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.dialogs.Dialog;

/**
 * A dialog which shows links to other apps as well as providing a button to rate the game.
 */
public class MoreGamesRateDialog extends Dialog {

    public MoreGamesRateDialog(final Game game, Stage stage) {
        super(game, stage);
        this.offsetY = -50;

        Table moreGamesTabel = new Table();
        moreGamesTabel.setBackground(skin.getDrawable("btnDown"));

        Label checkOutMoreGamesLabel = game.getFontManager().getFont("standardSmall")
                .createLabel(game.getLanguagesManager().getString("checkOutMoreGames"));
        checkOutMoreGamesLabel.setAlignment(Align.center);
        moreGamesTabel.add(checkOutMoreGamesLabel).pad(Configuration.UI_BORDER);
        moreGamesTabel.row();

        Table moreGamesEntriesTable = new Table();
        ScrollPane moreGamesScrollPane = new ScrollPane(moreGamesEntriesTable);
        moreGamesTabel.add(moreGamesScrollPane).expandX().fillX();
        // Horizontal scrolling is disabled and vertical scrolling enabled, so the entry list only
        // scrolls up and down and its width follows the pane.
        moreGamesScrollPane.setScrollingDisabled(true, false);

        // Entries get the ids 0, 1 and 2, so the skin needs moreGames0 to moreGames2 and the
        // strings need matching title, description and address keys for each.
        for (int i = 0; i < 3; i++) {
            moreGamesEntriesTable.add(new MoreGamesEntry(game, i, skin)).space(10).expandX().fillX();
            moreGamesEntriesTable.row();
        }

        TextButton ratebutton = new TextButton(
                game.getLanguagesManager().getString("rateMe"), textButtonStyle);
        TextButton followFacebook = new TextButton(
                game.getLanguagesManager().getString("fbFollow"), textButtonStyle);
        TextButton close = new TextButton(
                game.getLanguagesManager().getString("close"), textButtonStyle);

        // The first row holds the rate button, padded on every side but the bottom so the next row
        // sits close beneath it.
        dialog.add(ratebutton).pad(Configuration.UI_BORDER).padBottom(0).expandX().fillX();
        dialog.row();

        // The second row expands in both directions and is never shorter than 750 units, so it
        // takes most of the dialog's height.
        dialog.add(moreGamesTabel).pad(Configuration.UI_BORDER).padBottom(0).expand().fill().
                minHeight(750);

        ratebutton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                game.buttonClicked("moreGamesRate");
                game.rateGame();
            }
        });

        followFacebook.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                game.buttonClicked("followFacebook");
                Gdx.net.openURI(
                        "https://www.facebook.com/examplestudio");
            }
        });

        close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                game.buttonClicked("moreGamesClose");
                cancel();
            }
        });

        // This ends the more-games row; the follow and close buttons were built earlier but are
        // only placed in rows three and four here.
        dialog.row();
        dialog.add(followFacebook).expandX().fillX().space(Configuration.UI_BORDER).padLeft(
                Configuration.UI_BORDER).padRight(Configuration.UI_BORDER);
        dialog.row();
        // expandY hands the close row the leftover vertical space, and padBottom keeps the button
        // off the dialog's lower edge.
        dialog.add(close).expandX().fillX().padLeft(Configuration.UI_BORDER).padRight(
                Configuration.UI_BORDER).expandY().padBottom(Configuration.UI_BORDER).space(
                Configuration.UI_BORDER);
    }
}
