// Stand-in for org.garvovo.domino.Stream (HCL Domino is not rebuilt): a byte stream bound to memory or a file; see impl.StreamImpl.
package org.garvovo.domino;

import java.io.InputStream;
import java.io.OutputStream;

public interface Stream extends lotus.domino.Stream, Base, AutoCloseable {
	@Override
	void close();

	void getContents(OutputStream out);

	boolean open(String path);

	boolean open(String path, String charset);

	byte[] read();

	String readText();

	@Override
	void setContents(InputStream in);

	int write(byte[] bytes);

	int writeText(String text);
}
