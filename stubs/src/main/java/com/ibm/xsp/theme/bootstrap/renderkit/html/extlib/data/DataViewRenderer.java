// Stand-in for com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.data.DataViewRenderer (XPages runtime, not served).
package com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.data;

public class DataViewRenderer extends com.ibm.xsp.extlib.renderkit.html_extended.data.AbstractDataViewRenderer {
}
