// Stand-in for org.garvovo.domino.utils.Dates (HCL Domino is not rebuilt): date helpers.
package org.garvovo.domino.utils;

import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

public enum Dates {
	;

	/** Calendar days from start to end in the default zone (negative when end is earlier). */
	public static int getDaysBetween(Calendar start, Date end) {
		ZoneId z = ZoneId.systemDefault();
		return (int) ChronoUnit.DAYS.between(start.getTime().toInstant().atZone(z).toLocalDate(), end.toInstant().atZone(z).toLocalDate());
	}
}
