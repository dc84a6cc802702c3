// Stand-in for the P6 integration API's percent value: a fraction, 0 to 1 (1 is one hundred percent).
package com.primavera.common.value;

public class Percent extends Number implements Comparable<Percent> {
	private static final long serialVersionUID = 1L;
	public static final Percent ZERO_PERCENT = new Percent(0.0);
	public static final Percent HUNDRED_PERCENT = new Percent(1.0);
	private final double value;

	public Percent(double value) {
		this.value = value;
	}

	@Override
	public int compareTo(Percent o) {
		return Double.compare(value, o.value);
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public float floatValue() {
		return (float) value;
	}

	@Override
	public int intValue() {
		return (int) value;
	}

	@Override
	public long longValue() {
		return (long) value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Percent && ((Percent) o).value == value;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
