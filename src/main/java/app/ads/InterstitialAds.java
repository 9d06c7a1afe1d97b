/*
 * Rotates interstitial ads across a map of providers, choosing one by comparing an impressions
 * cursor with running sums of per-key weights. Lifecycle calls reach every provider only while
 * enabled. show() loads the cursor and weights from prefs and requests per-country weights over
 * HTTP; both HTTP callbacks then call reloadAds, which loads the selected provider on the UI
 * thread. showTitle later shows that provider's ad if it has loaded and advances the cursor;
 * otherwise it falls back to nextAd, which markShown chooses. The cursor is written to prefs in
 * onPause.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import app.RacerGame;
import app.ads.providers.AdMobProvider;
import app.ads.providers.AdProvider;
import app.core.Lifecycle;

public class InterstitialAds implements Lifecycle {
	RacerGame app;
	private Activity activity;
	/**
	 * Set by markShown and cleared by reloadAds; showTitle reloads after falling back to nextAd
	 * only while it is true.
	 */
	private boolean loading = false;
	/**
	 * Becomes true only when the constructor registers providers, and onDestroy sets it false, so
	 * afterwards the lifecycle fan-out methods do nothing.
	 */
	private boolean enabled = false;
	/**
	 * Returned by isVisible; showTitle sets it first and clears it whenever no ad ends up shown.
	 */
	private boolean muted = false;
	private HashMap<String, AdProvider> providers = new HashMap<String, AdProvider>();
	/**
	 * Weights are keyed by name; a key with no registered provider still adds to the running sum
	 * in selectAd but selects null, so the scan moves on.
	 */
	private HashMap<String, Integer> weights = new HashMap<String, Integer>();
	private AdProvider nextAd = null;
	private d.c.a.l prefs;
	private boolean cursorInitialized = false;
	/**
	 * Position in the weighted rotation; showTitle adds one after each ad it shows.
	 */
	private int impressionsCursor = 0;
	/**
	 * Providers shown since the last reloadAds; markShown skips them when it picks nextAd.
	 */
	private ArrayList<AdProvider> shownAds = new ArrayList<AdProvider>();

	public InterstitialAds(RacerGame game, Activity activity){
		app = game;
		this.activity = activity;
		
		// ads stay disabled only while the stored settings value matches the unlock value
		String lock = RacerGame.settingsKey;
		int unlock = RacerGame.settingsValue;
		if(unlock != activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getInt(lock, 0)){
			enabled = true;
			
			providers.put("admob", new AdMobProvider(game, this, activity));
		}
	}

	@Override
	public void onDestroy() {
		if(enabled){
			for(Map.Entry<String, AdProvider> entry : providers.entrySet()) {
				entry.getValue().onDestroy(activity);
			}
			enabled = false;
		}
	}

	@Override
	public void onPause() {
		if(enabled){
			for(Map.Entry<String, AdProvider> entry : providers.entrySet()) {
				entry.getValue().onPause(activity);
			}
		}
		// prefs is assigned only in show(), so before that the cursor is not saved here.
		if(prefs != null){
			prefs.a("interstitial_impressionsCursor", impressionsCursor);
			prefs.flush();
		}
	}

	@Override
	public void onResume() {
		if(enabled){
			for(Map.Entry<String, AdProvider> entry : providers.entrySet()) {
				entry.getValue().onResume(activity);
			}
		}
	}

	@Override
	public boolean isFinished() {
		if(enabled){
			// every provider is asked; the result is true if any of them handled it
			boolean anyHandled = false;
			for(Map.Entry<String, AdProvider> entry : providers.entrySet()) {
				if(entry.getValue().isFinished() || anyHandled){
					anyHandled = true;
				}
			}
			return anyHandled;
		}else{
			return false;
		}
	}

	@Override
	public void update() {
		if(enabled){
			for(Map.Entry<String, AdProvider> entry : providers.entrySet()) {
				entry.getValue().update(activity);
			}
			
			// Runs on every update, so loading and shownAds are reset each time and another load
			// is queued while the conditions in reloadAds hold.
			reloadAds();
		}
	}

	@Override
	public void draw() {
		if(enabled){
			for(Map.Entry<String, AdProvider> entry : providers.entrySet()) {
				entry.getValue().draw(activity);
			}
		}
	}

	@Override
	public void show() {
		if(app.isSettingsStale()){
			prefs = d.c.a.e_2.a.a("SETTINGS");
			// The cursor and weights come from prefs before the request below, so selectAd has
			// weights even if the request fails.
			cursorInitialized = prefs.a("interstitial_initImpressionsCursor", false);
			impressionsCursor = prefs.b("interstitial_impressionsCursor", 0);
			weights.put("chartboost", prefs.b("interstitial_chartboost", 1));
			weights.put("admob", prefs.b("interstitial_admob", 1));
			
			d.c.a.k.a_2 httpRequest = 
					new d.c.a.k.a_2("GET");
			httpRequest.a("http://www.adserver.example/games/api/v1/interstitials/" + activity.getPackageName() + "/" + Locale.getDefault().getCountry());
			d.c.a.e_2.f.a(httpRequest, new d.c.a.k.c_2(){
					@Override
					public void a(d.c.a.k.b_2 httpResponse) {
						try{
							final int statusCode = httpResponse.o0().a();
					    	if (statusCode != 200) {
					    		// ignore response error
					    	}else{
					    		d.c.a.w.p jsonReader = new d.c.a.w.p();
						    	JsonValue jsonResponse = jsonReader.a(httpResponse.p0());
						    	if(jsonResponse.o()){
						    		Iterator<JsonValue> it = jsonResponse.iterator();
						    		int totalWeight = 0;
						    		while(it.hasNext()){
						    			JsonValue ad = it.next();
						    			// Each entry's impressions value replaces that key's
						    			// weight and adds to totalWeight, which bounds the first
						    			// cursor.
						    			weights.put(ad.d("name"), ad.a("impressions").j());
						    			totalWeight += ad.a("impressions").j();
						    			prefs.a("interstitial_" + ad.d("name"), ad.a("impressions").j());
						    		}
						    		if(!cursorInitialized){
						    			Random random = new Random();
						    			// Example: weights 3 and 1 give totalWeight 4, so the
						    			// cursor starts at 0 to 3; a total of 0 makes nextInt
						    			// throw, and the catch below absorbs it.
						    			impressionsCursor = random.nextInt(totalWeight);
						    			prefs.a("interstitial_impressionsCursor", impressionsCursor);
						    			prefs.b("interstitial_initImpressionsCursor", true);
						    		}
						    		prefs.flush();
						    	}
					    	}
						}catch(Exception e){
				    		// Ignore exceptions 
				    	}

						// Reached after success, a non-200 status or a caught exception; the error
						// callback also reloads, so every reply ends in reloadAds.
						reloadAds();
					}

					@Override
					public void a(Throwable httpRequestError) {
						reloadAds();
					}
				});
		}
	}

	@Override
	public void showTitle(String title) {
		if(app.isSettingsStale()){
			setMuted(true);
			if(activity != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AdProvider currentAd = selectAd();
						if(currentAd != null){
							// A loaded ad is shown, the music paused and the cursor advanced, so
							// the next selectAd moves along the rotation.
							if(currentAd.isLoaded()){
								currentAd.showInterstitial();
								app.getMusic().pause();
								incrementCursor();
							}else{
								// The selected ad has not loaded, so the backup nextAd is tried
								// instead.
								showReadyAd();
								
								if(loading){
									reloadAds();
								}
							}
						}else{
							setMuted(false);
						}
					} });
			}
		}
	}
	
	/**
	 * Adds the provider to shownAds, then takes the first provider in map order that is not in
	 * shownAds as nextAd and starts its load; if every provider has been shown, nextAd stays null.
	 */
	public void markShown(AdProvider adProvider){
		loading = true;
		shownAds.add(adProvider);
		nextAd = null;
		Iterator<String> it = providers.keySet().iterator();
		while(it.hasNext() && nextAd == null){
			nextAd = providers.get(it.next());
			if(shownAds.contains(nextAd)){
				nextAd = null;
			}
		}
		if(nextAd != null){
			nextAd.load();
		}
	}

	@Override
	public boolean isVisible() {
		return muted ;
	}
	
	public void setMuted(boolean muted){
		this.muted = muted;
	}
	
	public void reloadAds(){
		loading = false;
		// Emptying shownAds makes every provider eligible again in markShown.
		shownAds.clear();
		if(app.isSettingsStale() && enabled){
			if(activity != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AdProvider currentAd = selectAd();
						if(currentAd != null){
							currentAd.load();
						}
					} });
			}
		}
	}
	
	// picks the provider whose cumulative weight first exceeds the impressions cursor
	private AdProvider selectAd(){
		int countImp = 0;
		AdProvider selectedProvider = null;
		AdProvider fallbackProvider = null;
		Iterator<String> it = weights.keySet().iterator();
		while(it.hasNext() && selectedProvider == null){
			String key = it.next();
			if(fallbackProvider == null && weights.get(key) > 0){
				fallbackProvider = providers.get(key);
			}
			countImp += weights.get(key);
			// Example: weights A=2 then B=3 in iteration order with cursor 3; A brings the sum to
			// 2, not above 3, and B brings it to 5, so B is chosen.
			if(countImp > impressionsCursor){
				selectedProvider = providers.get(key);
			}
		}
		// With a cursor past the total, such as 5 in the example above, it wraps to 0 and the
		// first positively weighted key that has a provider is used, or null if there is none.
		if(selectedProvider == null){
			impressionsCursor = 0;
			selectedProvider = fallbackProvider;
		}
		return selectedProvider;
	}
	
	private void incrementCursor(){
		impressionsCursor += 1;
	}
	
	/**
	 * Falls back to nextAd; muted is cleared whenever nothing is shown, so isVisible then reports
	 * false.
	 */
	private void showReadyAd(){
		if(nextAd != null){
			if(nextAd.isLoaded()){	
				nextAd.showInterstitial();
				app.getMusic().pause();
			}else{
				setMuted(false);
			}
		}else{
			setMuted(false);
		}
	}
}
