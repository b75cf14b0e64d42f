package jp.ralrerel.zescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;

import jp.ralrerel.zescape.server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** After an escape: the ending pages, the report to the ranking board, the result and the way back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EndingTest {
	private final String serverUrl = ZEscape.serverUrl;
	private GameView view;
	private GameServer server;

	/**
	 * Z1's door, with the key used on it, lets out: the ending page shows its text, a key leads to
	 * the report prompt, the report with no server answering ends on the result screen saying so,
	 * and the next key returns to the main menu with the clear recorded.
	 */
	@Test
	public void escapeShowsTheEndingThenTheReportAndReturnsToTheMenu() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		ZEscape.serverUrl = "http://localhost:" + closed.getLocalPort() + "/";
		closed.close();
		view = RunHarness.start();
		RunHarness.enterStage(view, 1);
		RunHarness.field("usedItem7").setBoolean(view, true);
		RunHarness.tap(view, 69, 140);
		pressUntil(-1, 104);
		RunHarness.settle(1000);
		assertTrue(textShown());
		pressUntil(23, 105);
		pressUntil(82, 106);
		RunHarness.settle(500);
		assertEquals(0, RunHarness.field("pageNumber").getInt(view));
		assertTrue(textShown());
		pressUntil(23, 0);
		assertEquals(1, ((int[]) RunHarness.field("clearStatus").get(view))[1]);
	}

	/**
	 * The game's submit through the stand-in: the rank comes back computed from the board, the id
	 * it gives is kept and sent again, a better score moves the sender up; the update information
	 * fetched at the start is the data file's, and the exit screen shows one of its notices.
	 */
	@Test
	public void rankingComesBackFromTheBoardAndTheExitScreenShowsTheNotices() throws Exception {
		server = new GameServer(0, new File("stubs/jp/ralrerel/zescape/server/notices.txt"));
		ZEscape.serverUrl = "http://localhost:" + server.port() + "/";
		view = RunHarness.start();
		for (long end = System.currentTimeMillis() + 30000; RunHarness.field("lastKey").getInt(view) != 0
				&& System.currentTimeMillis() < end; )
			RunHarness.settle(50);
		String[] notices = (String[]) RunHarness.field("messages2").get(view);
		assertEquals("お知らせ1\nスタンドインの更新情報です。", notices[0]);
		RunHarness.field("currentIndex").setInt(view, 1);
		int[] ids = ((int[][]) RunHarness.field("slotPairs").get(view))[1];
		assertEquals(1, submit(30));
		int first = ids[0];
		ids[0] = 0;
		assertEquals(1, submit(50));
		ids[0] = first;
		assertEquals(2, submit(20));
		assertEquals(first, ids[0]);
		assertEquals(1, submit(70));
		pressUntil(4, -4);
		int shown = RunHarness.field("messageIndex").getInt(view);
		assertTrue(notices[shown].startsWith("お知らせ"));
	}

	/**
	 * The start counter is kept in the config file: the title shows the mini information (one of
	 * the data file's notices) from the third start on, and not before.
	 */
	@Test
	public void titleShowsTheMiniInformationFromTheThirdStart() throws Exception {
		server = new GameServer(0, new File("stubs/jp/ralrerel/zescape/server/notices.txt"));
		ZEscape.serverUrl = "http://localhost:" + server.port() + "/";
		for (int start = 1; start <= 3; start++) {
			if (view != null)
				RunHarness.field("gameThread").set(view, null);
			RunHarness.settle(500);
			view = RunHarness.start();
			pressUntil(-1, 0);
			RunHarness.settle(1000);
			assertEquals(start, RunHarness.field("playCount").getInt(view));
			assertEquals(start >= 3, RunHarness.field("gameOver").getBoolean(view));
		}
		String[] notices = (String[]) RunHarness.field("messages2").get(view);
		assertTrue(notices[RunHarness.field("messageIndex").getInt(view)].startsWith("お知らせ"));
	}

	/** Sends the score as the report does and gives back the page the game keeps. */
	private int submit(int score) throws Exception {
		Method submit = GameView.class.getDeclaredMethod("submitRanking", int.class, int.class);
		submit.setAccessible(true);
		assertTrue((Boolean) submit.invoke(view, score, 0));
		return RunHarness.field("pageNumber").getInt(view);
	}

	/**
	 * Presses the key (none for -1) until the game is in the state, for at most 30 seconds; after
	 * each press it waits up to five seconds for the state, as a page's fade takes the key at once
	 * but changes the state only when done.
	 */
	private void pressUntil(int key, int state) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; RunHarness.field("lastKey").getInt(view) != state; ) {
			assertTrue("state " + RunHarness.field("lastKey").getInt(view), System.currentTimeMillis() < end);
			if (key != -1)
				RunHarness.key(view, key);
			for (long wait = System.currentTimeMillis() + 5000; RunHarness.field("lastKey").getInt(view) != state
					&& System.currentTimeMillis() < wait; )
				RunHarness.settle(50);
		}
	}

	/** Some of the game area (above the message strip) is drawn in white: text on the black page. */
	private static boolean textShown() {
		synchronized (GameLock.lock) {
			android.graphics.Bitmap screen = GameView.renderer.target.bitmap;
			for (int y = 0; y < 240; y++)
				for (int x = 0; x < 240; x++)
					if ((screen.getPixel(x, y) & 0xffffff) == 0xffffff)
						return true;
		}
		return false;
	}

	@After
	public void stop() throws Exception {
		ZEscape.serverUrl = serverUrl;
		if (server != null)
			server.stop();
		if (view != null)
			RunHarness.field("gameThread").set(view, null);
		RunHarness.settle(200);
	}
}
