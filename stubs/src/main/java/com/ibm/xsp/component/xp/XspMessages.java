// Stand-in for com.ibm.xsp.component.xp.XspMessages (XPages runtime, not served).
package com.ibm.xsp.component.xp;

public class XspMessages extends javax.faces.component.UIMessages {
}
