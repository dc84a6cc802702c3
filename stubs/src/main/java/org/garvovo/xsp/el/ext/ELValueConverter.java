// Stand-in for org.garvovo.xsp.el.ext.ELValueConverter (XPages Jakarta EE/CDI bridge, not served).
package org.garvovo.xsp.el.ext;

public interface ELValueConverter {
}
