// Stand-in for org.garvovo.domino.utils.Factory (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.utils;

public enum Factory {
	;
	public enum SessionType { CURRENT, SIGNER, SIGNER_FULL_ACCESS, FULL_ACCESS, NATIVE }
	public static class ThreadConfig {}
}
