// Stand-in for org.garvovo.domino.Name (HCL Domino is not rebuilt): a hierarchical user name (CN=.../OU=.../O=...).
package org.garvovo.domino;

public interface Name extends Base {
	String getAbbreviated();

	String getCanonical();

	String getCommon();
}
