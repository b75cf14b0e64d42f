package jp.ralrerel.zescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
	/**
	 * Z1 saved with "save and go to the title" comes back after a restart of the activity, by
	 * "continue": its scene, an item, a flag, the memo typed into the dialog, and the sound level;
	 * the pad shows the play's choice keys (保存終了 where the title had its 向き key).
	 */
	@Test
	public void savedStageContinuesAfterARestart() throws Exception {
		GameView view = RunHarness.start();
		RunHarness.enterStage(view, 1);
		RunHarness.field("currentScene").setInt(view, 2);
		((int[]) RunHarness.field("slotItems2").get(view))[5] = 8;
		RunHarness.field("examinedItem8").setBoolean(view, true);
		RunHarness.field("gameState").setInt(view, 3);
		RunHarness.key(view, 52);
		AlertDialog dialog = null;
		for (long end = System.currentTimeMillis() + 5000; dialog == null && System.currentTimeMillis() < end; ) {
			RunHarness.settle(50);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		((EditText) shadowOf(dialog).getView()).setText("2284");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pressUntil(view, 34, 0);
		RunHarness.field("gameThread").set(view, null);
		RunHarness.settle(200);

		view = RunHarness.start();
		pressUntil(view, 23, 101);
		assertEquals(2, RunHarness.field("currentScene").getInt(view));
		assertEquals(8, ((int[]) RunHarness.field("slotItems2").get(view))[5]);
		assertTrue(RunHarness.field("examinedItem8").getBoolean(view));
		assertEquals("2284", RunHarness.field("actionLabel").get(view));
		assertEquals(3, RunHarness.field("gameState").getInt(view));
		RunHarness.settle(500);
		synchronized (GameLock.lock) {
			assertEquals(Color.rgb(120, 50, 170), GameView.renderer.target.bitmap.getPixel(10, 380));
		}
		RunHarness.field("gameThread").set(view, null);
		RunHarness.settle(200);
	}

	/** Presses the key again until the game is in the state, for at most a minute. */
	private static void pressUntil(GameView view, int code, int state) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; RunHarness.field("lastKey").getInt(view) != state; ) {
			assertTrue("state " + RunHarness.field("lastKey").getInt(view), System.currentTimeMillis() < end);
			RunHarness.key(view, code);
			RunHarness.settle(150);
		}
	}
}
