// Stand-in for the generic-type reflector of the gentyref library (com.quadafen.gentyref.GenericTypeReflector):
// hands on to the served geantyref library, which resolves type variables of a member against a subtype.
package com.quadafen.gentyref;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public final class GenericTypeReflector {
	private GenericTypeReflector() {
	}

	/** The field's type as seen in the given type (a subtype of its declaring class). */
	public static Type getExactFieldType(Field field, Type type) {
		return io.leangen.geantyref.GenericTypeReflector.getExactFieldType(field, type);
	}

	/** The method's return type as seen in the given type (a subtype of its declaring class). */
	public static Type getExactReturnType(Method method, Type type) {
		return io.leangen.geantyref.GenericTypeReflector.getExactReturnType(method, type);
	}
}
