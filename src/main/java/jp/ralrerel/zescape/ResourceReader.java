package jp.ralrerel.zescape;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** An opened sound file (from ResourceLoader.open): read() takes in its bytes for Scene.load. */
class ResourceReader {
	private final InputStream in;
	byte[] data;

	ResourceReader(InputStream in) {
		this.in = in;
	}

	void read() {
		try {
			data = new byte[in.available()];
			new DataInputStream(in).readFully(data);
			in.close();
		} catch (IOException e) {
			data = new byte[0];
		}
	}
}
