// Stand-in for com.ibm.xsp.component.xp.XspPager (XPages runtime, not served): the pager control of a page.
package com.ibm.xsp.component.xp;

import com.ibm.xsp.component.UIPager;

public class XspPager extends UIPager {
}
