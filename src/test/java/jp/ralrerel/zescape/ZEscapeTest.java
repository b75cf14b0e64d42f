package jp.ralrerel.zescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
