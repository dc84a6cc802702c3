// Stand-in for com.ibm.xsp.page.compiled.ExpressionEvaluatorImpl (XPages runtime, not served): creates bindings
// for the expressions of a page through the application's EL expression factory.
package com.ibm.xsp.page.compiled;

import javax.el.ELException;
import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;

public class ExpressionEvaluatorImpl {
	private final FacesContext context;

	public ExpressionEvaluatorImpl(FacesContext context) {
		this.context = context;
	}

	/**
	 * A method binding for <code>expression</code> taking <code>params</code>; a null return type
	 * stands for any. The component and source id only name where the expression comes from.
	 */
	public MethodBinding createMethodBinding(UIComponent component, String expression, Class<?> returnType, Class<?>[] params, String sourceId) {
		// Ignores component and sourceId and builds only EL expressions, unlike the XPages
		// runtime, which also binds server-side JavaScript.
		MethodExpression me = context.getApplication().getExpressionFactory().createMethodExpression(context.getELContext(),
				expression, returnType == null ? Object.class : returnType, params == null ? new Class<?>[0] : params);
		return new Binding(me);
	}

	private static class Binding extends MethodBinding {
		private final MethodExpression me;

		Binding(MethodExpression me) {
			this.me = me;
		}

		@Override
		public Object invoke(FacesContext ctx, Object[] args) {
			try {
				return me.invoke(ctx.getELContext(), args);
			} catch(javax.el.MethodNotFoundException e) {
				throw new MethodNotFoundException(e.getMessage(), e);
			} catch(ELException e) {
				throw new EvaluationException(e.getMessage(), e.getCause() != null ? e.getCause() : e);
			}
		}

		@Override
		@SuppressWarnings("rawtypes")
		public Class getType(FacesContext ctx) {
			try {
				return me.getMethodInfo(ctx.getELContext()).getReturnType();
			} catch(javax.el.MethodNotFoundException e) {
				throw new MethodNotFoundException(e.getMessage(), e);
			}
		}

		@Override
		public String getExpressionString() {
			return me.getExpressionString();
		}
	}
}
