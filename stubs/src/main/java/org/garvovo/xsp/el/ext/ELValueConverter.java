// Stand-in for org.garvovo.xsp.el.ext.ELValueConverter (XPages Jakarta EE bridge, not served): a service that
// converts values read from and written through Jakarta EL value expressions.
package org.garvovo.xsp.el.ext;

import jakarta.el.ELContext;
import jakarta.el.ValueExpression;

public interface ELValueConverter {
	/** The value to hand on after <code>exp</code> was read as <code>value</code>. */
	Object postGetValue(ELContext elContext, ValueExpression exp, Object value);

	/** The value to write through <code>exp</code> in place of <code>value</code>. */
	Object preSetValue(ELContext elContext, ValueExpression exp, Object value);
}
