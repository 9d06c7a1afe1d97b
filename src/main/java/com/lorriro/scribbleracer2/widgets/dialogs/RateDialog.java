/*
 * Rate-the-game prompt with yes, no and later buttons, backed by a "RATEME" preferences file.
 * `maybeShow()` counts days of use, stored as `accumDays` and `lastTime`. Once the count reaches 3
 * and the player has not opted out, it probes the network and shows the dialog only after a
 * response arrives. Yes opens the rating through `game.rateGame()` and stops future prompts. No
 * just stops future prompts. Later only closes the dialog, so after a shown prompt the count
 * starts again from 0.
 */
package com.lorriro.scribbleracer2.widgets.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class RateDialog extends Dialog {

	/**
	 * Holds `neverAgain`, `accumDays` and `lastTime`; each change is flushed straight away.
	 */
	private Preferences prefs;

	public RateDialog (final Game game, Stage stage) {
		super(game, stage);

		prefs = Gdx.app.getPreferences("RATEME");

		//title
		Table rateMeTable = new Table();
		rateMeTable.add(game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("rateme_title")));
		rateMeTable.row();
		Label msgLabel = game.getFontManager().getFont("standardSmall").createLabel(game.getLanguagesManager().getString("rateme_message"));
		msgLabel.setAlignment(Align.center);
		rateMeTable.add(msgLabel).space(20);
		dialog.add(rateMeTable);
		dialog.row();

		//yes
		ShadowButton yesBtn = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("aaff00"), false);
		Label yesLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("rateme_yes"));
		yesLabel.layout();
		yesBtn.addToButton(yesLabel);
		yesBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.rateGame();
				// The flag is saved before closing, so the prompt stays off even if the app exits
				// right after.
				neverAgain();
				cancel();
			}
		});

		//no
		ShadowButton noBtn = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("00aaff"), false);
		Label noLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("rateme_no"));
		noLabel.layout();
		noBtn.addToButton(noLabel);
		noBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				neverAgain();
				cancel();
			}
		});

		//later
		ShadowButton laterBtn = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("00aaff"), false);
		Label laterLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("rateme_later"));
		laterLabel.layout();
		laterBtn.addToButton(laterLabel);
		laterBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				cancel();
			}
		});

		// All three buttons share the width of the widest label plus 200.
		float btnWidth = Math.max(laterLabel.getGlyphLayout().width, Math.max(yesLabel.getGlyphLayout().width, noLabel.getGlyphLayout().width)) + 200f;

		dialog.add(yesBtn).space(Configuration.UI_BORDER).expandX().prefWidth(btnWidth);
		dialog.row();
		dialog.add(noBtn).space(Configuration.UI_BORDER).expandX().prefWidth(btnWidth);
		dialog.row();
		dialog.add(laterBtn).space(Configuration.UI_BORDER).expandX().prefWidth(btnWidth);
	}

	/**
	 * Returns true whenever the network probe was sent, before any response is known. It returns
	 * false when the player opted out or fewer than 3 days have been counted.
	 */
	public boolean maybeShow() {
		boolean shown = false;

		boolean neverAgain = prefs.getBoolean("neverAgain",false);

		int accumDays = prefs.getInteger("accumDays",0);

		long curTime = TimeUtils.millis();
		// When no time is stored yet, the default equals `curTime`, so the first call just records
		// the current time.
		long lastTime = prefs.getLong("lastTime",curTime);

		if (curTime == lastTime) {
			prefs.putLong("lastTime",curTime);
		}

		// A day counts only when more than 24 hours (86,400,000 ms) have passed since `lastTime`,
		// and `lastTime` then moves to now. For example, calls at 0h, 30h, 40h and 60h count at
		// 30h and at 60h, giving 2.
		if (curTime - lastTime > 1000 * 60 * 60 * 24) {
			accumDays++;
			prefs.putInteger("accumDays",accumDays);
			prefs.putLong("lastTime",curTime);
		}

		prefs.flush();

		// The condition uses the values read above, so the day just counted is included.
		if (!neverAgain && accumDays >= 3) {
			// Only show the dialog if a connection is available
			Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
			httpGet.setUrl("http://www.google.com");
			Gdx.net.sendHttpRequest (httpGet, new Net.HttpResponseListener() {
				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					// Any response counts as a connection, whatever its status. If the request
					// fails, accumDays stays at 3 or more and the next call probes again. The
					// response comes on a network thread, so the dialog is shown on the render thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							show();
						}
					});

					// After a response the count restarts, so a player who picks later is asked
					// again only after three more counted days.
					prefs.putInteger("accumDays",0);
					prefs.flush();
				}

				@Override
				public void failed(Throwable t) {

				}

				@Override
				public void cancelled() {

				}
			});

			shown = true;
		}

		return shown;
	}

	/**
	 * Marks the prompt as permanently declined, whether it was answered yes or no.
	 */
	private void neverAgain () {
		prefs.putBoolean("neverAgain",true);
		prefs.flush();
	}
}
