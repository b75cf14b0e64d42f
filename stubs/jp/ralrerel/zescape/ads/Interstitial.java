/*
 * Stand-in for the outside ad network's interstitial ad: it shows no ad and reports the ad as
 * closed at once, so the game goes on. No network is called.
 */
package jp.ralrerel.zescape.ads;

import android.app.Activity;

public class Interstitial {

	public static void show(Activity activity, Runnable onClosed) {
		onClosed.run();
	}
}
