// Stand-in for org.garvovo.xsp.cdi.util.ContainerUtil (XPages Jakarta EE/CDI bridge, not served).
package org.garvovo.xsp.cdi.util;

public class ContainerUtil {
}
