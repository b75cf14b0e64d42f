package jp.ralrerel.zescape;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each stage's escape step played by taps and keys from the game list; a test may set up the
 * state the earlier steps of the route would leave.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EscapeTest {
	private GameView view;

	/** Z3U: a pick-up grants its item; the panel's last order typed and pressed opens the door. */
	@Test
	public void z3uDoorOpensOnThePanelsLastOrder() throws Exception {
		view = play(4, "t 232 120", "t 135 155", "t 120 120");
		assertEquals(1, ((int[]) RunHarness.field("slotItems2").get(view))[1]);
		play("t 8 120", "t 8 120", "t 80 106");
		RunHarness.field("panelPowered").setBoolean(view, true);
		boolean[] solved = (boolean[]) RunHarness.field("sequenceSolved").get(view);
		solved[0] = solved[1] = true;
		play("k 8", "k 16", "k 11", "k 12", "t 80 184", "t 40 110", "t 120 147", "t 120 110", "t 80 147",
				"t 40 184", "t 40 147", "t 120 184", "t 80 110", "t 120 234", "t 169 133");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	/** O: the safe's letters, typed and drawn, open it on JDIFKL; its key opens the door. */
	@Test
	public void oSafeOpensOnItsLettersAndTheKeyOpensTheDoor() throws Exception {
		view = play(5);
		setFlags(33, 35, 36);
		play("t 8 120", "t 72 198", "t 125 201", "t 165 186", "t 85 201", "t 85 201", "t 85 201", "t 165 186",
				"t 165 186", "t 165 186", "t 125 201", "t 125 201", "t 165 171", "t 125 201", "t 125 201",
				"t 125 201", "t 49 143", "t 97 204", "t 120 120", "t 120 234", "t 8 120", "t 169 111", "t 169 111");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	/**
	 * O2: the ball's back (its view's card-back row) gives the card; in the safe, HIDUFT opens it
	 * and its key opens the door.
	 */
	@Test
	public void o2CardFromTheBallOpensTheSafeAndItsKeyTheDoor() throws Exception {
		view = play(6);
		setFlags(30);
		int[] slots = (int[]) RunHarness.field("slotItems2").get(view);
		slots[5] = 10;
		slots[6] = 9;
		slots[7] = 8;
		play("t 225 15", "t 225 15", "t 155 134", "d", "t 120 120");
		assertEquals(11, slots[4]);
		play("t 8 120", "t 72 198", "t 45 204", "t 85 201", "t 85 201", "t 165 171", "t 85 201", "t 85 201",
				"t 85 201", "t 165 186", "t 125 216", "t 125 216", "t 165 186", "t 165 186", "t 165 186",
				"t 125 216", "t 49 143", "t 97 204", "t 120 120", "t 120 234", "t 232 120", "t 232 120",
				"t 146 132", "t 146 132");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	/** B2: room 1 shows its desk after flag 48; 394256 on the panel unlocks the knob, then the door. */
	@Test
	public void b2PanelCodeUnlocksTheDoor() throws Exception {
		view = play(16);
		setFlags(34, 35, 39, 48);
		((int[]) RunHarness.field("slotItems2").get(view))[7] = 17;
		play("t 232 120", "t 8 120", "t 70 110", "t 140 130", "t 60 182", "t 180 130", "t 100 130",
				"t 60 156", "t 100 156", "t 140 182", "t 120 234", "t 160 132", "t 190 170");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	/**
	 * OS: with 1343 accepted, the secret move in the dark and again in the light opens the drawer
	 * with the key, which opens the lock beside the switch, then the door.
	 */
	@Test
	public void osSecretMoveGivesTheKeyThatOpensTheDoor() throws Exception {
		view = play(8);
		setFlags(44);
		play("t 150 132", "t 232 120", "t 153 191", "t 8 120", "t 150 132", "t 232 120", "t 153 191",
				"t 77 154", "t 120 120", "t 120 234", "t 8 120", "t 160 132", "t 160 132");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	/** EL: with power and the call made, the second button order opens the door. */
	@Test
	public void elButtonOrderOpensTheDoor() throws Exception {
		view = play(11);
		setFlags(28, 33);
		play("t 212 90", "t 100 159", "t 100 79", "t 100 59", "t 100 99", "t 150 79", "t 100 59", "t 150 59",
				"d", "t 120 234", "t 120 115");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	/** EL2: with the clip on the fuse and the film glued, the button order opens the door. */
	@Test
	public void el2ButtonOrderOpensTheDoor() throws Exception {
		view = play(12);
		setFlags(30, 32);
		play("t 212 90", "t 100 159", "t 100 79", "t 100 119", "t 150 119", "t 100 59", "t 100 99",
				"t 150 59", "t 150 79", "d", "t 120 234", "t 120 115");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	private void setFlags(int... indexes) throws Exception {
		boolean[] flags = (boolean[]) RunHarness.field("flags").get(view);
		for (int i : indexes)
			flags[i] = true;
	}

	/** Enters the stage from the game list and plays the steps. */
	private GameView play(int stage, String... steps) throws Exception {
		view = RunHarness.start();
		RunHarness.enterStage(view, stage);
		return play(steps);
	}

	/**
	 * "t X Y" taps the game area, "k CODE" presses a key, "d" dismisses the messages that wait
	 * for a key; each waits until the game has taken it and takes keys again (maxPhase).
	 */
	private GameView play(String... steps) throws Exception {
		for (String step : steps) {
			String[] a = step.split(" ");
			for (int tries = 0; tries < (a[0].equals("d") ? 20 : 1); tries++) {
				await("maxPhase", 0);
				if (a[0].equals("d") && !RunHarness.field("waitingForKey").getBoolean(view))
					break;
				if (a[0].equals("k"))
					RunHarness.key(view, Integer.parseInt(a[1]));
				else if (a[0].equals("d"))
					RunHarness.tap(view, 120, 120);
				else
					RunHarness.tap(view, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
				// A tap in play presses key 1: wait until the game thread has taken it.
				boolean[] down = (boolean[]) RunHarness.field("keyDownFlags").get(view);
				for (long end = System.currentTimeMillis() + 5000; down[1] && System.currentTimeMillis() < end; )
					RunHarness.settle(20);
				RunHarness.settle(a[0].equals("d") ? 400 : 150);
			}
		}
		return view;
	}

	private void await(String field, int value) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; RunHarness.field(field).getInt(view) != value
				&& System.currentTimeMillis() < end; )
			RunHarness.settle(20);
	}

	@After
	public void stop() throws Exception {
		if (view != null)
			RunHarness.field("gameThread").set(view, null);
		RunHarness.settle(200);
	}
}
