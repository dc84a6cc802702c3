/*
 * Gives RESTEasy's CDI injector the bean manager of the net.pribeno.endeavour60.xsp bundle's
 * container. It is one static forwarding wrapper whose delegate() repeats the container lookup
 * each time it is called, so loading this class does no lookup.
 */
package net.pribeno.endeavour60.services.resteasy;

import jakarta.enterprise.inject.spi.BeanManager;
import jakarta.enterprise.inject.spi.CDI;

import org.eclipse.core.runtime.Platform;
import org.jboss.resteasy.cdi.CdiInjectorFactory;
import org.jboss.weld.manager.BeanManagerImpl;
import org.jboss.weld.util.ForwardingBeanManager;
import org.garvovo.xsp.cdi.util.ContainerUtil;
import org.osgi.framework.Bundle;

/**
 * Uses the CDI container of the XPages bundle rather than the Services one. The
 * bean manager is looked up lazily through a forwarding delegate.
 */
public class ServicesCDIInjectorFactory extends CdiInjectorFactory {
	private static final BeanManager manager = new ForwardingBeanManager() {
		private static final long serialVersionUID = 1L;
		
		@Override
		public BeanManager delegate() {
			Bundle xsp = Platform.getBundle("net.pribeno.endeavour60.xsp");
			CDI<Object> container = ContainerUtil.getContainer(xsp);
			BeanManager manager = container.getBeanManager();
			// A BeanManagerImpl is returned as is, a forwarding manager is unwrapped one level,
			// and anything else ends in IllegalStateException.
			if(manager instanceof BeanManagerImpl) {
				return manager;
			} else if(manager instanceof ForwardingBeanManager) {
				return ((ForwardingBeanManager)manager).delegate();
			}
			
			throw new IllegalStateException("Cannot find BeanManagerImpl in " + manager);
		}
	};

	@Override
	protected BeanManager lookupBeanManager() {
		return manager;
	}
}
