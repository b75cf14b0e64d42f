package jp.ralrerel.zescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZEscapeTest {

	@Test
	public void startReachesMainMenuAndTakesATap() throws Exception {
		GameView view = RunHarness.start();
		// The main menu (state 0) takes keys once its blink timer has ticked twice.
		for (int i = 0; i < 100 && RunHarness.field("blinkTimer").getInt(view) < 2; i++)
			RunHarness.settle(100);
		assertEquals(0, RunHarness.field("lastKey").getInt(view));
		// Its "PUSH SELECT!" prompt gives way to the menu list on a tap.
		RunHarness.tap(view, 120, 114);
		RunHarness.settle(500);
		assertTrue(RunHarness.field("inputLocked").getBoolean(view));
	}

	/**
	 * The main menu's two soft keys (the sound level and the menu) are drawn, on their label art,
	 * inside the screen's frame where the layout (drawPadButtons) puts them.
	 */
	@Test
	public void mainMenuDrawsItsSoftKeysInTheFrame() throws Exception {
		GameView view = RunHarness.start();
		for (int i = 0; i < 100 && RunHarness.field("blinkTimer").getInt(view) < 2; i++)
			RunHarness.settle(100);
		int[] types = (int[]) RunHarness.field("itemTypes").get(view);
		int[] xs = (int[]) RunHarness.field("entryX").get(view);
		int[] ys = (int[]) RunHarness.field("entryY").get(view);
		int keys = 0;
		for (int i = 0; i < RunHarness.field("itemCount2").getInt(view); i++) {
			if (types[i] == 5 || types[i] == 6) {
				keys++;
				synchronized (GameLock.lock) {
					assertEquals(Color.rgb(40, 60, 200), GameView.renderer.target.bitmap.getPixel(xs[i] + 2, ys[i] + 2));
				}
			}
		}
		assertEquals(2, keys);
	}

	/**
	 * Z1's soft keys by taps on the pad: the left one (ｱｲﾃﾑ解除 while an item is selected) does
	 * key 6's job, releasing the item, and its emptied label is erased with the pad's base; the
	 * right one (メモ見る) does key 7's, opening the memo view.
	 */
	@Test
	public void playSoftKeysDoTheirKeysJobsByTap() throws Exception {
		GameView view = RunHarness.start();
		RunHarness.enterStage(view, 1);
		((int[]) RunHarness.field("slotItems2").get(view))[0] = 0;
		tapUntil(view, 15, 15, () -> RunHarness.field("selectedSlot").getInt(view) == 0);
		tapUntil(view, 192, 321, () -> RunHarness.field("inputBuffer").get(view).toString().isEmpty());
		assertEquals(-1, RunHarness.field("selectedSlot").getInt(view));
		synchronized (GameLock.lock) {
			assertEquals(Color.rgb(24, 24, 32), GameView.renderer.target.bitmap.getPixel(174, 308));
		}
		tapUntil(view, 192, 379, () -> RunHarness.field("lastKey").getInt(view) == 103);
		RunHarness.field("gameThread").set(view, null);
		RunHarness.settle(200);
	}

	/**
	 * Z1's choice keys on the pad carry the play labels (setSoftKeyLabels): a tap on 保存ﾀｲﾄﾙ saves the
	 * stage and goes to the title, and the key, emptied there, is erased with the pad's base.
	 */
	@Test
	public void playChoiceKeySavesAndGoesToTheTitleByTap() throws Exception {
		GameView view = RunHarness.start();
		RunHarness.enterStage(view, 1);
		assertFalse(((boolean[]) RunHarness.field("itemPicked").get(view))[1]);
		tapUntil(view, 130, 311, () -> RunHarness.field("lastKey").getInt(view) == 0);
		assertTrue(((boolean[]) RunHarness.field("itemPicked").get(view))[1]);
		RunHarness.settle(500);
		synchronized (GameLock.lock) {
			assertEquals(Color.rgb(24, 24, 32), GameView.renderer.target.bitmap.getPixel(110, 298));
		}
		RunHarness.field("gameThread").set(view, null);
		RunHarness.settle(200);
	}

	/** Taps the frame and waits until the game's state shows the tap was taken; fails after 5 s. */
	private static void tapUntil(GameView view, int x, int y, Callable<Boolean> taken) throws Exception {
		RunHarness.tap(view, x, y);
		for (long end = System.currentTimeMillis() + 5000; !taken.call(); RunHarness.settle(20))
			assertTrue("tap " + x + " " + y + " not taken", System.currentTimeMillis() < end);
	}
}
