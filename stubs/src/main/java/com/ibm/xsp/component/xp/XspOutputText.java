// Stand-in for com.ibm.xsp.component.xp.XspOutputText (XPages runtime, not served).
package com.ibm.xsp.component.xp;

public class XspOutputText extends javax.faces.component.UIOutput {
}
