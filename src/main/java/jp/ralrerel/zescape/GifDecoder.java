package jp.ralrerel.zescape;

import android.graphics.BitmapFactory;
import java.io.IOException;
import java.io.InputStream;

/** An opened art file (from ResourceLoader.load): decode() reads it, getSprite() hands over the image. */
class GifDecoder {
	private final InputStream in;
	private Sprite sprite;

	GifDecoder(InputStream in) {
		this.in = in;
	}

	void decode() {
		try {
			sprite = new Sprite(BitmapFactory.decodeStream(in));
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	Sprite getSprite() {
		return sprite;
	}
}
