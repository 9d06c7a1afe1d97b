/*
 * Builds one clickable row of the more-games list for the index moreId: the icon drawable and the
 * title, description and store-address strings are all found by appending that index to fixed
 * keys. A press reports the click to the game and then opens the store address for the running
 * platform; on a platform other than Android or iOS only the click is reported.
 */
package com.lorriro.scribbleracer2.widgets.dialogs.moregamesrate;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Game;

/**
 * An entry of the MoreGames dialog.
 *
 */
public class MoreGamesEntry extends Button {

    public MoreGamesEntry(final Game game, final int moreId, Skin skin) {
        // The up state draws btnUp, the pressed state draws dialogBg, and no checked drawable is
        // set.
        ButtonStyle buttonStyle = new ButtonStyle(skin.getDrawable("btnUp"),
                skin.getDrawable("dialogBg"), null);
        setStyle(buttonStyle);

        Image image = new Image(skin.getDrawable("moreGames" + moreId));
        // The cell takes the size the image got from its drawable, so the icon keeps its own
        // proportions, with 20 units of padding around it.
        add(image).size(image.getWidth(), image.getHeight()).pad(20);

        Table textTable = new Table();
        add(textTable).expandX().fillX();

        Label title = game.getFontManager().getFont("standardSmall")
                .createLabel(game.getLanguagesManager().getString("moreGamesTitle" + moreId));
        Label desc = game.getFontManager().getFont("little")
                .createLabel(game.getLanguagesManager().getString("moreGamesDesc" + moreId));

        textTable.add(title).left();
        textTable.row();
        textTable.add(desc);

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                game.buttonClicked("moreGamesOpen" + moreId);

                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    Gdx.net.openURI(game.getLanguagesManager().
                            getString("moreGamesURLAndroid" + moreId));
                } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    Gdx.net.openURI(game.getLanguagesManager().
                            getString("moreGamesURLiOS" + moreId));
                }
            }
        });
    }
}
