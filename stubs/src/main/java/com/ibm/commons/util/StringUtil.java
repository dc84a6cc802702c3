// Stand-in for com.ibm.commons.util.StringUtil (IBM Commons, not served).
package com.ibm.commons.util;

public class StringUtil {
}
