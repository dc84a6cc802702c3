// Stand-in for org.garvovo.xsp.el.ext.ELResolverProvider (XPages Jakarta EE bridge, not served): a service that
// contributes Jakarta EL resolvers to the pages' expression language.
package org.garvovo.xsp.el.ext;

import java.util.Collection;

import jakarta.el.ELResolver;

public interface ELResolverProvider {
	Collection<ELResolver> provide();
}
