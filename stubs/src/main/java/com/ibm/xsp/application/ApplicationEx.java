// Stand-in for com.ibm.xsp.application.ApplicationEx (XPages runtime, not served).
package com.ibm.xsp.application;

public abstract class ApplicationEx extends javax.faces.application.Application {
}
