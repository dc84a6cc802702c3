/*
 * Holds the fixed table of cms: EL functions, mapping each qualified name to a static two-String
 * method of EndeavourELFunctions. The table is static, so every instance returns the same map to
 * CMSFunctionMapper, whether it comes from CDI or is created directly by get().
 */
package net.pribeno.endeavour60.el;

import jakarta.enterprise.context.ApplicationScoped;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.pribeno.endeavour60.util.EndeavourUtil;

@ApplicationScoped
public class EndeavourELFunctionBean {

	/**
	 * Keys have the form prefix:localName, the same string CMSFunctionMapper builds for its
	 * lookup.
	 */
	private static final Map<String, Method> FUNCTION_MAP = new HashMap<>();

	public static EndeavourELFunctionBean get() {
		return EndeavourUtil.resolveBean(EndeavourELFunctionBean.class).orElseGet(EndeavourELFunctionBean::new);
	}

	static {
		// Each entry names its method with two String parameters, so the call cms:endsWith(a, b)
		// in an expression runs endsWith(String, String).
		try {
			FUNCTION_MAP.put("cms:contains", EndeavourELFunctions.class.getMethod("contains", String.class,
					String.class));
			FUNCTION_MAP.put("cms:containsIgnoreCase", EndeavourELFunctions.class.getMethod("containsIgnoreCase",
					String.class, String.class));
			FUNCTION_MAP.put("cms:startsWith", EndeavourELFunctions.class.getMethod("startsWith", String.class,
					String.class));
			FUNCTION_MAP.put("cms:startsWithIgnoreCase", EndeavourELFunctions.class.getMethod("startsWithIgnoreCase",
					String.class, String.class));
			FUNCTION_MAP.put("cms:endsWith", EndeavourELFunctions.class.getMethod("endsWith", String.class,
					String.class));
			FUNCTION_MAP.put("cms:endsWithIgnoreCase", EndeavourELFunctions.class.getMethod("endsWithIgnoreCase",
					String.class, String.class));
		} catch (NoSuchMethodException | SecurityException e) {
		}
	}

	public Map<String, Method> getFunctionMap() {
		return FUNCTION_MAP;
	}

}
