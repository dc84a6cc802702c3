// Stand-in for com.ibm.xsp.library.XspContributor (XPages runtime, not served).
package com.ibm.xsp.library;

public abstract class XspContributor {
}
