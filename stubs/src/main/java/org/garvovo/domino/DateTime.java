// Stand-in for org.garvovo.domino.DateTime (HCL Domino is not rebuilt): a date-time; see impl.DateTimeImpl.
package org.garvovo.domino;

import java.util.Date;

public interface DateTime extends lotus.domino.DateTime, Base {
	void adjustDay(int days);

	String getDateOnly();

	String getLocalTime();

	boolean isAnyDate();

	boolean isAnyTime();

	void setAnyDate();

	void setAnyTime();

	@Override
	Date toJavaDate();
}
