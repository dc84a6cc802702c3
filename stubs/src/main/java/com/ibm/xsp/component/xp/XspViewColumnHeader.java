// Stand-in for com.ibm.xsp.component.xp.XspViewColumnHeader (XPages runtime, not served): the header of a view
// column; its value is the header text.
package com.ibm.xsp.component.xp;

import javax.faces.component.UIOutput;

public class XspViewColumnHeader extends UIOutput {
}
