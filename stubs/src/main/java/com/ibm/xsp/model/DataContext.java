// Stand-in for com.ibm.xsp.model.DataContext (XPages runtime, not served).
package com.ibm.xsp.model;

public interface DataContext {
}
