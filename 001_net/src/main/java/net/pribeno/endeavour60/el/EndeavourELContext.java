/*
 * Builds a standard EL context that can read SimpleMap entries and can resolve top-level names to
 * named CDI beans.
 */
package net.pribeno.endeavour60.el;

import jakarta.el.BeanNameELResolver;
import jakarta.el.ExpressionFactory;
import jakarta.el.StandardELContext;

public class EndeavourELContext extends StandardELContext {

    public EndeavourELContext(final ExpressionFactory factory) {
        super(factory);
        addELResolver(new EL3SimpleMapResolver());
        addELResolver(new BeanNameELResolver(new EndeavourCDIBeanResolver()));
    }
}
