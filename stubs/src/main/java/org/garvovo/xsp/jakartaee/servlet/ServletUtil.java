// Stand-in for org.garvovo.xsp.jakartaee.servlet.ServletUtil (XPages Jakarta EE/CDI bridge, not served).
package org.garvovo.xsp.jakartaee.servlet;

public class ServletUtil {
}
