// Stand-in for the game's ad service (not available here): it keeps the banner's state and never
// has a full-screen ad ready.
package com.valberia.ext.utils;

public class GameSecretLib {
	public static GameSecretLib instance = new GameSecretLib();

	private boolean adShown;

	public void showAdTop() {
		adShown = true;
	}

	public void showAdBottom() {
		adShown = true;
	}

	public void hideAd() {
		adShown = false;
	}

	public boolean isAdShown() {
		return adShown;
	}

	public boolean isFullAdReady() {
		return false;
	}

	public boolean showFullAd() {
		return false;
	}
}
