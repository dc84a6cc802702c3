// Stand-in for com.ibm.xsp.model.TabularDataModel (XPages runtime, not served).
package com.ibm.xsp.model;

public abstract class TabularDataModel extends javax.faces.model.DataModel<Object> {
}
