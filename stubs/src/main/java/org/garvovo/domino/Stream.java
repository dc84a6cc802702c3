// Stand-in for org.garvovo.domino.Stream (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface Stream extends lotus.domino.Stream, AutoCloseable {
	@Override
	void close();
}
