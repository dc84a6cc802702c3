package net.pribeno.endeavour60.xsp.util;

import com.ibm.xsp.page.compiled.ExpressionEvaluatorImpl;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;

import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.Nullable;

public enum BindingUtil {
	
	;
	// Utility class
	
	/**
	 * Call method designated by a {@link MethodBinding}
	 * 
	 * @param component Component to bind to
	 * @param binding the {@link MethodBinding}
	 * @param param parameter for invocation
	 */
	public static void callMethod(UIComponent component, MethodBinding binding, Object param) {
		// A missing binding is a no-op rather than an error.
		if(binding==null) {
			return;
		}
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExpressionEvaluatorImpl evaluator = new ExpressionEvaluatorImpl(facesContext);
		Class<?>[] params =null;
		// A null argument has no runtime class, so the method is resolved with Object as its
		// parameter type.
		if(param==null) {
			params = new Class[] {Object.class};
		} else {
			params = new Class[] {param.getClass()};
		}
		// Evaluate method binding to get it's signature right
		MethodBinding method = evaluator.createMethodBinding(component,
				binding.getExpressionString(), null, params, ""); //$NON-NLS-1$
		// Invoke it
		method.invoke(facesContext, new Object[] { param });
	}
	/**
	 * Call method designated by a {@link MethodBinding}
	 * 
	 * @param component Component to bind to
	 * @param binding the {@link MethodBinding}
	 * @param param parameter1 for invocation (could be null)
	 * @param param2 parameter2 for invocation (could be null)
	 */
	public static void callMethod(UIComponent component, MethodBinding binding, Object param, Object param2) {
		// A missing binding is a no-op rather than an error.
		if(binding==null) {
			return;
		}
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExpressionEvaluatorImpl evaluator = new ExpressionEvaluatorImpl(facesContext);
		try {
			// Parameter types come from the runtime classes of the arguments, with Object used for
			// null, so the binding resolves against the actual argument types.
			@Nullable Class<?>[] params = Stream.of(param, param2)
					.map(p -> p==null? Object.class: NullUtil.getClass(p))
					.collect(Collectors.<Class<?>>toList()).toArray(new Class[0]);
			// Evaluate method binding to get it's signature right
			MethodBinding method = evaluator.createMethodBinding(component,
					binding.getExpressionString(), null, params, ""); //$NON-NLS-1$
			// Invoke it
			method.invoke(facesContext, new Object[] { param, param2 });
		} catch (MethodNotFoundException | jakarta.el.MethodNotFoundException e) {
			// method not found, lets try with one param
			callMethod(component, binding, param);
		}
	}

}
