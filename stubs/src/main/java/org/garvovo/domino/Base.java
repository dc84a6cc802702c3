// Stand-in for org.garvovo.domino.Base (HCL Domino is not rebuilt): the unchecked side of lotus.domino.Base that every wrapper type shares.
package org.garvovo.domino;

import java.util.Vector;

public interface Base extends lotus.domino.Base {
	@Override
	void recycle();

	@Override
	void recycle(Vector objects);
}
