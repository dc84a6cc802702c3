// Stand-in for the P6 integration API's duration value, in hours.
package com.primavera.common.value;

public class Duration extends Number {
	private static final long serialVersionUID = 1L;
	private final double hours;

	public Duration(double hours) {
		this.hours = hours;
	}

	@Override
	public double doubleValue() {
		return hours;
	}

	@Override
	public float floatValue() {
		return (float) hours;
	}

	@Override
	public int intValue() {
		return (int) hours;
	}

	@Override
	public long longValue() {
		return (long) hours;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Duration && ((Duration) o).hours == hours;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(hours);
	}

	@Override
	public String toString() {
		return String.valueOf(hours);
	}
}
