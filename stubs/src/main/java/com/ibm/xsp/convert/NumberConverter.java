// Stand-in for com.ibm.xsp.convert.NumberConverter (XPages runtime, not served).
package com.ibm.xsp.convert;

public class NumberConverter extends javax.faces.convert.NumberConverter {
}
