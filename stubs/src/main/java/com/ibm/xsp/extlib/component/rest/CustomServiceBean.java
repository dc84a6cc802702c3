// Stand-in for com.ibm.xsp.extlib.component.rest.CustomServiceBean (XPages runtime, not served).
package com.ibm.xsp.extlib.component.rest;

public abstract class CustomServiceBean {
}
