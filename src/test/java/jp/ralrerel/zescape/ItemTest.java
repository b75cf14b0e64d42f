package jp.ralrerel.zescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemTest {
	/**
	 * Z1's item view, by taps: two taps on the envelope's slot open its view, whose message strip
	 * describes it, one tap on the cutter's slot selects the cutter, a tap on the envelope uses the
	 * cutter on it, and the next tap goes back to the scene the view was opened from.
	 */
	@Test
	public void itemSelectedOnTheBarIsUsedOnTheViewedItem() throws Exception {
		GameView view = RunHarness.start();
		RunHarness.enterStage(view, 1);
		int[] slots = (int[]) RunHarness.field("slotItems2").get(view);
		slots[0] = 0;
		slots[3] = 5;
		tap(view, 232, 120, () -> scene(view) == 1);
		tap(view, 105, 15, () -> RunHarness.field("selectedSlot").getInt(view) == 3);
		tap(view, 105, 15, () -> RunHarness.field("choosing").getBoolean(view));
		for (long end = System.currentTimeMillis() + 5000; !"封筒のようだ".equals(RunHarness.field("messageText").get(view)); RunHarness.settle(20))
			assertTrue("the envelope's view shows " + RunHarness.field("messageText").get(view), System.currentTimeMillis() < end);
		tap(view, 15, 15, () -> RunHarness.field("selectedSlot").getInt(view) == 0);
		tap(view, 118, 94, () -> RunHarness.field("usedItem0").getBoolean(view));
		assertEquals(25, slots[0]);
		tap(view, 118, 94, () -> !RunHarness.field("actionPending").getBoolean(view));
		assertEquals(1, scene(view));
		RunHarness.field("gameThread").set(view, null);
		RunHarness.settle(200);
	}

	private static int scene(GameView view) throws Exception {
		return RunHarness.field("currentScene").getInt(view);
	}

	/** Taps and waits until the game's state shows the tap was taken; fails after 5 s. */
	private static void tap(GameView view, int x, int y, Callable<Boolean> taken) throws Exception {
		RunHarness.tap(view, x, y);
		for (long end = System.currentTimeMillis() + 5000; !taken.call(); RunHarness.settle(20))
			assertTrue("tap " + x + " " + y + " not taken", System.currentTimeMillis() < end);
	}
}
