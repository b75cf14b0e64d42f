package jp.ralrerel.zescape;

import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Plays the sound file read by a ResourceReader. A file the platform cannot play (the .mld file
 * is a placeholder) stays silent: every MediaPlayer error is swallowed.
 */
class Scene {
	private final MediaPlayer player = new MediaPlayer();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean ready;
	private int duration;
	private long endTime;

	static Scene create(int count) {
		return new Scene();
	}

	void load(ResourceReader reader) {
		final byte[] data = reader.data;
		try {
			player.setDataSource(new MediaDataSource() {
				public int readAt(long position, byte[] buffer, int offset, int size) {
					if (position >= data.length) {
						return -1;
					}
					int n = Math.min(size, data.length - (int) position);
					System.arraycopy(data, (int) position, buffer, offset, n);
					return n;
				}

				public long getSize() {
					return data.length;
				}

				public void close() {
				}
			});
			player.prepare();
			ready = true;
		} catch (Exception e) {
		}
	}

	/** How long start plays, in milliseconds; 0 plays the whole file. */
	void setDuration(int ms) {
		duration = ms;
	}

	void start() {
		if (!ready) {
			return;
		}
		try {
			player.seekTo(0);
			player.start();
			if (duration > 0) {
				endTime = SystemClock.uptimeMillis() + duration;
				handler.postDelayed(this::update, duration);
			}
		} catch (Exception e) {
		}
	}

	void stop() {
		if (!ready) {
			return;
		}
		try {
			player.pause();
		} catch (Exception e) {
		}
	}

	/** Stops a timed play whose duration is over. */
	void update() {
		if (duration > 0 && SystemClock.uptimeMillis() >= endTime) {
			stop();
		}
	}
}
