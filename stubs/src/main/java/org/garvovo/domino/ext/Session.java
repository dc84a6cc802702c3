// Stand-in for org.garvovo.domino.ext.Session (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.ext;

public interface Session {
	enum Fixes { VIEWENTRY_RETURN_CONSTANT_VALUES, FORCE_JAVA_DATES, PEDANTIC_GC_TRACKING, FORCE_HEX_LOWER_CASE }
}
