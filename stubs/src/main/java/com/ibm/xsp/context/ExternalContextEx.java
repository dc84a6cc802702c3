// Stand-in for com.ibm.xsp.context.ExternalContextEx (XPages runtime, not served).
package com.ibm.xsp.context;

public abstract class ExternalContextEx extends javax.faces.context.ExternalContext {
}
