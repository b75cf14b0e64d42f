/*
 * Checks the platform layer under Robolectric: art loaded by name decodes to an image of its known
 * size, and its stream is closed once decoding ends. An unknown name throws, Renderer drawing
 * honours translate, and text measures wider as it grows.
 */
package jp.ralrerel.zescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.SurfaceView;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	@Before
	public void setUp() {
		// Each test reaches resources through this application context, so it must be set before
		// any load or view is made.
		GameView.appContext = RuntimeEnvironment.getApplication();
	}

	@Test
	public void stageArtOpensAsImageOfItsSize() {
		GifDecoder decoder = ResourceLoader.load("KYRoomBase.gif");
		decoder.decode();
		Sprite sprite = decoder.getSprite();
		assertEquals(240, sprite.getWidth());
		assertEquals(210, sprite.getHeight());
	}

	@Test
	public void decodedArtFileIsClosed() {
		// A one-element array lets the anonymous stream's close() report back to the test.
		boolean[] closed = {false};
		InputStream art = new FilterInputStream(GameView.appContext.getResources().openRawResource(
				ResourceIdMap.getResourceId("KYRoomBase.gif"))) {
			@Override
			public void close() throws IOException {
				closed[0] = true;
				super.close();
			}
		};
		new GifDecoder(art).decode();
		assertTrue(closed[0]);
	}

	@Test
	public void unknownNameFails() {
		assertThrows(Exception.class, () -> ResourceLoader.load("Nothing.gif").decode());
	}

	@Test
	public void imageLandsAtTranslatedPlace() {
		Sprite red = Sprite.create(10, 10);
		Renderer painter = new Renderer(red);
		painter.setColor(Color.rgb(255, 0, 0));
		painter.fillRect(0, 0, 10, 10);
		Renderer screen = new Renderer(new SurfaceView(GameView.appContext).getHolder());
		screen.beginFrame();
		// With the offset of 30, the 10 x 10 image drawn at (20, 40) covers y 70 to 79, so (25,
		// 75) is red while (25, 45), where it would land untranslated, is not.
		screen.translate(0, 30);
		screen.drawImage(red, 20, 40);
		screen.translate(0, -30);
		screen.endFrame();
		assertEquals(Color.rgb(255, 0, 0), screen.target.bitmap.getPixel(25, 75));
		assertNotEquals(Color.rgb(255, 0, 0), screen.target.bitmap.getPixel(25, 45));
	}

	@Test
	public void widerTextMeasuresWider() {
		Renderer screen = new Renderer(Sprite.create(240, 240));
		screen.setFontSize(12);
		assertTrue(screen.stringWidth("\u3042\u3042\u3042") > screen.stringWidth("\u3042"));
	}
}
