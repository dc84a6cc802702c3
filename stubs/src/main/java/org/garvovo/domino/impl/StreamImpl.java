// Stand-in for lotus.domino.Stream / org.garvovo.domino.Stream (HCL Domino is not rebuilt): bytes in memory, or bound
// to a file by open(path) (the file is read on open and written back on close when the stream was changed).
package org.garvovo.domino.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;

import org.garvovo.domino.Stream;

public class StreamImpl implements Stream {
	private ByteArrayOutputStream buf = new ByteArrayOutputStream();
	private Path file;
	private boolean changed;
	private Charset charset = StandardCharsets.UTF_8;

	byte[] bytes() {
		return buf.toByteArray();
	}

	void setBytes(byte[] b) {
		buf = new ByteArrayOutputStream();
		buf.writeBytes(b);
		changed = true;
	}

	@Override
	public boolean open(String path) {
		return open(path, null);
	}

	@Override
	public boolean open(String path, String cs) {
		file = Paths.get(path);
		if (cs != null && !cs.isEmpty() && Charset.isSupported(cs)) charset = Charset.forName(cs);
		buf = new ByteArrayOutputStream();
		try {
			if (Files.exists(file)) buf.writeBytes(Files.readAllBytes(file));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		changed = false;
		return true;
	}

	@Override
	public void close() {
		if (file != null && changed) {
			try {
				Files.write(file, bytes());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		file = null;
		changed = false;
	}

	@Override
	public void getContents(OutputStream out) {
		try {
			out.write(bytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void setContents(InputStream in) {
		setBytes(MIMEEntityImpl.read(in));
	}

	/**
	 * Returns the whole content on every call; a Domino stream reads from its current position and
	 * moves it, but this one keeps no position.
	 */
	@Override
	public byte[] read() {
		return bytes();
	}

	@Override
	public String readText() {
		return new String(bytes(), charset);
	}

	@Override
	public int write(byte[] bytes) {
		buf.writeBytes(bytes);
		changed = true;
		return bytes.length;
	}

	@Override
	public int writeText(String text) {
		return write(text.getBytes(charset));
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(bytes());
	}

	/**
	 * Does nothing here, while Domino frees the stream's back-end memory.
	 */
	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}
}
