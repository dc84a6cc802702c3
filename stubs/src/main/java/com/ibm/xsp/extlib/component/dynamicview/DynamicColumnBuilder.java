// Stand-in for com.ibm.xsp.extlib.component.dynamicview.DynamicColumnBuilder (XPages runtime, not served).
package com.ibm.xsp.extlib.component.dynamicview;

public interface DynamicColumnBuilder {
}
