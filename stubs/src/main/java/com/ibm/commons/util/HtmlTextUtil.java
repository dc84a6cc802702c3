// Stand-in for com.ibm.commons.util.HtmlTextUtil (IBM Commons, not served).
package com.ibm.commons.util;

public class HtmlTextUtil {
}
