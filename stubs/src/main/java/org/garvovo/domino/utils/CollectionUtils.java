// Stand-in for org.garvovo.domino.utils.CollectionUtils (HCL Domino is not rebuilt): list helpers.
package org.garvovo.domino.utils;

import java.util.Collection;

public enum CollectionUtils {
	;

	public static String[] getStringArray(Collection<?> values) {
		if (values == null) return new String[0];
		String[] r = new String[values.size()];
		int i = 0;
		for (Object v : values) r[i++] = v == null ? "" : TypeUtils.objectToClass(v, String.class, null);
		return r;
	}
}
