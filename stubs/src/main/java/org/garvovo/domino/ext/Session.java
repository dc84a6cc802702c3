// Stand-in for org.garvovo.domino.ext.Session (HCL Domino is not rebuilt): the session extensions, with the
// switchable behaviour fixes. The stand-in records the fixes and behaves the same with or without them.
package org.garvovo.domino.ext;

public interface Session {
	enum Fixes { VIEWENTRY_RETURN_CONSTANT_VALUES, FORCE_JAVA_DATES, PEDANTIC_GC_TRACKING, FORCE_HEX_LOWER_CASE }

	void setFixEnable(Fixes fix, boolean value);

	boolean isFixEnabled(Fixes fix);
}
