// Stand-in for the CDI side of the Jakarta NoSQL repositories on Domino (org.garvovo.xsp.nosql.mapping.extension):
// a portable extension (listed in META-INF/services) that gives every DominoRepository interface marked
// @RepositoryProvider a bean. Its methods read the view that @ViewEntries or @ViewDocuments names in the database
// produced for the provider's name (all entries, or those of the ViewQuery's category or key) and map each
// document entry to the entity by its jakarta.nosql.mapping @Id (the UNID) and @Column (column or item name) fields.
package org.garvovo.xsp.nosql.mapping.extension;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.event.Observes;
import jakarta.enterprise.inject.spi.AfterBeanDiscovery;
import jakarta.enterprise.inject.spi.CDI;
import jakarta.enterprise.inject.spi.Extension;
import jakarta.enterprise.inject.spi.ProcessAnnotatedType;
import jakarta.enterprise.inject.spi.WithAnnotations;
import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Id;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.time.*;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Stream;

import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;

public class RepositoryExtension implements Extension {
	private final Set<Class<?>> repositories = new LinkedHashSet<>();

	<T> void find(@Observes @WithAnnotations(RepositoryProvider.class) ProcessAnnotatedType<T> event) {
		Class<T> type = event.getAnnotatedType().getJavaClass();
		if (type.isInterface() && DominoRepository.class.isAssignableFrom(type) && type.isAnnotationPresent(RepositoryProvider.class)) {
			repositories.add(type);
		}
	}

	void register(@Observes AfterBeanDiscovery event) {
		for (Class<?> type : repositories) {
			event.addBean().beanClass(type).types(type, Object.class).scope(Dependent.class).createWith(c -> create(type));
		}
	}

