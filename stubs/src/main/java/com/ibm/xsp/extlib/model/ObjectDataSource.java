// Stand-in for com.ibm.xsp.extlib.model.ObjectDataSource (XPages runtime, not served).
package com.ibm.xsp.extlib.model;

public class ObjectDataSource extends com.ibm.xsp.model.AbstractDataSource {
}
