// Stand-in for com.darwino.domino.napi.enums.DominoEnumUtil (HCL Domino is not rebuilt): finds the constant of a C API enum by its value (the stand-in's enums are declared in value order).
package com.darwino.domino.napi.enums;

public enum DominoEnumUtil {
	;

	public static <E extends Enum<E>> E valueOf(Class<E> type, Number value) {
		E[] all = type.getEnumConstants();
		int i = value == null ? -1 : value.intValue();
		return i >= 0 && i < all.length ? all[i] : null;
	}
}
