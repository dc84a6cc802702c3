// Stand-in for com.ibm.commons.util.HtmlCommonsUtil (IBM Commons, not served).
package com.ibm.commons.util;

public class HtmlCommonsUtil {
}
