// Stand-in for org.garvovo.xsp.extlib.query.XspQuery (XPages Jakarta EE/CDI bridge, not served).
package org.garvovo.xsp.extlib.query;

public class XspQuery {
}
