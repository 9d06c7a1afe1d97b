/*
 * Sends one HTTP GET when init is called and, for each object in a JSON array response, runs
 * unlockContent when its unlockContent flag is true and resetAll when its resetAll flag is true.
 * unlockContent removes ads, unlocks every level, tops up low coin and gem balances, and completes
 * tutorials through the shop and game state managers. resetAll clears the stored ads key, relocks
 * levels and empties larger balances. Failed or cancelled requests, non-200 responses and parse
 * errors are all ignored.
 */
package com.lorriro.scribbleracer2.gamestate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.lorriro.scribbleracer2.Game;

import java.util.ArrayList;

public class ForReviewManager { //unlocks or resets content depending on remote review flags

    private Game game;

    public void init(Game game) {
        this.game = game;

        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl("https://games.example/games/api/v1/reviewversion/com.example.scribbleracer2.forreview/1");

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                try {
                    // In libGDX this callback does not run on the render thread, so the state
                    // changes below happen off that thread.
                    if (httpResponse.getStatus().getStatusCode() == 200) {
                        JsonReader jsonReader = new JsonReader();
                        JsonValue jsonResponse = jsonReader.parse(httpResponse.getResultAsString());

                        if (jsonResponse.isArray()) {
                            for (JsonValue jsonProvider : jsonResponse) {
                                // Both flags are checked for each element, so an element with both
                                // set unlocks and then resets; the get() null checks make missing
                                // keys count as false.
                                if (jsonProvider.get("unlockContent") != null && jsonProvider.getBoolean("unlockContent") == true)
                                    unlockContent();

                                if (jsonProvider.get("resetAll") != null && jsonProvider.getBoolean("resetAll") == true)
                                    resetAll();
                            }
                        }
                    }

                } catch (Exception ex) {

                }

            }

            @Override
            public void failed(Throwable t) {

            }

            @Override
            public void cancelled() {

            }
        });
    }

    private void unlockContent() {
        game.removeAds(false);

        ArrayList<LevelMetaData> levelMetaData = game.getGameState().getLevelsManager().getLevelMetaData();
        for (int i = 0; i < levelMetaData.size(); i++)
            levelMetaData.get(i).setUnlocked(true);

        // Coins are only topped up below 1000, so a balance of 800 becomes 500800 while 1200 stays
        // unchanged.
        if (game.getShop().getCoins() < 1000)
            game.getShop().addCoins(500000, true, null);

        // Gems are topped up by 100 only when the balance is below 10.
        if (game.getShop().getGems() < 10)
            game.getShop().addGems(100, true, null);

        game.getGameState().getTutorialManager().completeAllForReview();
        game.getGameState().getGiftManager().increaseGiftCountForReview();

    }

    private void resetAll() {
        Preferences prefs = Gdx.app.getPreferences("SETTINGS");
        // Removes the stored ads key from the SETTINGS preferences and flushes so the removal
        // persists.
        prefs.remove(Game.adsKey);
        prefs.flush();

        ArrayList<LevelMetaData> levelMetaData = game.getGameState().getLevelsManager().getLevelMetaData();
        for (int i = 0; i < levelMetaData.size(); i++)
            levelMetaData.get(i).setUnlocked(false);


        // Balances above 1000 coins or 2 gems are subtracted down to zero; smaller balances are
        // left as they are.
        if (game.getShop().getCoins() > 1000)
            game.getShop().subtractCoins(game.getShop().getCoins(), "ForReviewReset");

        if (game.getShop().getGems() > 2)
            game.getShop().subtractGems(game.getShop().getGems(), "ForReviewReset");

    }

}
