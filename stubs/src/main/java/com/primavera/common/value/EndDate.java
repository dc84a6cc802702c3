// Stand-in for the P6 integration API's end-of-period date value.
package com.primavera.common.value;

import java.util.Date;

public class EndDate extends Date {
	private static final long serialVersionUID = 1L;

	private EndDate(long time) {
		super(time);
	}

	public static EndDate createEndDate(Date date) {
		return new EndDate(date.getTime());
	}
}
