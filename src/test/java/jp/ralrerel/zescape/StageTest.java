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

	/** OK's item table: the thing on scene 15's floor moves to its pending scene, the next tap takes it (slot 5). */
	@Test
	public void okPickUpGrantsItsItem() throws Exception {
		GameView view = RunHarness.start();
		RunHarness.enterStage(view, 7);
		tapTo(view, 232, 120, 1);
		tapTo(view, 232, 120, 2);
		tapTo(view, 48, 195, 15);
		tapTo(view, 125, 175, 22);
		tapTo(view, 120, 120, 15);
		assertEquals(10, ((int[]) RunHarness.field("slotItems2").get(view))[5]);
	}

	/** B3's item table: the first prize in room 3 moves to its pending scene, the next tap takes it (slot 0). */
	@Test
	public void b3PickUpGrantsItsItem() throws Exception {
		GameView view = RunHarness.start();
		RunHarness.enterStage(view, 17);
		tapTo(view, 8, 120, 3);
		tapTo(view, 192, 171, 26);
		tapTo(view, 120, 120, 3);
		assertEquals(0, ((int[]) RunHarness.field("slotItems2").get(view))[0]);
	}

	/** Taps and waits until the game shows the scene, failing after 5 s. */
	private static void tapTo(GameView view, int x, int y, int scene) throws Exception {
		RunHarness.tap(view, x, y);
		for (long end = System.currentTimeMillis() + 5000; RunHarness.field("currentScene").getInt(view) != scene; RunHarness.settle(50))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("tap " + x + "," + y + ": scene " + RunHarness.field("currentScene").getInt(view));
	}

	/** A started game whose thread is stopped once it has loaded (left its first state), so that a test alone changes its state. */
	private static GameView stoppedView() throws Exception {
		GameView view = RunHarness.start();
		for (long end = System.currentTimeMillis() + 60000; RunHarness.field("lastKey").getInt(view) == -10341
				&& System.currentTimeMillis() < end; )
			RunHarness.settle(100);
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
