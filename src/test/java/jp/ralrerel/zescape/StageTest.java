package jp.ralrerel.zescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageTest {
	/** A stage chosen in the game list and started goes through its intro pages to play (101). */
	@Test
	public void stagesStartFromTheGameList() throws Exception {
		StringBuilder failed = new StringBuilder();
		for (int stage = 0; stage < RunHarness.SLOTS.length; stage++) {
			GameView view = RunHarness.start();
			RunHarness.enterStage(view, stage);
			Thread thread = (Thread) RunHarness.field("gameThread").get(view);
			if (RunHarness.field("currentIndex").getInt(view) != stage
					|| RunHarness.field("lastKey").getInt(view) != 101 || thread == null || !thread.isAlive())
				failed.append(" ").append(stage);
			RunHarness.field("gameThread").set(view, null);
			RunHarness.settle(200);
		}
		assertEquals("", failed.toString());
	}

	/** The game menu's third entry (down skips "continue" with no save) starts the other version. */
	@Test
	public void otherVersionStartsFromTheGameMenu() throws Exception {
		GameView view = RunHarness.start();
		long end = System.currentTimeMillis() + 60000;
		while (RunHarness.field("lastKey").getInt(view) != 2 && System.currentTimeMillis() < end)
			step(view, 23);
		step(view, 20);
		while (RunHarness.field("lastKey").getInt(view) != 101 && System.currentTimeMillis() < end)
			step(view, 23);
		assertEquals(101, RunHarness.field("lastKey").getInt(view));
		assertTrue(RunHarness.field("animated").getBoolean(view));
		RunHarness.field("gameThread").set(view, null);
		RunHarness.settle(200);
	}

	/**
	 * B2's rob box: a turn takes one mark or it and its neighbour, never two apart, and taking the
	 * last mark opens the box (flag 38).
	 */
	@Test
	public void robBoxOpensWhenThePlayerTakesTheLastMark() throws Exception {
		GameView view = stoppedView();
		boolean[] flags = (boolean[]) RunHarness.field("flags").get(view);
		boolean[] marks = (boolean[]) RunHarness.field("itemFlags").get(view);
		Method press = stageMethod("pressPanel");
		flags[37] = true;
		java.util.Arrays.fill(marks, false);
		marks[4] = marks[5] = marks[7] = true;
		press.invoke(view, 57 + 4);
		press.invoke(view, 57 + 7);
		assertTrue(marks[7]);
		press.invoke(view, 57 + 5);
		press.invoke(view, 57 + 7);
		assertTrue(!marks[5] && marks[7]);
		// Starting over sets the marks out again; with one mark left, taking it opens the box.
		press.invoke(view, 70);
		java.util.Arrays.fill(marks, false);
		marks[3] = true;
		press.invoke(view, 57 + 3);
		press.invoke(view, 69);
		assertTrue(flags[38]);
	}

	/** B3's code panel: the digits typed after the handler clears the entry open it on the dice total. */
	@Test
	public void codePanelOpensOnTheDiceTotal() throws Exception {
		GameView view = stoppedView();
		boolean[] flags = (boolean[]) RunHarness.field("flags").get(view);
		((int[]) RunHarness.field("counters").get(view))[1] = 0;
		RunHarness.field("rollTotal").setInt(view, 57);
		RunHarness.field("inputCode2").set(view, "");
		flags[28] = true;
		Method digit = stageMethod("enterCodeDigit");
		digit.invoke(view, 5);
		assertTrue(flags[28] && !flags[29]);
		digit.invoke(view, 7);
		assertTrue(!flags[28] && flags[29]);
	}

	/**
	 * WA2's way out, by taps: the shut shoji only shows a panel close up; the second key held on
	 * its lock opens it (flag 25) and is used up, and a tap on the opening escapes (drawStage,
	 * 104), recorded as the second ending once the doll has smiled (flag 60).
	 */
	@Test
	public void wa2ShojiOpensWithTheSecondKeyAndLetsOut() throws Exception {
		GameView view = RunHarness.start();
		RunHarness.enterStage(view, 14);
		boolean[] flags = (boolean[]) RunHarness.field("flags").get(view);
		int[] slots = (int[]) RunHarness.field("slotItems2").get(view);
		slots[5] = 10;
		flags[60] = true;
		RunHarness.field("currentScene").setInt(view, 2);
		tap(view, 160, 120, () -> RunHarness.field("currentScene").getInt(view) != 2);
		assertEquals(33, RunHarness.field("currentScene").getInt(view));
		RunHarness.field("currentScene").setInt(view, 2);
		tap(view, 165, 15, () -> RunHarness.field("selectedSlot").getInt(view) == 5);
		tap(view, 201, 147, () -> flags[25]);
		assertEquals(25, slots[5]);
		tap(view, 160, 120, () -> RunHarness.field("lastKey").getInt(view) == 104);
		assertEquals(2, ((int[]) RunHarness.field("clearStatus").get(view))[14]);
		RunHarness.field("gameThread").set(view, null);
		RunHarness.settle(200);
	}

	interface State {
		boolean reached() throws Exception;
	}

	/** Taps once and waits until the game is in the state, for at most ten seconds. */
	private static void tap(GameView view, int x, int y, State state) throws Exception {
		RunHarness.tap(view, x, y);
		long end = System.currentTimeMillis() + 10000;
		while (!state.reached()) {
			assertTrue("tap " + x + "," + y, System.currentTimeMillis() < end);
			RunHarness.settle(50);
		}
	}

	/** A started game whose thread is stopped, so that a test alone changes its state. */
	private static GameView stoppedView() throws Exception {
		GameView view = RunHarness.start();
		// The thread's start loads the art and last the sound (scene), which the stage steps use.
		for (long end = System.currentTimeMillis() + 30000; RunHarness.field("scene").get(view) == null
				&& System.currentTimeMillis() < end; )
			RunHarness.settle(50);
		RunHarness.field("gameThread").set(view, null);
		RunHarness.settle(200);
		return view;
	}

	/** A stage step of GameView that takes one int. */
	private static Method stageMethod(String name) throws Exception {
		Method method = GameView.class.getDeclaredMethod(name, int.class);
		method.setAccessible(true);
		return method;
	}

	/** Presses a key, waits until the game takes it, then lets it act. */
	private static void step(GameView view, int key) throws Exception {
		RunHarness.key(view, key);
		RunHarness.settle(150);
	}
}
