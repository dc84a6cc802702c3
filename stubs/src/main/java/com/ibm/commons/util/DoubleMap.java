// Stand-in for com.ibm.commons.util.DoubleMap (IBM Commons, not served).
package com.ibm.commons.util;

public class DoubleMap<K, V> {
}
