/*
 * A clickable row for one more-games slot, identified by moreId. A text column with title and
 * description sits on the left and an icon on the right, and each is resolved by appending moreId
 * to skin or string keys. A click reports "moreGamesOpen" plus the id to the game, then opens a
 * platform-specific URL. On Android a build-variant flag picks between two URL keys. On iOS a
 * third key is used, and other application types open nothing.
 */
package com.lorriro.scribbleracer2.widgets.dialogs.aboutDialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Game;

public class MoreGamesEntry extends Button {
	public MoreGamesEntry(final Game game, final int moreId) {
		
		ButtonStyle buttonStyle = new ButtonStyle(
				game.getSharedSkin().getDrawable("btnDown"),
				game.getSharedSkin().getDrawable("btnUp"), 
				null
		);
		
		setStyle(buttonStyle);					
		
		Table textTable = new Table();
		// The text column expands and fills the row, which pushes the icon to the right edge.
		add(textTable).expandX().fillX().left().padLeft(10);
			
		Image moreGamesIcon = new Image(game.getSharedSkin().getDrawable("moreGames"+moreId));
		// The cell is sized to the icon drawable's own dimensions.
		add(moreGamesIcon).size(moreGamesIcon.getWidth(), moreGamesIcon.getHeight()).pad(10);
		
		Label title = game.getFontManager().getFont("standardSmallOrange").createLabel(game.getLanguagesManager().getString("moreGamesTitle"+moreId));
		Label desc = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("moreGamesDesc"+moreId));				
		
		textTable.add(title).left().expandX();
		textTable.row();
		textTable.add(desc).left().expandX();
				
		addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The click is reported before the URL opens, so the report happens on every
				// platform, including those that open no URL.
				game.buttonClicked("moreGamesOpen"+ moreId);
				
				if (Gdx.app.getType() == Application.ApplicationType.Android){
					// Picks the "moreGamesURLSamsung" key set over "moreGamesURLAndroid" when the
					// flag is set.
					if (game.isSamsungVersion()){
						Gdx.net.openURI(game.getLanguagesManager().getString("moreGamesURLSamsung" + moreId));	
					}
					else{
						Gdx.net.openURI(game.getLanguagesManager().getString("moreGamesURLAndroid" + moreId));	
					}
				}
				else if (Gdx.app.getType() == Application.ApplicationType.iOS){
					Gdx.net.openURI(game.getLanguagesManager().getString("moreGamesURLiOS" + moreId));	
				}
			}
		});
	}
}
