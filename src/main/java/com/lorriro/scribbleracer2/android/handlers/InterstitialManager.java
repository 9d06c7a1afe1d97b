/*
 * Picks which interstitial ad provider to load and show by weighted rotation: each provider name
 * carries an impression weight, and a cursor lands in one provider's slice of the running total.
 * The constructor registers the AdMob provider only when the stored ads setting differs from
 * Game.adsValue. initNative then reads the stored weights and cursor, refreshes the weights over
 * HTTP, draws a random starting cursor once, and caches an ad whatever the response.
 * maybeShowInterstitial shows the current provider's ad and advances the cursor, or else shows a
 * fallback that failedToCacheInterstitial chose from providers not yet failed. Activity lifecycle
 * calls go to every registered provider, and onPause saves the cursor.
 */
package com.lorriro.scribbleracer2.android.handlers;

import android.app.Activity;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.android.handlers.interstitialproviders.InterstitialProviderAdmob;
import com.lorriro.scribbleracer2.android.handlers.interstitialproviders.InterstitialProviderInterface;
import com.lorriro.scribbleracer2.handlers.InterstitialManagerInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

public class InterstitialManager implements InterstitialManagerInterface {

    //Game parent
    private Game mGame;

    //The activity context
    private Activity activity;

    //Ads
    private boolean failedToLoadInterstitial = false;
    private boolean musicStopped = false;

    //Boolean that indicates the ad is not shown for any reason
    private boolean interstitialsSetup = false;

    /**
     * Set true as soon as a show is requested, and false only when no ad could be shown; any other
     * reset must go through the public setVisible.
     */
    private boolean visible = false;

    //Providers
    private HashMap<String, InterstitialProviderInterface> providers = new HashMap<>();
    /**
     * Impression weights keyed by provider name; it can hold names with no entry in providers,
     * such as the stored chartboost weight.
     */
    private HashMap<String, Integer> impressionsPerProvider = new HashMap<>();
    private InterstitialProviderInterface fallbackProvider = null;

    //Init prefs
    private boolean initImpressionsCursor = false;
    /**
     * Position within the summed weights; it grows by one per primary impression and is wrapped
     * back to 0 by getCurrentProvider once it reaches the total.
     */
    private int impressionsCursor = 0;
    private Preferences prefs;

    /**
     * Providers whose load failed since the last cacheInterstitial, which clears the list;
     * failedToCacheInterstitial skips these when choosing a fallback.
     */
    ArrayList<InterstitialProviderInterface> failedProviders = new ArrayList<>();

    public InterstitialManager(Game game, Activity activity) {

        mGame = game;
        this.activity = activity;
        SharedPreferences prefs = activity.getSharedPreferences("SETTINGS", Activity.MODE_PRIVATE);
        // The stored value defaults to 0, so providers are registered unless the setting was
        // written with exactly Game.adsValue.
        if (prefs.getInt(Game.adsKey, 0) != Game.adsValue) {
            interstitialsSetup = true;

            //Admob interstitial provider
            InterstitialProviderInterface admob = new InterstitialProviderAdmob(mGame, this, activity);
            providers.put("admob", admob);
        }

    }

