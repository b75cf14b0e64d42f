package jp.ralrerel.zescape;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/** The game's stored data files ("0", "config"): app-private files read and written from an offset. */
class FileStore {
	static DataInputStream openInput(String name, int offset) throws IOException {
		DataInputStream in = new DataInputStream(new FileInputStream(GameView.appContext.getFileStreamPath(name)));
		in.skipBytes(offset);
		return in;
	}

	/** Writes over the file from offset on, leaving the rest of it as it was. */
	static DataOutputStream openOutput(String name, int offset) throws IOException {
		final RandomAccessFile file = new RandomAccessFile(GameView.appContext.getFileStreamPath(name), "rw");
		file.seek(offset);
		return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file.getFD()) {
			@Override
			public void close() throws IOException {
				super.close();
				file.close();
			}
		}));
	}

	/** The bytes are in the file once the stream is closed, so there is nothing more to do. */
	static void commitOutput() {
	}
}
