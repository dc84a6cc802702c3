// Stand-in for com.ibm.xsp.component.xp.XspViewColumnHeader (XPages runtime, not served).
package com.ibm.xsp.component.xp;

public class XspViewColumnHeader extends javax.faces.component.UIOutput {
}
