package com.allanix.NumplaZero;

import android.app.Activity;

/**
 * Stand-in for the ad network, which is not rebuilt here: it shows no ads and holds no cache.
 * getFullAdRunTable hands out 90 (in-house page), 91 (interstitial) and 0 (nothing) in turn,
 * so each branch of MainActivity.showWebViewCloseButton runs.
 */
public class AdManager {
	private static final int[] FULL_AD_RUN_TABLE = {90, 91, 0};
	private int mFullAdRunCount = 0;

	public Boolean mAdManager = true;	// 広告有効

	public AdManager(Activity activity) {
	}

	public Boolean startAdnet() {
		return false;	// キャッシュなし
	}

	public void onRestartAdManager() {
	}

	public void onResumeAdManager() {
	}

	public void onPauseAdManager() {
	}

	public void onDestroyAdManager() {
	}

	public void setHideBanner(boolean hide) {
	}

	public int getFullAdRunTable() {
		int adno = FULL_AD_RUN_TABLE[mFullAdRunCount % FULL_AD_RUN_TABLE.length];
		mFullAdRunCount++;
		return adno;
	}

	public void drawInterstitial() {
	}
}
