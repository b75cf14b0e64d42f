package jp.ralrerel.zescape;

import android.view.MotionEvent;

/**
 * Tracks the pointers of a touch. onEvent returns the action as 0 (down), 1 (up) or 2 (move),
 * the pointer ones folded in, and 3 for an event to drop (cancel and anything else).
 */
class SoundPlayer {
	private MotionEvent event;

	int onEvent(MotionEvent e) {
		event = e;
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				return 0;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				return 1;
			case MotionEvent.ACTION_MOVE:
				return 2;
			default:
				return 3;
		}
	}

	/** Pointers of the last event, at most 4. */
	int pointerCount() {
		return Math.min(event.getPointerCount(), 4);
	}

	/** Index of the pointer the last event's action is about. */
	int activePointer() {
		return event.getActionIndex();
	}

	void fillCoords(float[] xs, float[] ys) {
		for (int i = 0; i < pointerCount(); i++) {
			xs[i] = event.getX(i);
			ys[i] = event.getY(i);
		}
	}
}
