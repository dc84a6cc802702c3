// Stand-in for com.ibm.xsp.component.xp.XspMessages (XPages runtime, not served): the page's messages list.
package com.ibm.xsp.component.xp;

import javax.faces.component.UIMessages;

public class XspMessages extends UIMessages {
}
