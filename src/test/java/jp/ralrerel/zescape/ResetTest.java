package jp.ralrerel.zescape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResetTest {
	/**
	 * Z1 with the cutter, its code and the key taken, saved to the title (F) and started anew from
	 * the game menu (yes to discarding the save): the inventory is empty, the code unsolved and the
	 * cutter there to take again.
	 */
	@Test
	public void stageStartedAnewStartsFromItsBeginning() throws Exception {
		GameView view = RunHarness.start();
		RunHarness.enterStage(view, 1);
		play(view, "t 171 211", "t 171 211", "t 232 120", "t 191 201", "k 9", "k 9", "k 15", "k 11", "k 7", "k 10",
				"t 187 175", "t 130 191", "t 130 191");
		assertArrayEquals(new int[] {0, -1, -1, -1, -1, -1, -1, 7}, (int[]) RunHarness.field("slotItems2").get(view));
		assertTrue(RunHarness.field("codeSolved").getBoolean(view));
		pressUntil(view, 34, "lastKey", 0);
		pressUntil(view, 19, "saveFlag", 0);
		pressUntil(view, 23, "lastKey", 2);
		pressUntil(view, 19, "menuIndex", 0);
		pressUntil(view, 23, "lastKey", 11);
		pressUntil(view, 22, "confirmFlag", true);
		pressUntil(view, 23, "lastKey", 101);
		assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1, -1, -1}, (int[]) RunHarness.field("slotItems2").get(view));
		assertFalse(RunHarness.field("codeSolved").getBoolean(view));
		play(view, "t 171 211", "t 171 211");
		assertEquals(0, ((int[]) RunHarness.field("slotItems2").get(view))[0]);
		RunHarness.field("gameThread").set(view, null);
		RunHarness.settle(200);
	}

	/** "t X Y" taps the game area, "k CODE" presses a key; each waits until the game has taken it. */
	private static void play(GameView view, String... steps) throws Exception {
		for (String step : steps) {
			String[] a = step.split(" ");
			if (a[0].equals("t"))
				RunHarness.tap(view, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
			else
				RunHarness.key(view, Integer.parseInt(a[1]));
			boolean[] down = (boolean[]) RunHarness.field("keyDownFlags").get(view);
			for (long end = System.currentTimeMillis() + 5000; down[1] && System.currentTimeMillis() < end; )
				RunHarness.settle(20);
			RunHarness.settle(150);
		}
	}

	/** Presses the key (again) until the field holds the value, for at most a minute. */
	private static void pressUntil(GameView view, int code, String field, Object value) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; !RunHarness.field(field).get(view).equals(value); ) {
			assertTrue(field + " " + RunHarness.field(field).get(view), System.currentTimeMillis() < end);
			RunHarness.key(view, code);
			RunHarness.settle(150);
		}
	}
}
