/*
 * Reflective bean-property helpers built on two per-class caches that are filled lazily on first
 * request. getFields gathers the non-static declared fields of a class and its superclasses, with
 * their generic types and annotations. getPropertyDescriptors turns public no-argument get/is
 * methods into properties, pairs each with a set method of matching parameter type, and stores
 * both as method handles. getProperty and setProperty look up those descriptors, invoke the
 * handles inside privileged blocks and unwrap the resulting exceptions. The remaining methods
 * classify types and derive property names.
 */
package net.pribeno.endeavour60.util;

import com.googlecode.gentyref.GenericTypeReflector;

import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.AnnotatedType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public enum BeanUtil {
	;
	
	/**
	 * The resolved type and annotations of one field as collected by getFields; getAnnotations
	 * hands out the stored array itself.
	 */
	public static class FieldInfo {
		private final Type type;
		
		private final Annotation[] annotations;
		
		private FieldInfo(final Type type, final Annotation[] annotations) {
			this.type = type;
			this.annotations = annotations;
		}
		
		/**
		 * Compares annotation types for exact equality, so the check is by the exact annotation
		 * type.
		 */
		public boolean isAnnotationPresent(final Class<? extends Annotation> annotation) {
			return Arrays.stream(this.annotations)
				.anyMatch(a -> a.annotationType().equals(annotation));
		}
		
		/**
		 * Returns the first annotation of exactly the given type, or null when the field has none.
		 */
		public <T extends Annotation> @Nullable T getAnnotation(final Class<T> annotationType) {
			@SuppressWarnings("unchecked")
			final Function<Annotation, T> filter = a -> (T)a;
			return Arrays.stream(this.annotations)
				.filter(a -> a.annotationType().equals(annotationType))
				.map(filter)
				.findFirst()
				.orElse(null);
		}

		@Override
		public String toString() {
			return NullUtil.format("[FieldInfo: type={0}, annotations={1}]", type, Arrays.toString(annotations));
		}

		public Type getType() {
			return type;
		}

		public Annotation[] getAnnotations() {
			return annotations;
		}
	}
	
	/**
	 * One bean property; writeMethod is null when no setter with a matching parameter type was
	 * found, which isReadOnly reports as read-only.
	 */
	public static class PropDescriptor {
		private final String name;
		private final MethodHandle readMethod;
		private final Annotation[] readAnnotations;
		private final @Nullable MethodHandle writeMethod;
		private final Type genericType;
		
		/**
		 * Empty Optional when the getter carries no annotation of exactly this type.
		 */
		public <T extends Annotation> Optional<T> getReadAnnotation(final Class<T> clazz) {
			@SuppressWarnings("unchecked")
			final Function<Annotation, T> filter = a -> (T)a;
			return Arrays.stream(this.readAnnotations)
				.filter(a -> clazz.equals(a.annotationType()))
				.map(filter)
				.findFirst();
		}

		public PropDescriptor(final String name, final MethodHandle readMethod, final Annotation[] readAnnotations, @Nullable final MethodHandle writeMethod, final Type genericType) {
			this.name = name;
			this.readMethod = readMethod;
			this.readAnnotations = readAnnotations;
			this.writeMethod = writeMethod;
			this.genericType = genericType;
		}

		public String getName() {
			return name;
		}

		public MethodHandle getReadMethod() {
			return readMethod;
		}
		
		public Annotation[] getReadAnnotations() {
			return readAnnotations;
		}

		public @Nullable MethodHandle getWriteMethod() {
			return writeMethod;
		}

		public Type getGenericType() {
			return genericType;
		}
	}
	
	/**
	 * Both caches are keyed by class and filled through computeIfAbsent, so each class is scanned
	 * once and later calls reuse the same map.
	 */
	private static final Map<Class<?>, Map<String, PropDescriptor>> DESCRIPTOR_CACHE = new ConcurrentHashMap<>();
	
	private static final Map<Class<?>, Map<String, FieldInfo>> FIELD_CACHE = new ConcurrentHashMap<>();
	
	public static @NonNull Map<String, FieldInfo> getFields(final Class<?> clazz) {
		// Superclasses are inserted at index 0, so the list ends up root first: for C extends B
		// extends A the loop adds B, then A ahead of it, giving [A, B], and C is applied last. A
		// subclass field with an inherited name then replaces the stored info, while the
		// LinkedHashMap keeps the key in its first position. Object's fields and interfaces are
		// not walked.
		return Objects.requireNonNull(FIELD_CACHE.computeIfAbsent(clazz, c -> {
			final Map<String, FieldInfo> result = new LinkedHashMap<>();
			// Collect superclasses top-down so that subclass fields override inherited ones
			final List<Class<?>> superclasses = new ArrayList<>();
			Class<?> sup = c.getSuperclass();
			while(sup != null && !Object.class.equals(sup)) {
				superclasses.add(0, sup);
				sup = sup.getSuperclass();
			}
			superclasses.forEach(sup2 -> populateFieldInfo(sup2, result));
			populateFieldInfo(clazz, result);
			return result;
		}));
	}
	
	/**
	 * Returns null when the class exposes no getter for that property name.
	 */
	public static @Nullable PropDescriptor getPropertyDescriptor(final Class<?> clazz, final String property) {
		return getPropertyDescriptors(clazz).get(property);
	}
	
	public static Map<String, PropDescriptor> getPropertyDescriptors(final Class<?> clazz) {
		// Only public methods are scanned, inherited ones included; when two getters give the same
		// name, such as getFoo and isFoo, the merge keeps whichever getMethods lists first, and
		// that order is not specified.
		return DESCRIPTOR_CACHE.computeIfAbsent(clazz, c -> AccessController.doPrivileged((PrivilegedAction<Map>)() -> Arrays.stream(clazz.getMethods())
				.filter(BeanUtil::isPlausibleGetter)
				.map(BeanUtil::toPropDescriptor)
				.collect(Collectors.toMap(PropDescriptor::getName, Function.identity(), (a, b) -> a))
			));
	}
	
	/**
	 * A view of the cached descriptor map's keys, not a copy.
	 */
	public static Collection<String> getPropertyNames(final Class<?> clazz) {
		return getPropertyDescriptors(clazz).keySet();
	}
	
	public static void setProperty(final Object obj, final String property, final Object value) throws Exception {
		try {
			AccessController.doPrivileged((PrivilegedExceptionAction<Void>)() -> {
				// An unknown property fails here with a NullPointerException, and a property
				// without a setter fails with NoSuchMethodException.
				final MethodHandle setter = Objects.requireNonNull(getPropertyDescriptor(obj.getClass(), property)).getWriteMethod();
				if(setter == null) {
					throw new NoSuchMethodException("Could not find setter for property " + property + " on class " + obj.getClass());
				}
				// Index 1 is used because an unreflected instance method handle takes the receiver
				// as its first parameter.
				final Class<?> paramType = setter.type().parameterArray()[1];
				try {
					// String values are converted for enum setters by constant name, so "RED"
					// becomes Color.RED; a name with no matching constant throws inside invoke
					// and, like any other invocation failure, surfaces as
					// IllegalArgumentException.
					if(value instanceof String && Enum.class.isAssignableFrom(paramType)) {
						@SuppressWarnings("unchecked")
						final Class<? extends Enum> enumType = (Class<? extends Enum>)paramType;
						setter.invoke(obj, Enum.valueOf(enumType, value.toString()));
					} else {
						setter.invoke(obj, value);
					}
					return null;
				} catch (Throwable t) {
					throw new IllegalArgumentException("Error setting " + property + " to value " + NullUtil.toString(value));
				}
			});
		} catch(PrivilegedActionException pae) {
			// Unchecked exceptions leave doPrivileged unwrapped, so only checked ones such as
			// NoSuchMethodException arrive here wrapped, and they are rethrown as they were.
			final Throwable cause = pae.getCause();
			if(cause instanceof Exception) {
				throw (Exception)cause;
			} else {
				throw pae;
			}
		}
	}
	
	public static Object getProperty(final Object obj, final String property) {
		try {
			return AccessController.doPrivileged((PrivilegedExceptionAction<Object>)() -> {
				// A missing property throws the checked NoSuchMethodException, which the outer
				// catch wraps in a RuntimeException.
				final PropDescriptor desc = getPropertyDescriptor(obj.getClass(), property);
				if(desc == null) {
					throw new NoSuchMethodException("Could not find getter for property " + property + " on class " + obj.getClass());
				}
				final MethodHandle getter = desc.getReadMethod();
				if(getter == null) {
					throw new NoSuchMethodException("Could not find getter for property " + property + " on class " + obj.getClass());
				}
				
				try {
					return getter.invoke(obj);
				} catch (Throwable t1) {
					// When the thrown throwable has a RuntimeException as its cause, that cause is
					// rethrown; anything else is wrapped in a new RuntimeException.
					final Throwable cause = t1.getCause();
					if(cause != null && (cause instanceof RuntimeException)) {
						throw (RuntimeException)cause;
					} else {
						throw new RuntimeException(t1);
					}
				}
			});
		} catch(PrivilegedActionException pae) {
			final Throwable cause = pae.getCause();
			if(cause instanceof RuntimeException) {
				throw (RuntimeException)cause;
			} else {
				throw new RuntimeException(pae);
			}
		}
	}

	/**
	 * Reduces a type to its raw class, for example List<String> to List.class; annotated types are
	 * unwrapped first, and other types such as type variables or wildcards throw
	 * IllegalArgumentException.
	 */
	public static @NonNull Class<?> toClass(final Type type) {
		if(type instanceof Class) {
			return (Class<?>)type;
		} else if(type instanceof AnnotatedType) {
			return toClass(((AnnotatedType)type).getType());
		} else if(type instanceof ParameterizedType) {
			return (Class<?>)((ParameterizedType)type).getRawType();
		} else {
			throw new IllegalArgumentException("Cannot find class for " + type + ", " + type.getClass());
		}
	}
	
	/**
	 * Covers primitive and boxed forms, and char and Character count as integers.
	 */
	public static boolean isInteger(final Class<?> type) {
		return type == int.class || type == Integer.class 
				|| type == short.class || type == Short.class
				|| type == long.class || type == Long.class
				|| type == char.class || type == Character.class
				|| type == byte.class || type == Byte.class;
	}
	
	/**
	 * Any Number subclass passes, including Integer and Long, while of the primitives only double
	 * and float pass.
	 */
	public static boolean isDecimal(@NonNull final Class<?> type) {
		return Number.class.isAssignableFrom(type) || type == double.class || type == float.class;
	}
	
	public static boolean isNumeric(@NonNull final Class<?> type) {
		return isInteger(type) || isDecimal(type);
	}
	
	/**
	 * Annotations are read from a field with the property's name, not from its getter; when no
	 * such field exists, the result is an empty set.
	 */
	public static Collection<Annotation> getPropertyAnnotations(final Class<?> type, final String propName) {
		final BeanUtil.FieldInfo field = getFields(type).get(propName);
		if(field == null) {
			return Collections.emptySet();
		} else {
			return Arrays.asList(field.getAnnotations());
		}
	}
	
	/**
	 * Unknown properties count as read-only, as do properties whose descriptor has no write
	 * handle.
	 */
	public static boolean isReadOnly(final Class<?> type, final String propName) {
		final PropDescriptor prop = getPropertyDescriptor(type, propName);
		return prop == null || prop.getWriteMethod() == null;
	}
	
	/**
	 * Null and empty strings are returned unchanged; otherwise only the first character is
	 * lowercased.
	 */
	private static String initialLowercase(final String val) {
		if(val == null || val.isEmpty()) {
			return val;
		}
		return Character.toLowerCase(val.charAt(0)) + val.substring(1);
	}

	/**
	 * Skips static fields; each field's type is resolved by GenericTypeReflector as seen from the
	 * class passed in, and later calls overwrite entries of the same name.
	 */
	private static void populateFieldInfo(final Class<?> clazz, final Map<String, FieldInfo> result) {
		for(Field field : clazz.getDeclaredFields()) {
			if(!Modifier.isStatic(field.getModifiers())) {
				final Type fieldType = GenericTypeReflector.getExactFieldType(field, clazz);
				final FieldInfo info = new FieldInfo(fieldType, field.getAnnotations());
				result.put(field.getName(), info);
			}
		}
	}
	
	/**
	 * Accepts non-static, no-argument methods not declared by Object, which keeps getClass out,
	 * and whose name has at least one character after "get" or "is"; the return type is not
	 * examined.
	 */
	private static boolean isPlausibleGetter(final Method method) {
		if(Object.class.equals(method.getDeclaringClass())) {
			return false;
		}
		if(method.getParameterCount() != 0) {
			return false;
		}
		if(Modifier.isStatic(method.getModifiers())) {
			return false;
		}
		final String name = method.getName();
		if(name.length() > 3 && name.startsWith("get")) {
			return true;
		}
		if(name.length() > 2 && name.startsWith("is")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Accepts non-static, one-argument methods not declared by Object whose name has at least one
	 * character after "set".
	 */
	private static boolean isPlausibleSetter(final Method method) {
		if(Object.class.equals(method.getDeclaringClass())) {
			return false;
		}
		if(method.getParameterCount() != 1) {
			return false;
		}
		if(Modifier.isStatic(method.getModifiers())) {
			return false;
		}
		final String name = method.getName();
		if(name.length() > 3 && name.startsWith("set")) {
			return true;
		}
		return false;
	}
	
	private static String toPropertyName(final Method method) {
		final String name = method.getName();
		// get() relies on isPlausibleGetter having admitted only get/is names, for which the
		// Optional is always present.
		return BeanUtil.toPropertyName(name).get();
	}

	
	/**
	 * Drops the prefix and lowercases only the next character: getFooBar gives fooBar, isX gives
	 * x, getURL gives uRL, and a bare "get" or "is" gives an empty Optional.
	 */
	public static Optional<String> toPropertyName(final String methodName) {
		if(EndeavourStrings.isEmpty(methodName)) {
			return Optional.empty();
		} else if(methodName.startsWith("get") && methodName.length() > 3) {
			return Optional.of(Character.toLowerCase(methodName.charAt(3)) + (methodName.length() == 4 ? "" : methodName.substring(4)));
		} else if(methodName.startsWith("is") && methodName.length() > 2) {
			return Optional.of(Character.toLowerCase(methodName.charAt(2)) + (methodName.length() == 3 ? "" : methodName.substring(3)));
		} else {
			return Optional.empty();
		}
	}

	
	/**
	 * The setter must have exactly the getter's generic return type, so a String getFoo pairs with
	 * setFoo(String) but not with setFoo(Object). publicLookup unreflects only publicly accessible
	 * methods; an IllegalAccessException is logged and rethrown, and escaping computeIfAbsent
	 * means nothing is cached for that class.
	 */
	private static PropDescriptor toPropDescriptor(@NonNull final Method getter) {
		final Class<?> clazz = getter.getDeclaringClass();
		final String property = toPropertyName(getter);
		Method setter = null;
		if(getter != null) {
			// Match a setter whose parameter type is the getter's return type
			setter = Arrays.stream(clazz.getMethods())
					.filter(BeanUtil::isPlausibleSetter)
					.filter(m -> initialLowercase(m.getName().substring(3)).equals(property))
					.filter(m -> m.getGenericParameterTypes()[0].equals(getter.getGenericReturnType()))
					.findFirst()
					.orElse(null);
		}
		try {
			final MethodHandles.Lookup lookup = MethodHandles.publicLookup();
			return new PropDescriptor(
					property,
					getter == null ? null : lookup.unreflect(getter),
					getter == null ? new Annotation[] { } : getter.getAnnotations(),
					setter == null ? null : lookup.unreflect(setter),
					getter == null ? null : getter.getGenericReturnType()
			);
		} catch (IllegalAccessException e) {
			EndeavourUtil.logException(e);
			throw new RuntimeException(e);
		}
	}
}
