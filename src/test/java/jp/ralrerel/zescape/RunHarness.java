package jp.ralrerel.zescape;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the program as a player would: starts ZEscape, feeds it the steps of -Dsteps in order
 * ("tap X Y" on the 240 x 240 game area, "key CODE" an Android key code, "wait MS"), and writes
 * the screen after the start and after each step to -Dout (default target/screens) as PNG files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunHarness {

	@Test
	public void run() throws Exception {
		File out = new File(System.getProperty("out", "target/screens"));
		out.mkdirs();
		GameView view = start();
		int n = 0;
		save(new File(out, "screen" + n++ + ".png"));
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] a = step.trim().split(" +");
			if (a[0].equals("tap"))
				tap(view, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
			else if (a[0].equals("key"))
				key(view, Integer.parseInt(a[1]));
			else if (a[0].equals("wait"))
				settle(Integer.parseInt(a[1]));
			else
				continue;
			settle(500);
			save(new File(out, "screen" + n++ + ".png"));
		}
	}

	/** The view the last start made; its game thread would go on drawing into the shared renderer. */
	private static GameView last;

	/**
	 * Starts the activity and creates its view's surface, which starts the game thread, after
	 * stopping the game thread of the view the last start made.
	 */
	static GameView start() throws Exception {
		if (last != null) {
			Thread thread = (Thread) field("gameThread").get(last);
			field("gameThread").set(last, null);
			if (thread != null)
				thread.join(3000);
		}
		GameView view = Robolectric.buildActivity(ZEscape.class).setup().get().view;
		last = view;
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(view.getHolder());
		settle(1000);
		return view;
	}

	/** Lets time pass for the game thread while the main looper runs what it posts. */
	static void settle(int ms) {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(20);
		}
	}

	/** Touches the game area at (x, y) and lets go, in the view's screen pixels. */
	static void tap(GameView view, int x, int y) throws Exception {
		float scale = (Float) field("pixelScale").get(view);
		float sx = field("offsetX").getInt(view) + (x + field("offsetX2").getInt(view)) * scale;
		float sy = field("offsetY").getInt(view) + (y + 2 + field("offsetY2").getInt(view)) * scale;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		settle(100);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, sx, sy, 0));
	}

	/** Presses and lets go of a key at once, so that it never repeats, then waits until the game takes it. */
	static void key(GameView view, int code) throws Exception {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		boolean[] down = (boolean[]) field("keyDownFlags").get(view);
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
			settle(20);
			boolean pending = false;
			for (boolean b : down)
				pending |= b;
			if (!pending)
				break;
		}
	}

	/** Each stage's place in the game list (five a column), by its row in sceneNames. */
	static final int[] SLOTS = {17, 0, 1, 2, 3, 4, 5, 6, 8, 7, 9, 10, 11, 12, 13, 14, 15, 16, 18};

	/**
	 * Goes from the title to the game list, to the stage's place in it and into play (101), each
	 * key pressed again until the game's state shows it was taken; fails after 60 s.
	 */
	static void enterStage(GameView view, int stage) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (field("lastKey").getInt(view) != 1)
			press(view, 23, end);
		while (field("row").getInt(view) != SLOTS[stage] / 5)
			press(view, 22, end);
		while (field("column").getInt(view) != SLOTS[stage] % 5)
			press(view, 20, end);
		// The intro page takes its key at once but turns the page only after a pause; a second key
		// pressed meanwhile would act in the stage as a tap.
		while (field("lastKey").getInt(view) != 101) {
			int state = field("lastKey").getInt(view), page = field("endingPage").getInt(view);
			press(view, 23, end);
			for (long wait = System.currentTimeMillis() + 3000; field("lastKey").getInt(view) == state
					&& field("endingPage").getInt(view) == page && System.currentTimeMillis() < wait; )
				settle(50);
		}
	}

	private static void press(GameView view, int code, long end) throws Exception {
		if (System.currentTimeMillis() > end)
			throw new AssertionError("the game took no key for a minute; state " + field("lastKey").getInt(view));
		key(view, code);
		settle(150);
	}

	static Field field(String name) throws Exception {
		Field f = GameView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Writes the screen renderer's current 240 x 416 frame (drawing holds GameLock.lock). */
	static void save(File file) throws Exception {
		FileOutputStream stream = new FileOutputStream(file);
		synchronized (GameLock.lock) {
			GameView.renderer.target.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		stream.close();
	}
}
