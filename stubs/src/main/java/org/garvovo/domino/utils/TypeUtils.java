// Stand-in for org.garvovo.domino.utils.TypeUtils (HCL Domino is not rebuilt): converts item and column values
// (String, Double, DateTime, lists, stored objects) to the Java type a caller asks for.
package org.garvovo.domino.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.garvovo.domino.Session;
import org.garvovo.domino.exceptions.DataNotCompatibleException;

public enum TypeUtils {
	;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T collectionToClass(Collection<?> values, Class<T> type, Session session) {
		if (values == null) return null;
		if (values.size() == 1) {
			Object only = values.iterator().next();
			if ((only instanceof Collection || only instanceof Map) && type.isInstance(only)) return (T) only;
		}
		if (Set.class.isAssignableFrom(type)) return (T) new LinkedHashSet<>(values);
		if (Collection.class.isAssignableFrom(type)) return (T) new Vector<>(values);
		if (type.isArray()) {
			Object[] a = (Object[]) java.lang.reflect.Array.newInstance(type.getComponentType(), values.size());
			int i = 0;
			for (Object v : values) a[i++] = objectToClass(v, (Class) type.getComponentType(), session);
			return (T) a;
		}
		return values.isEmpty() ? null : objectToClass(values.iterator().next(), type, session);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T objectToClass(Object value, Class<T> type, Session session) {
		if (value == null) return null;
		if (value instanceof Collection) return collectionToClass((Collection<?>) value, type, session);
		Class<?> t = box(type);
		if (t.isInstance(value)) return (T) value;
		if (t == Object.class) return (T) value;
		if (t == String.class) return (T) text(value);
		String s = value instanceof String ? ((String) value).trim() : null;
		if (s != null && s.isEmpty()) {
			// an empty text is no number: as any other text that is not one, it cannot be converted
			if (Number.class.isAssignableFrom(t)) throw new DataNotCompatibleException("Cannot convert \"\" to " + t.getName());
			return null;
		}
		Date date = value instanceof lotus.domino.DateTime ? ((org.garvovo.domino.DateTime) value).toJavaDate() : value instanceof Date ? (Date) value
				: value instanceof Calendar ? ((Calendar) value).getTime() : null;
		try {
			if (Number.class.isAssignableFrom(t)) {
				BigDecimal n = value instanceof Number ? new BigDecimal(value.toString()) : s != null ? new BigDecimal(s.replace(",", "")) : null;
				if (value instanceof Boolean) n = (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
				if (n == null) throw new DataNotCompatibleException("Cannot convert " + value.getClass().getName() + " to " + t.getName());
				if (t == Integer.class) return (T) Integer.valueOf(n.intValue());
				if (t == Long.class) return (T) Long.valueOf(n.longValue());
				if (t == Double.class) return (T) Double.valueOf(n.doubleValue());
				if (t == Float.class) return (T) Float.valueOf(n.floatValue());
				if (t == Short.class) return (T) Short.valueOf(n.shortValue());
				if (t == Byte.class) return (T) Byte.valueOf(n.byteValue());
				if (t == BigInteger.class) return (T) n.toBigInteger();
				if (t == BigDecimal.class) return (T) n;
			}
			if (t == Boolean.class) {
				if (value instanceof Number) return (T) Boolean.valueOf(((Number) value).doubleValue() != 0);
				return (T) Boolean.valueOf(s != null && (s.equals("1") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("y")));
			}
			if (date == null && s != null && (t == Date.class || t == LocalDate.class || t == LocalDateTime.class || t == Instant.class
					|| t == ZonedDateTime.class || t == OffsetDateTime.class || t == Calendar.class || lotus.domino.DateTime.class.isAssignableFrom(t))) {
				date = org.garvovo.domino.impl.DateTimeImpl.parse(s).toJavaDate();
			}
			if (date != null) {
				ZonedDateTime z = date.toInstant().atZone(ZoneId.systemDefault());
				if (t == Date.class) return (T) date;
				if (t == java.sql.Timestamp.class) return (T) new java.sql.Timestamp(date.getTime());
				if (t == LocalDate.class) return (T) z.toLocalDate();
				if (t == LocalDateTime.class) return (T) z.toLocalDateTime();
				if (t == LocalTime.class) return (T) z.toLocalTime();
				if (t == Instant.class) return (T) date.toInstant();
				if (t == ZonedDateTime.class) return (T) z;
				if (t == OffsetDateTime.class) return (T) z.toOffsetDateTime();
				if (t == Calendar.class) {
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					return (T) c;
				}
				if (lotus.domino.DateTime.class.isAssignableFrom(t)) return (T) new org.garvovo.domino.impl.DateTimeImpl(date);
				if (t == Long.class) return (T) Long.valueOf(date.getTime());
			}
			if (t.isEnum() && s != null) {
				for (Object c : t.getEnumConstants()) if (((Enum) c).name().equalsIgnoreCase(s)) return (T) c;
			}
			if (t == Character.class && s != null) return (T) Character.valueOf(s.charAt(0));
		} catch (NumberFormatException e) {
			throw new DataNotCompatibleException("Cannot convert \"" + value + "\" to " + t.getName(), e);
		}
		if (Collection.class.isAssignableFrom(t)) {
			Vector<Object> v = new Vector<>();
			v.add(value);
			return (T) v;
		}
		throw new DataNotCompatibleException("Cannot convert a " + value.getClass().getName() + " to " + t.getName());
	}

	private static String text(Object v) {
		if (v instanceof Double) {
			double d = (Double) v;
			return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
		}
		return String.valueOf(v);
	}

	private static Class<?> box(Class<?> c) {
		if (!c.isPrimitive()) return c;
		return c == int.class ? Integer.class : c == long.class ? Long.class : c == double.class ? Double.class : c == boolean.class ? Boolean.class
				: c == float.class ? Float.class : c == short.class ? Short.class : c == byte.class ? Byte.class : c == char.class ? Character.class : Void.class;
	}
}
