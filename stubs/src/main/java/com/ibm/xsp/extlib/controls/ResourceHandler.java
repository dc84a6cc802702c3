// Stand-in for com.ibm.xsp.extlib.controls.ResourceHandler (XPages runtime, not served).
package com.ibm.xsp.extlib.controls;

public class ResourceHandler {
}