    /**
     * Needs Gdx.app and Gdx.net to be ready, and leaves prefs null when ads are inactive, which
     * makes onPause skip saving the cursor.
     */
    public void initNative() {

        //Nothing to do if ads are not available
        if (!mGame.isAdActive()) {
            return;
        }

        prefs = Gdx.app.getPreferences("SETTINGS");

        //Initial values
        initImpressionsCursor = prefs.getBoolean("interstitial_initImpressionsCursor", false);
        impressionsCursor = prefs.getInteger("interstitial_impressionsCursor", 0);
        // Both names default to a weight of 1, so before any remote config the two names
        // alternate.
        impressionsPerProvider.put("chartboost", prefs.getInteger("interstitial_chartboost", 1));
        impressionsPerProvider.put("admob", prefs.getInteger("interstitial_admob", 1));

        //Get some configuration values via an HTTP request
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        // The path carries the package name and the device country, so weights can differ per app
        // and region.
        httpRequest.setUrl("http://www.games-api.example/games/api/v1/interstitials/" + activity.getPackageName() + "/" + Locale.getDefault().getCountry());
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                try {

                    //If retrieved correctly
                    if (httpResponse.getStatus().getStatusCode() == 200) {

                        //Get the JSON
                        JsonReader reader = new JsonReader();
                        // Expects an array of objects with a name and an integer impressions
                        // field; a missing field or bad JSON throws and lands in the catch below.
                        JsonValue durations = reader.parse(httpResponse.getResultAsString());

                        //If is an array
                        if (durations.isArray()) {

                            //Iterate the array
                            JsonValue duration;
                            JsonValue.JsonIterator iterator = durations.iterator();
                            int totalImpressions = 0;
                            while (iterator.hasNext()) {

                                //Get the name and impressions
                                duration = iterator.next();
                                // getCurrentProvider reads this map under the same lock, and the
                                // response callback can run on a different thread from the UI
                                // runnable.
                                synchronized (InterstitialManager.this) {
                                    impressionsPerProvider.put(duration.getString("name"), duration.get("impressions").asInt());
                                }
                                totalImpressions += duration.get("impressions").asInt();
                                // Saved under "interstitial_" plus the name, the same keys
                                // initNative reads at startup for chartboost and admob.
                                prefs.putInteger("interstitial_" + duration.getString("name"), duration.get("impressions").asInt());
                            }

                            //Generate init cursor position
                            if (!initImpressionsCursor) {
                                Random rnd = new Random();
                                // The cursor falls in 0 to totalImpressions minus one; with
                                // weights 1 and 3 it is 0 to 3. An empty array or all-zero weights
                                // make nextInt throw, which the catch absorbs, skipping the flush
                                // below.
                                impressionsCursor = rnd.nextInt(totalImpressions);
                                prefs.putInteger("interstitial_impressionsCursor", impressionsCursor);
                                prefs.putBoolean("interstitial_initImpressionsCursor", true);
                            }

                            //Store updated values
                            prefs.flush();
                        }
                    }

                } catch (Exception e) {
                    //Fail silently
                }

                //Load ads
                cacheInterstitial();
            }

            // Network failure and cancellation also go straight to caching, so ads still load
            // using whatever weights are already in the map.
            @Override
            public void failed(Throwable t) {

                //Load ads
                cacheInterstitial();
            }

