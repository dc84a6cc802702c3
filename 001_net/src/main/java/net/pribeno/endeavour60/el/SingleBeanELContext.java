/*
 * Evaluates expressions where every top-level name, such as foo in ${foo == 'bar'}, is read as a
 * bean property of one context object. Functions resolve only through the cms: table.
 */
package net.pribeno.endeavour60.el;

import jakarta.el.BeanELResolver;
import jakarta.el.BeanNameELResolver;
import jakarta.el.BeanNameResolver;
import jakarta.el.ExpressionFactory;
import jakarta.el.FunctionMapper;
import jakarta.el.PropertyNotFoundException;
import jakarta.el.StandardELContext;

/**
 * An {@link jakarta.el.ELContext} implementation where all properties are resolved on a single object and that only
 * supports cms Function resolution.
 */
public class SingleBeanELContext extends StandardELContext {

	private class SingleBeanPropertyResolver extends BeanNameResolver {
		private final Object beanContext;

		public SingleBeanPropertyResolver(final Object beanContext) {
			this.beanContext = beanContext;
		}

		@Override
		public Object getBean(final String beanName) {
			// Reads the property of that name from the context object through the shared
			// BeanELResolver.
			return BEAN_RESOLVER.getValue(SingleBeanELContext.this, beanContext, beanName);
		}

		@Override
		public boolean isNameResolved(final String beanName) {
			// getType throws PropertyNotFoundException when the object has no such property, and
			// this probe turns that into false.
			try {
				BEAN_RESOLVER.getType(SingleBeanELContext.this, beanContext, beanName);
				return true;
			} catch (final PropertyNotFoundException ex) {
				return false;
			}
		}
	}

	private static final BeanELResolver BEAN_RESOLVER = new BeanELResolver();
	private CMSFunctionMapper functionMapper;

	public SingleBeanELContext(final ExpressionFactory factory, final Object beanContext) {
		super(factory);
		addELResolver(new BeanNameELResolver(new SingleBeanPropertyResolver(beanContext)));
	}

	@Override
	public FunctionMapper getFunctionMapper() {
		// The mapper is created on first request and then reused for this context.
		if (functionMapper == null) {
			functionMapper = new CMSFunctionMapper();
		}
		return this.functionMapper;
	}
}
