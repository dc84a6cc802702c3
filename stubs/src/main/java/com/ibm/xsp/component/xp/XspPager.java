// Stand-in for com.ibm.xsp.component.xp.XspPager (XPages runtime, not served).
package com.ibm.xsp.component.xp;

public class XspPager extends com.ibm.xsp.component.UIPager {
}
