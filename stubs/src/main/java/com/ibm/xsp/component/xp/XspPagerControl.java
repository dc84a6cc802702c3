// Stand-in for com.ibm.xsp.component.xp.XspPagerControl (XPages runtime, not served): one part of a pager (first,
// previous, next, last, ...); its value is the text shown.
package com.ibm.xsp.component.xp;

import javax.faces.component.UIOutput;

public class XspPagerControl extends UIOutput {
	public String getType() { return (String)getStateHelper().eval("type"); }
	public void setType(String type) { getStateHelper().put("type", type); }
}
