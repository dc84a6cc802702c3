// Stand-in for com.ibm.xsp.component.UIFileuploadEx (XPages runtime, not served).
package com.ibm.xsp.component;

public class UIFileuploadEx extends javax.faces.component.UIInput {
}
