package jp.ralrerel.zescape;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import jp.ralrerel.zescape.ads.Interstitial;

/**
 * The launcher activity: shows the GameView and carries the settings and calls it makes on the
 * activity. The game thread runs in the view and starts when its surface is created.
 */
public class ZEscape extends Activity {

	/** Set while the activity is paused; the game thread waits as long as it is set. */
	static volatile boolean suspended;
	/** Set while an interstitial ad is on screen; the game thread waits as long as it is set. */
	static volatile boolean adShowing;
	static boolean optionEnabled;
	static boolean keyboardIgnored;
	static boolean touchFilterDisabled;
	static boolean holdEnabled;
	static boolean hideModeButtons;
	static boolean fullHeight;
	static boolean busyIndicator;
	static boolean compactLayout;
	static boolean altLayout;
	static String serialCode = Build.SERIAL;
	/** Base URL of the ranking and update-information servers; this machine by default. */
	static String serverUrl = System.getProperty("zescape.server", "http://localhost:8080/");

	GameView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new GameView(this);
		view.setGame(this);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		suspended = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		suspended = true;
		view.onSuspend();
	}

	@Override
	protected void onStop() {
		super.onStop();
		view.onStop();
	}

	/** Shows or hides the busy mark while the game waits for an answer. */
	public void setBusy(final boolean busy) {
		runOnUiThread(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(busy);
			}
		});
	}

	/** Keeps the screen on while the flag is set. */
	public void setFlag(final boolean on) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (on)
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				else
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}

	// The view reports these; nothing on the activity side depends on them.
	public void setActive(boolean active) {
	}

	public void setRendering(boolean rendering) {
	}

	public void onHoldChanged(boolean held) {
	}

	public void exit() {
		finish();
	}

	/** Shows a full-screen ad; adShowing stays set until it is closed. */
	public void showInterstitial() {
		adShowing = true;
		Interstitial.show(this, new Runnable() {
			public void run() {
				adShowing = false;
			}
		});
	}
}
