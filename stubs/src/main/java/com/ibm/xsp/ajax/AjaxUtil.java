// Stand-in for com.ibm.xsp.ajax.AjaxUtil (XPages runtime, not served).
package com.ibm.xsp.ajax;

public class AjaxUtil {
}
