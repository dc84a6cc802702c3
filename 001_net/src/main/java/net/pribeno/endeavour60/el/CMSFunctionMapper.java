/*
 * Resolves EL function calls such as cms:contains by looking up the string "prefix:localName" in
 * the shared function table; a name not in the table resolves to null.
 */
package net.pribeno.endeavour60.el;

import jakarta.el.FunctionMapper;

import java.lang.reflect.Method;
import java.util.Map;

public class CMSFunctionMapper extends FunctionMapper {

	private final Map<String, Method> functionMap = EndeavourELFunctionBean.get().getFunctionMap();

	@Override
	public Method resolveFunction(final String prefix, final String localName) {
		return functionMap.get(prefix + ":" + localName);
	}
}
