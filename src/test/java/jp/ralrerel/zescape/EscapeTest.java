package jp.ralrerel.zescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		boolean[] solved = (boolean[]) RunHarness.field("boardFlags").get(view);
		solved[0] = solved[1] = true;
		play("k 8", "k 16", "k 11", "k 12", "t 80 184", "t 40 110", "t 120 147", "t 120 110", "t 80 147",
				"t 40 184", "t 40 147", "t 120 184", "t 80 110", "t 120 234", "t 169 133");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	/** Z2: the three balls placed on the panel in their order (green, blue, red) solve it; the door lets out. */
	@Test
	public void z2DoorOpensWhenThePanelIsSolved() throws Exception {
		view = play(2);
		int[] slots = (int[]) RunHarness.field("slotItems2").get(view);
		slots[5] = 7;
		slots[6] = 9;
		slots[7] = 8;
		RunHarness.field("partFitted").setBoolean(view, true);
		RunHarness.field("cornerVisited").setBoolean(view, true);
		play("t 189 171", "t 225 15", "t 90 155", "t 195 15", "t 50 155", "t 165 15", "t 130 120", "t 185 117",
				"t 120 234", "t 160 140");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	/** Z3: the card in the panel, the last code typed and its buttons pressed in order light the third lamp; the door lets out. */
	@Test
	public void z3DoorOpensOnThePanelsThirdCode() throws Exception {
		view = play(3);
		((int[]) RunHarness.field("slotItems2").get(view))[7] = 7;
		boolean[] lamps = (boolean[]) RunHarness.field("boardFlags").get(view);
		lamps[0] = lamps[1] = true;
		for (String seen : new String[] {"spot5Seen", "spot29Seen", "spot31Seen", "spot35Seen"})
			RunHarness.field(seen).setBoolean(view, true);
		play("t 8 120", "t 80 106", "t 225 15", "t 187 195", "k 14", "k 15", "k 12", "k 10", "t 80 147", "t 120 184",
				"t 40 110", "t 40 184", "t 80 110", "t 120 147", "t 40 147", "t 120 234", "t 170 140");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	/** OD: the second key opens the keyhole; the player's two buttons then (60) make the door's escape the happy end. */
	@Test
	public void odHappyEndAfterTheKeyAndThePlayer() throws Exception {
		view = play(10);
		((int[]) RunHarness.field("slotItems2").get(view))[6] = 9;
		boolean[] flags = (boolean[]) RunHarness.field("flags").get(view);
		flags[33] = flags[37] = true;
		((int[]) RunHarness.field("counters").get(view))[0] = 4;
		play("t 195 15", "t 160 132", "t 74 177", "t 191 95", "t 173 95", "t 120 234", "t 190 130");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
		assertEquals(2, ((int[]) RunHarness.field("clearStatus").get(view))[10] & 2);
	}

	/** KY: the holy water used on the monster's eye lets the player out (a normal clear without flag 60). */
	@Test
	public void kyHolyWaterOnTheMonsterEscapes() throws Exception {
		view = play(0);
		((int[]) RunHarness.field("slotItems2").get(view))[1] = 3;
		RunHarness.field("currentScene").setInt(view, 24);
		play("t 45 15", "t 162 97");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
		assertEquals(1, ((int[]) RunHarness.field("clearStatus").get(view))[0]);
	}

	/** WA: the six bars placed in the box's holes slide the shoji open (flag 26), which lets the player out. */
	@Test
	public void waBarsInTheHolesOpenTheWayOut() throws Exception {
		view = play(13);
		System.arraycopy(new int[] {2, 4, 0, 5, 3, 1}, 0, RunHarness.field("slotItems2").get(view), 0, 6);
		((boolean[]) RunHarness.field("flags").get(view))[31] = true;
		RunHarness.field("currentScene").setInt(view, 35);
		play("t 75 15", "t 63 92", "t 45 15", "t 102 92", "t 105 15", "t 141 92", "t 15 15", "t 63 133",
				"t 165 15", "t 63 174", "t 135 15", "t 141 174");
		assertTrue(((boolean[]) RunHarness.field("flags").get(view))[26]);
		assertTrue(((String) RunHarness.field("messageText").get(view)).contains("\u97f3"));
		play("t 120 234", "t 8 120", "t 162 128");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	/** KY2: the will picked up in the diary, handed to the woman (flag 60), lets the player out to the happy end. */
	@Test
	public void ky2WillHandedOverEscapes() throws Exception {
		view = play(18);
		int[] slots = (int[]) RunHarness.field("slotItems2").get(view);
		slots[7] = 13;
		((boolean[]) RunHarness.field("flags").get(view))[36] = true;
		RunHarness.field("currentScene").setInt(view, 10);
		play("t 214 130", "t 120 120");
		assertEquals(12, slots[6]);
		RunHarness.field("currentScene").setInt(view, 22);
		play("t 195 15", "t 120 162");
		// The woman's line waits for a new tap; the tap that showed it counts as held for 3 s.
		RunHarness.settle(3500);
		play("t 60 246", "t 120 162");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
		assertEquals(2, ((int[]) RunHarness.field("clearStatus").get(view))[18]);
	}

	/** O3: the key held on the keyhole unlocks the door, a tap on it escapes; the cat chased out (60) is the happy end. */
	@Test
	public void o3DoorOpensWithTheKey() throws Exception {
		view = play(9);
		((int[]) RunHarness.field("slotItems2").get(view))[5] = 10;
		((boolean[]) RunHarness.field("flags").get(view))[60] = true;
		play("t 165 15", "t 140 132", "t 140 132");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
		assertEquals(2, ((int[]) RunHarness.field("clearStatus").get(view))[9] & 2);
	}

	/** O3: on the opened panel 2684 lights nothing until Memo1 (item 12) is held, then lights OK (37). */
	@Test
	public void o3CodeCountsOnlyOnceItsMemoIsHeld() throws Exception {
		view = play(9);
		boolean[] flags = (boolean[]) RunHarness.field("flags").get(view);
		flags[34] = true;
		play("t 71 121", "t 100 130", "t 100 156", "t 180 156", "t 180 130", "t 140 182");
		assertTrue(!flags[37]);
		((int[]) RunHarness.field("slotItems2").get(view))[6] = 12;
		play("t 140 182");
		assertTrue(flags[37]);
	}

	/** WA2: the safe refuses SMILE with its answer until the wet letter (13) has shown it, then opens. */
	@Test
	public void wa2SafeWordCountsOnlyOnceTheLetterShowsIt() throws Exception {
		view = play(14, "t 102 125", "t 85 171", "t 85 216", "t 85 216", "t 85 216", "t 85 216", "t 165 201",
				"t 85 201", "t 85 201", "t 85 201", "t 125 201", "t 125 201", "t 125 201", "t 165 186", "t 165 186",
				"t 49 143");
		assertTrue(((String) RunHarness.field("messageText").get(view)).contains("\u6b63\u3057\u304f\u306a\u3044"));
		// The answer is wider than the strip: its end goes on in the strip's second line.
		RunHarness.settle(300);
		assertTrue(textInStrip(268));
		((boolean[]) RunHarness.field("flags").get(view))[13] = true;
		play("t 49 143");
		assertEquals(14, RunHarness.field("currentScene").getInt(view));
	}

	/** B: with the three bars in the panel's cells, its code opens the lock, the knob the door, a tap escapes. */
	@Test
	public void bDoorOpensOnTheCodeAndTheKnob() throws Exception {
		view = play(15);
		int[] counters = (int[]) RunHarness.field("counters").get(view);
		counters[2] = 11;
		counters[3] = 13;
		counters[4] = 14;
		play("t 60 100", "t 60 130", "t 140 130", "t 60 156", "t 100 156", "t 140 182", "t 120 234", "t 160 132",
				"t 160 132");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	/** OK: a pick-up grants its item (its table's slot); the last key held on the door's keyhole opens it, a tap escapes. */
	@Test
	public void okDoorOpensWithTheLastKey() throws Exception {
		view = play(7, "t 232 120", "t 232 120", "t 48 195", "t 125 175", "t 120 120");
		int[] slots = (int[]) RunHarness.field("slotItems2").get(view);
		assertEquals(10, slots[5]);
		slots[4] = 8;
		play("t 120 234", "t 8 120", "t 8 120", "t 135 15", "t 156 132", "t 190 100");
		assertEquals(104, RunHarness.field("lastKey").getInt(view));
	}

	/** B3: a pick-up grants its item (its table's slot); the key held on the keyhole unlocks the door, a tap escapes. */
	@Test
	public void b3DoorOpensWithTheKey() throws Exception {
		view = play(17, "t 8 120", "t 192 171", "t 120 120");
		int[] slots = (int[]) RunHarness.field("slotItems2").get(view);
		assertEquals(0, slots[0]);
		slots[6] = 14;
		play("t 232 120", "t 195 15", "t 160 132", "t 190 110");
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

	/** Some of the message strip's text line from y down 12 pixels is drawn dark (black text, smoothed). */
	private static boolean textInStrip(int y) {
		synchronized (GameLock.lock) {
			android.graphics.Bitmap screen = GameView.renderer.target.bitmap;
			for (int j = y; j < y + 12; j++)
				for (int x = 8; x < 232; x++)
					if ((screen.getPixel(x, j) >> 16 & 0xff) < 0x60)
						return true;
		}
		return false;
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
