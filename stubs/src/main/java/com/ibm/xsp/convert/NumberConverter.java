// Stand-in for com.ibm.xsp.convert.NumberConverter (XPages runtime, not served): the XPages number converter; the
// JSF one does the work.
package com.ibm.xsp.convert;

public class NumberConverter extends javax.faces.convert.NumberConverter {
}
