// Stand-in for org.garvovo.xsp.el.ext.ELResolverProvider (XPages Jakarta EE/CDI bridge, not served).
package org.garvovo.xsp.el.ext;

public interface ELResolverProvider {
}
