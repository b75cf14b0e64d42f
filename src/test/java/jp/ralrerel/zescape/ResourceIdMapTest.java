/*
 * Checks that ResourceIdMap turns file names into resource ids: each image decodes to its expected
 * size, the sound opens with 4 bytes available, and names it maps to no resource give -1.
 */
package jp.ralrerel.zescape;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdMapTest {
	@Test
	public void namesOpenTheirResources() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String[] names = {"KYRoomBase.gif", "Z1ItemBall.gif", "Num_7.gif", "AndSplash.png"};
		// Each row holds the width and height expected for the name at the same index.
		int[][] sizes = {{240, 210}, {24, 24}, {10, 14}, {200, 33}};
		for (int i = 0; i < names.length; i++) {
			Bitmap b = BitmapFactory.decodeResource(res, ResourceIdMap.getResourceId(names[i]));
			assertEquals(names[i], sizes[i][0], b.getWidth());
			assertEquals(names[i], sizes[i][1], b.getHeight());
		}
		assertEquals(4, res.openRawResource(ResourceIdMap.getResourceId("Hakken.mld")).available());
		assertEquals(-1, ResourceIdMap.getResourceId("OK.gif"));
		assertEquals(-1, ResourceIdMap.getResourceId("Nothing.gif"));
	}
}
