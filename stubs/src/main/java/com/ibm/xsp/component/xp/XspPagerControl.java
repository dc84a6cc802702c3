// Stand-in for com.ibm.xsp.component.xp.XspPagerControl (XPages runtime, not served).
package com.ibm.xsp.component.xp;

public class XspPagerControl extends javax.faces.component.UIOutput {
}
