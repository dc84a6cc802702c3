// Stand-in for com.ibm.xsp.extlib.component.dynamicview.DynamicColumnBuilderFactory (XPages runtime, not served).
package com.ibm.xsp.extlib.component.dynamicview;

public abstract class DynamicColumnBuilderFactory {
}
