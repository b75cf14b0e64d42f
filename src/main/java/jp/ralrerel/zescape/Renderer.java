package jp.ralrerel.zescape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * Draws on an Android Canvas, either into a Sprite (new Renderer(sprite)) or for the screen
 * (new Renderer(holder)). The screen renderer draws into a 240 x 416 Sprite, target (the 240 x 240
 * game area, under it the 48-pixel message strip and the 128-pixel pad of keys), and endFrame shows
 * that frame on the surface, scaled and placed as setScale says.
 */
class Renderer {
	/** The image drawn into; for the screen, the current frame. */
	final Sprite target;
	private final Canvas canvas;
	private final Paint paint = new Paint();
	private SurfaceHolder holder;
	private float scale = 1;
	private float left, top;
	private int tx, ty;
	private boolean clipped;
	private volatile boolean drawing;
	private volatile int state;

	Renderer(Sprite sprite) {
		target = sprite;
		canvas = new Canvas(sprite.bitmap);
		paint.setAntiAlias(true);
		paint.setTextSize(12);
	}

	/** The screen: 240 x 416 frames shown on the holder's surface, black until drawn on as a surface is. */
	Renderer(SurfaceHolder holder) {
		this(Sprite.create(240, 416));
		this.holder = holder;
		canvas.drawColor(Color.BLACK);
	}

	/** Where endFrame puts the frame on the surface: its top-left at (x, y), scale pixels a dot. */
	void setScale(float scale, float x, float y) {
		this.scale = scale;
		left = x;
		top = y;
	}

	/** Opens a frame: the drawing that follows is shown by endFrame. */
	void beginFrame() {
		drawing = true;
	}

	/** Shows the frame drawn so far on the surface and closes it. */
	void endFrame() {
		drawing = false;
		if (holder == null) {
			return;
		}
		Canvas c = holder.lockCanvas();
		if (c == null) {
			return;
		}
		c.drawColor(Color.BLACK);
		c.translate(left, top);
		c.scale(scale, scale);
		c.drawBitmap(target.bitmap, 0, 0, null);
		holder.unlockCanvasAndPost(c);
	}

	/** A frame is open (between beginFrame and endFrame). */
	boolean isDrawing() {
		return drawing;
	}

	/** The game's hold on the screen: signal(1) holds it for the game thread, signal(3) lets go. */
	void signal(int state) {
		this.state = state;
	}

	boolean isHeld() {
		return state == 1;
	}

	/** Moves the origin of all drawing by (x, y). */
	void translate(int x, int y) {
		tx += x;
		ty += y;
	}

	void drawImage(Sprite sprite, int x, int y) {
		canvas.drawBitmap(sprite.bitmap, x + tx, y + ty, null);
	}

	/** Draws the w x h region at (sx, sy) of sprite at (x, y). */
	void drawImage(Sprite sprite, int x, int y, int sx, int sy, int w, int h) {
		drawScaledRegion(sprite, x, y, sx, sy, w, h, 100);
	}

	/** Draws the w x h region at (sx, sy) of sprite at (x, y), sized percent / 100. */
	void drawScaledRegion(Sprite sprite, int x, int y, int sx, int sy, int w, int h, int percent) {
		Rect dst = new Rect(x + tx, y + ty, x + tx + w * percent / 100, y + ty + h * percent / 100);
		canvas.drawBitmap(sprite.bitmap, new Rect(sx, sy, sx + w, sy + h), dst, null);
	}

	/** The colour (Color.rgb) of the rectangles and text that follow. */
	void setColor(int color) {
		paint.setColor(color);
	}

	int getColor() {
		return paint.getColor();
	}

	void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x + tx, y + ty, x + tx + w, y + ty + h, paint);
	}

	/** The outline of a w x h rectangle, covering w + 1 by h + 1 pixels. */
	void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x + tx + 0.5f, y + ty + 0.5f, x + tx + w + 0.5f, y + ty + h + 0.5f, paint);
	}

	/** Draws text with its baseline at y. */
	void drawString(String s, int x, int y) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(s, x + tx, y + ty, paint);
	}

	int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	void setFontSize(int size) {
		paint.setTextSize(size);
	}

	int getFontSize() {
		return (int) paint.getTextSize();
	}

	int getFontHeight() {
		Paint.FontMetricsInt m = paint.getFontMetricsInt();
		return m.descent - m.ascent;
	}

	int getFontDescent() {
		return paint.getFontMetricsInt().descent;
	}

	/** Limits drawing to the rectangle (at the moved origin) until resetClip or the next setClip. */
	void setClip(int x, int y, int w, int h) {
		resetClip();
		canvas.save();
		clipped = true;
		canvas.clipRect(x + tx, y + ty, x + tx + w, y + ty + h);
	}

	void resetClip() {
		if (clipped) {
			canvas.restore();
			clipped = false;
		}
	}

	/** Display flags, all 0: item previews sit below the 30-pixel bar (see drawItemEntry). */
	int[] getDisplayFlags() {
		return new int[2];
	}

	/** Labels are not fixed: moving an entry clears them. */
	boolean hasFixedLabels() {
		return false;
	}
}
