// Stand-in for com.ibm.xsp.component.UIIncludeComposite (XPages runtime, not served): includes a custom control.
package com.ibm.xsp.component;

public class UIIncludeComposite extends UIInclude {
}
