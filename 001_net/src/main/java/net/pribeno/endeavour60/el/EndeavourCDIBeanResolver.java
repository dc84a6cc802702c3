/*
 * Resolves top-level EL names to CDI beans that carry a @Named qualifier with that name, using the
 * current CDI container.
 */
package net.pribeno.endeavour60.el;

import jakarta.el.BeanNameResolver;
import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.literal.NamedLiteral;
import jakarta.enterprise.inject.spi.CDI;

public class EndeavourCDIBeanResolver extends BeanNameResolver {

	@Override
	public boolean isNameResolved(final String beanName) {
		return getBean(beanName) != null;
	}

	@Override
	public Object getBean(final String beanName) {
		final Instance<Object> instance = CDI.current().select(NamedLiteral.of(beanName));
		// An unsatisfied lookup gives null, which isNameResolved turns into false.
		return instance.isUnsatisfied() ? null : instance.get();
	}
}
