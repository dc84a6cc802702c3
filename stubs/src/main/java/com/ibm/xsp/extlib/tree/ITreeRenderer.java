// Stand-in for com.ibm.xsp.extlib.tree.ITreeRenderer (XPages runtime, not served).
package com.ibm.xsp.extlib.tree;

public interface ITreeRenderer extends java.io.Serializable {
}
