package com.lorriro.scribbleracer2.economy;

import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.handlers.InterstitialManagerInterface;

/**
 * Test stand-in for the interstitial network: always has an ad, counts the ones shown and reports each to the
 * AdsManager as the Android interstitial manager does.
 */
class AdNetwork implements InterstitialManagerInterface {

	int shown = 0;
	private final Game game;

	AdNetwork(Game game) {
		this.game = game;
	}

	@Override
	public void maybeShowInterstitial(String extra) {
		shown++;
		game.getAdsManager().showedAd();
	}

	@Override
	public void initNative() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void cacheInterstitial() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public boolean isVisible() {
		return false;
	}
}
