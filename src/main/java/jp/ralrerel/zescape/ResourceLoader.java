package jp.ralrerel.zescape;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Opens the game's files by name. Names go through ResourceIdMap; a name it does not know
 * (id -1) throws Resources.NotFoundException, an unchecked exception the callers catch.
 */
class ResourceLoader {
	/** Opens an art file; decode() then getSprite() on the result give the image. */
	static GifDecoder load(String name) {
		return new GifDecoder(stream(name));
	}

	/** Opens the sound file; read() then Scene.load(reader). */
	static ResourceReader open(String name) {
		return new ResourceReader(stream(name));
	}

	/** Makes the stored data file name (an app-private file) at least size bytes long, zeros at first. */
	static void load(String name, int size) {
		File file = GameView.appContext.getFileStreamPath(name);
		if (file.length() < size) {
			try {
				RandomAccessFile f = new RandomAccessFile(file, "rw");
				try {
					f.setLength(size);
				} finally {
					f.close();
				}
			} catch (IOException e) {
				Log.e("ResourceLoader", "could not set length of " + name, e);
			}
		}
	}

	private static InputStream stream(String name) {
		return GameView.appContext.getResources().openRawResource(ResourceIdMap.getResourceId(name));
	}
}
