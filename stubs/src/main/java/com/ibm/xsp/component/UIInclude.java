// Stand-in for com.ibm.xsp.component.UIInclude (XPages runtime, not served).
package com.ibm.xsp.component;

public class UIInclude extends UIPanelEx {
}
