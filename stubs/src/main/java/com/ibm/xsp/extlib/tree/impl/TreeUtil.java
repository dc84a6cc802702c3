// Stand-in for com.ibm.xsp.extlib.tree.impl.TreeUtil (XPages runtime, not served).
package com.ibm.xsp.extlib.tree.impl;

public class TreeUtil {
}
