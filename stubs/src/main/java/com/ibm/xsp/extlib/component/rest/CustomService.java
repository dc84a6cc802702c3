// Stand-in for com.ibm.xsp.extlib.component.rest.CustomService (XPages runtime, not served).
package com.ibm.xsp.extlib.component.rest;

public class CustomService {
}
