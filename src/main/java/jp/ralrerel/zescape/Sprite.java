package jp.ralrerel.zescape;

import android.graphics.Bitmap;

/** An image: one Android bitmap. */
class Sprite {
	Bitmap bitmap;

	Sprite(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** A blank (transparent) image of w x h pixels to draw into with new Renderer(sprite). */
	static Sprite create(int w, int h) {
		return new Sprite(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
	}

	int getWidth() {
		return bitmap.getWidth();
	}

	int getHeight() {
		return bitmap.getHeight();
	}

	/** Frees the bitmap; the image must not be drawn afterwards. */
	void release() {
		bitmap.recycle();
	}
}
