// Stand-in for com.ibm.domino.napi.c.Os (HCL Domino is not rebuilt): the C API memory calls; the stand-in's handles are entries of BackendBridge's table, which these release.
package com.ibm.domino.napi.c;

import com.ibm.domino.napi.NException;

public enum Os {
	;

	/**
	 * Does nothing in this stub; the Domino C API call unlocks a locked memory handle.
	 */
	public static void OSUnlock(long handle) throws NException {
	}

	public static void OSMemFree(long handle) throws NException {
		BackendBridge.release(handle);
	}
}
