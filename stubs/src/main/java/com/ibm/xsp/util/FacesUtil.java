// Stand-in for com.ibm.xsp.util.FacesUtil (XPages runtime, not served).
package com.ibm.xsp.util;

public class FacesUtil {
}