	/** A repository of the interface, reading through the database its provider names. */
	public static <R> R create(Class<R> type) {
		String provider = type.getAnnotation(RepositoryProvider.class).value();
		Class<?> entity = entityType(type);
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return switch (method.getName()) {
					case "equals" -> proxy == args[0];
					case "hashCode" -> System.identityHashCode(proxy);
					default -> type.getName() + "(" + provider + ")";
				};
			}
			if (method.isDefault()) {
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			ViewEntries entries = method.getAnnotation(ViewEntries.class);
			ViewDocuments documents = method.getAnnotation(ViewDocuments.class);
			if (entries == null && documents == null) {
				throw new UnsupportedOperationException(method + " names no view");
			}
			String viewName = entries != null ? entries.value() : documents.value();
			Database db = CDI.current().select(Database.class, new RepositoryProvider.Literal(provider)).get();
			View view = db.getView(viewName);
			if (view == null) {
				throw new IllegalStateException("No view " + viewName + " in " + db.getFilePath());
			}
			ViewQuery query = args == null ? null : (ViewQuery) Arrays.stream(args).filter(ViewQuery.class::isInstance).findFirst().orElse(null);
			List<Object> rows = new ArrayList<>();
			for (ViewEntry e : query == null || query.key == null ? view.getAllEntries() : view.getAllEntriesByKey(query.key, query.exact)) {
				if (!e.isDocument()) {
					continue;
				}
				if (entries != null) {
					Map<String, Object> columns = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
					columns.putAll(e.getColumnValuesMap());
					rows.add(map(entity, e.getUniversalID(), columns::get));
				} else {
					Document doc = e.getDocument();
					rows.add(map(entity, doc.getUniversalID(), name -> doc.getItemValue(name)));
				}
			}
			Class<?> result = method.getReturnType();
			return result == Stream.class ? rows.stream()
					: result == Optional.class ? rows.stream().findFirst()
					: result.isAssignableFrom(List.class) ? rows : rows.isEmpty() ? null : rows.get(0);
		}));
	}

	private static Class<?> entityType(Class<?> repository) {
		for (Type t : repository.getGenericInterfaces()) {
			if (t instanceof ParameterizedType p && p.getRawType() == DominoRepository.class) {
				return rawClass(p.getActualTypeArguments()[0]);
			}
		}
		throw new IllegalArgumentException(repository + " does not name its entity type");
	}

	private static Class<?> rawClass(Type type) {
		return type instanceof Class<?> c ? c : type instanceof ParameterizedType p ? (Class<?>) p.getRawType() : Object.class;
	}

	private static Object map(Class<?> type, String unid, Function<String, Object> values) throws ReflectiveOperationException {
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object entity = constructor.newInstance();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Column column = f.getAnnotation(Column.class);
				if (Modifier.isStatic(f.getModifiers()) || column == null && !f.isAnnotationPresent(Id.class)) {
					continue;
				}
				String name = column == null ? "_id" : column.value().isEmpty() ? f.getName() : column.value();
				f.setAccessible(true);
				f.set(entity, convert("_id".equals(name) ? unid : values.apply(name), f.getGenericType()));
			}
		}
		return entity;
	}

	/** A column or item value (one value or a list of them) as the field's type. */
	static Object convert(Object raw, Type type) {
		Class<?> c = rawClass(type);
		List<?> list = raw instanceof Collection<?> l ? new ArrayList<>(l) : raw == null ? List.of() : List.of(raw);
		if (Collection.class.isAssignableFrom(c)) {
			Type element = type instanceof ParameterizedType p ? p.getActualTypeArguments()[0] : Object.class;
			Collection<Object> out = Set.class.isAssignableFrom(c) ? new LinkedHashSet<>() : new ArrayList<>();
			list.forEach(v -> out.add(convert(v, element)));
			return out;
		}
		Object v = list.isEmpty() ? null : list.get(0);
		if (v == null || "".equals(v) && c != String.class) {
			return c.isPrimitive() ? Array.get(Array.newInstance(c, 1), 0) : null;
		}
		Class<?> b = MethodType.methodType(c).wrap().returnType();
		if (b.isInstance(v)) {
			return v;
		} else if (b == String.class) {
			return v instanceof Double d && d == Math.rint(d) && !d.isInfinite() ? String.valueOf(d.longValue()) : v.toString();
		} else if (b == Boolean.class) {
			return v instanceof Number n ? n.doubleValue() != 0 : Set.of("y", "yes", "true", "1").contains(v.toString().trim().toLowerCase());
		} else if (Number.class.isAssignableFrom(b)) {
			double d = v instanceof Number n ? n.doubleValue() : Double.parseDouble(v.toString().trim());
			return b == Integer.class ? (Object) (int) d : b == Long.class ? (Object) (long) d : b == Float.class ? (Object) (float) d
					: b == Short.class ? (Object) (short) d : b == BigDecimal.class ? BigDecimal.valueOf(d) : (Object) d;
		} else if (b.isEnum()) {
			for (Object e : b.getEnumConstants()) {
				if (((Enum<?>) e).name().equals(v.toString()) || e.toString().equals(v.toString())) {
					return e;
				}
			}
		} else {
			ZonedDateTime z = zoned(v);
			if (z != null) {
				return b == LocalDate.class ? z.toLocalDate() : b == LocalDateTime.class ? z.toLocalDateTime()
						: b == LocalTime.class ? z.toLocalTime() : b == Instant.class ? z.toInstant()
						: b == OffsetDateTime.class ? z.toOffsetDateTime() : b == ZonedDateTime.class ? z : b == Date.class ? Date.from(z.toInstant()) : null;
			}
		}
		throw new IllegalArgumentException("Cannot map " + v + " to " + type);
	}

	private static ZonedDateTime zoned(Object v) {
		ZoneId zone = ZoneId.systemDefault();
		if (v instanceof DateTime d) {
			v = d.toJavaDate();
		}
		if (v instanceof Date d) {
			return d.toInstant().atZone(zone);
		} else if (v instanceof LocalDate d) {
			return d.atStartOfDay(zone);
		} else if (v instanceof LocalDateTime d) {
			return d.atZone(zone);
		} else if (v instanceof OffsetDateTime d) {
			return d.toZonedDateTime();
		} else if (v instanceof ZonedDateTime d) {
			return d;
		} else if (v instanceof Instant d) {
			return d.atZone(zone);
		} else if (v instanceof String s) {
			s = s.trim();
			return s.length() == 10 ? LocalDate.parse(s).atStartOfDay(zone) : s.length() == 19 ? LocalDateTime.parse(s).atZone(zone) : OffsetDateTime.parse(s).toZonedDateTime();
		}
		return null;
	}
}