            @Override
            public void cancelled() {

                //Load ads
                cacheInterstitial();
            }
        });
    }

    /**
     * The display argument is not read; the ad shown depends only on the cursor and on the
     * provider state.
     */
    @Override
    public void maybeShowInterstitial(String display) {

        //Don't allow the ads? Return
        if (!mGame.isAdActive()) return;

        //Mark the flag
        setVisible(true);

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //Get the provider
                    InterstitialProviderInterface adsProvider = getCurrentProvider();
                    // A null provider means the cursor's slice belongs to a name with no
                    // registered provider.
                    if (adsProvider != null) {

                        //If it has an ad?
                        if (adsProvider.hasInterstitial()) {

                            //Show it and increment
                            adsProvider.showInterstitial();
                            mGame.getAdsManager().showedAd();
                            // Only primary impressions advance the rotation; an ad shown by the
                            // fallback leaves the cursor where it is.
                            incrementImpressionsCursor();

                        } else {

                            //Show fallback
                            showFallbackInterstitial();

                            //If no default show it, we must cache another
                            if (failedToLoadInterstitial) {
                                // A load failed since the last cache, so cacheInterstitial clears
                                // the failure state and asks the current provider to load again.
                                cacheInterstitial();
                            }
                        }
                    } else {

                        //Mark as non visible
                        setVisible(false);
                    }
                }
            });
        }
    }

    /**
     * Clearing interstitialsSetup afterwards makes later lifecycle calls and caching do nothing
     * for the providers.
     */
    public void onDestroy() {

        //If ads are available
        if (interstitialsSetup) {

            //Destroy
            for (HashMap.Entry<String, InterstitialProviderInterface> entry : providers.entrySet()) {
                entry.getValue().onDestroy(activity);
            }
            interstitialsSetup = false;
        }
    }

    public void onStart() {

        if (interstitialsSetup) {

            //Start
            for (HashMap.Entry<String, InterstitialProviderInterface> entry : providers.entrySet()) {
                entry.getValue().onStart(activity);
            }

            //Load ads
            cacheInterstitial();
        }
    }

    /**
     * The failure flag and list are reset even when ads are inactive, before the early return.
     */
    public synchronized void cacheInterstitial() {

        //Set flags
        failedToLoadInterstitial = false;
        failedProviders.clear();

        //Only if ads are available
        if (!mGame.isAdActive() || !interstitialsSetup) return;

        //If available
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //Get the provider
                    InterstitialProviderInterface adsProvider = getCurrentProvider();
                    if (adsProvider != null) {

                        //Load the ad
                        adsProvider.cacheInterstitial();
                    }
                }
            });
        }
    }

    /**
     * With only AdMob registered, its failure leaves no candidate, so fallbackProvider stays null
     * and showFallbackInterstitial just hides.
     */
    public synchronized void failedToCacheInterstitial(InterstitialProviderInterface provider) {

        //Set flags
        failedToLoadInterstitial = true;
        failedProviders.add(provider);

        //Get a fallback not present in failed and cache it
        fallbackProvider = null;
        // Takes the first provider in the map's iteration order that is not in failedProviders.
        Iterator iterator = providers.keySet().iterator();
        while (iterator.hasNext() && fallbackProvider == null) {
            fallbackProvider = providers.get(iterator.next());
            if (failedProviders.contains(fallbackProvider)) {
                fallbackProvider = null;
            }
        }

        //If fallback found
        if (fallbackProvider != null) fallbackProvider.cacheInterstitial();
    }

    /**
     * Shows the fallback chosen after a failed load; it does not advance the cursor or change the
     * failure state.
     */
    private void showFallbackInterstitial() {

        //If there is a fallback provider
        if (fallbackProvider != null) {

            //If availble to show, show
            if (fallbackProvider.hasInterstitial()) {

                //Show it
                fallbackProvider.showInterstitial();
                mGame.getAdsManager().showedAd();
            } else {

                //Mark as non visible
                setVisible(false);
            }

        } else {

            //Mark as non visible
            setVisible(false);
        }
    }

    public void onStop() {

        //For all providers
        if(interstitialsSetup) {
            for (HashMap.Entry<String, InterstitialProviderInterface> entry : providers.entrySet()) {
                entry.getValue().stop(activity);
            }
        }
    }

    /**
     * Returns true when any registered provider handled the back press, and false when none did or
     * when ads were never set up.
     */
    public boolean onBackPressed() {

        //If ads available
        if(interstitialsSetup) {

            //For all providers
            boolean backPressedByAnyAdNw = false;
            boolean curAdNwResult = false;
            for (HashMap.Entry<String, InterstitialProviderInterface> entry : providers.entrySet()) {

                curAdNwResult = entry.getValue().onBackPressed();
                // Every provider is asked even after one returns true, so each sees the event.
                if (backPressedByAnyAdNw || curAdNwResult) {
                    backPressedByAnyAdNw = true;
                }
            }
            return backPressedByAnyAdNw;

        } else { //Ads not available

            return false;
        }
    }

    public void onPause() {

        //For all providers
        if(interstitialsSetup) {
            for (HashMap.Entry<String, InterstitialProviderInterface> entry : providers.entrySet()) {
                entry.getValue().onPause(activity);
            }
        }

        //Save
        if(prefs != null) {
            // Any puts from the HTTP callback that were not yet flushed are written here along
            // with the cursor.
            prefs.putInteger("interstitial_impressionsCursor", impressionsCursor);
            prefs.flush();
        }
    }

    public void onResume() {

        //For all providers
        if(interstitialsSetup) {
            for (HashMap.Entry<String, InterstitialProviderInterface> entry : providers.entrySet()) {
                entry.getValue().onResume(activity);
            }
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Walks the weights in map order, summing them until the sum exceeds the cursor. With A=2, B=3
     * and cursor 3, A's sum 2 is not above 3 but B's 5 is, so B is picked. With cursor 5 nothing
     * matches, so the first name with a positive weight is returned and the cursor resets to 0.
     */
    private synchronized InterstitialProviderInterface getCurrentProvider() {

        //Iterate
        InterstitialProviderInterface found = null;
        InterstitialProviderInterface defaultProvider = null;
        int currentAccumulative = 0;
        Iterator iterator = impressionsPerProvider.keySet().iterator();
        while (iterator.hasNext() && found == null) {

            //Default (first with impressions)
            String providerName = (String) iterator.next();
            // The default is the first name with a positive weight, even when it maps to no
            // registered provider.
            if (defaultProvider == null && impressionsPerProvider.get(providerName) > 0) {
                defaultProvider = providers.get(providerName);
            }

            //Normal
            currentAccumulative += impressionsPerProvider.get(providerName);
            if (currentAccumulative > impressionsCursor) {
                found = providers.get(providerName);
            }
        }

        //If not found, the default one and restart the cursor
        if (found == null) {
            // Resetting here wraps the rotation; the new cursor reaches prefs only on the next
            // onPause.
            found = defaultProvider;
            impressionsCursor = 0;
        }

        return found;
    }

    private void incrementImpressionsCursor() {
        // Not synchronized and not saved; it is wrapped by the next getCurrentProvider call and
        // saved in onPause.
        impressionsCursor += 1;
    }
}
