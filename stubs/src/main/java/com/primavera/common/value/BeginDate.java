// Stand-in for the P6 integration API's start-of-period date value.
package com.primavera.common.value;

import java.util.Date;

public class BeginDate extends Date {
	private static final long serialVersionUID = 1L;

	private BeginDate(long time) {
		super(time);
	}

	public static BeginDate createBeginDate(Date date) {
		return new BeginDate(date.getTime());
	}
}
