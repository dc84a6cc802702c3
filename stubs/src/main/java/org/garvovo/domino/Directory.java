// Stand-in for org.garvovo.domino.Directory (HCL Domino is not rebuilt): the Domino Directory lookups (read from the Person documents of names.nsf).
package org.garvovo.domino;

import java.util.Vector;

public interface Directory extends Base {
	Vector<String> getMailInfo(String userName, boolean getVersion, boolean errorOnMultipleMatches);
}
