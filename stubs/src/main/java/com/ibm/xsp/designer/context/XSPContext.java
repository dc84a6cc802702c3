// Stand-in for com.ibm.xsp.designer.context.XSPContext (XPages runtime, not served).
package com.ibm.xsp.designer.context;

public class XSPContext {
}
