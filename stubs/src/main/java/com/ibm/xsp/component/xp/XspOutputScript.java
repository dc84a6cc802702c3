// Stand-in for com.ibm.xsp.component.xp.XspOutputScript (XPages runtime, not served).
package com.ibm.xsp.component.xp;

public class XspOutputScript extends javax.faces.component.UIOutput {
}
