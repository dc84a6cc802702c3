/*
 * Builds GraphQL output and input types from Java classes by reflection, and runs GraphQL requests
 * held in JSON-style maps. toOutputType and toInputType map scalars, collections, arrays and
 * generic types directly. Any other class goes to outputTypeForClass or inputTypeForClass, which
 * read its bean properties, recurse into each property type, register the finished type on the
 * shared SchemaBundle and return only a type reference by name. The bundle caches each class's
 * reference, and the caller's processing collection records classes already being built, so a
 * self-referencing type ends in a reference instead of recursing forever. executeQuery runs a
 * request and shapes its errors and data into a result map, while getObjectProperty reads one
 * property value in the form sent to clients.
 */
package net.pribeno.endeavour60.graphql.util;

import graphql.ExceptionWhileDataFetching;
import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.GraphQLError;
import graphql.Scalars;
import graphql.schema.GraphQLEnumType;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLInputObjectField;
import graphql.schema.GraphQLInputObjectType;
import graphql.schema.GraphQLInputType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLOutputType;
import graphql.schema.GraphQLType;
import graphql.schema.GraphQLTypeReference;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javassist.util.proxy.ProxyObject;

import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.TimeOnly;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelectType;
import net.pribeno.endeavour60.forms.reflect.ViewFormBridge;
import net.pribeno.endeavour60.graphql.scalars.GraphQLUtilDate;
import net.pribeno.endeavour60.graphql.scalars.JavaPrimitives;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.util.json.Expose;
import net.pribeno.endeavour60.views.annotations.FormEquivalent;
import net.pribeno.endeavour60.views.annotations.ViewInfo;

import org.apache.commons.collections4.SetUtils;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Base;

/**
 * An enum with no constants, so it cannot be instantiated and only holds static helpers.
 */
public enum GraphQLUtil {
	;

	/**
	 * Classes whose properties are never exposed; the checks use isAssignableFrom, so subclasses
	 * and implementations of these are excluded as well.
	 */
	@SuppressWarnings("null")
	public static final Collection<Class<?>> skippedPropertyClasses = SetUtils.unmodifiableSet(
		Base.class, Class.class, Path.class, Comparator.class, Iterator.class,
		OrganizationSelectType.class);
	/**
	 * Package prefixes matched against a class's full name plus a trailing dot, so "java.io"
	 * excludes java.io.File and classes in its subpackages but not a package such as java.iox.
	 */
	@SuppressWarnings("null")
	public static final Collection<String> skippedPackageNames = SetUtils.unmodifiableSet("java.security",
		"java.lang.reflect", "java.io", "net.pribeno.endeavour60.pickers");
	/**
	 * Annotations left out of the annotation line in output field descriptions through
	 * isApiAnnotation; input field descriptions do not apply this filter.
	 */
	private static final Set<Class<? extends java.lang.annotation.Annotation>> IGNORED_ANNOTATIONS = Stream.of(
		Column.class, Expose.class, Convert.class, Monitored.class).collect(Collectors.toSet());

	/**
	 * Returns the form shorthand name with dots and dollar signs turned into underscores, since
	 * GraphQL names cannot contain them; a shorthand of "orders.Item$Line" gives
	 * "orders_Item_Line". It yields the same string as toGraphQLTypeName.
	 */
	public static String getQueryName(final Class<?> clazz) {
		return EndeavourUtil.getFormShorthandName(clazz).replace('.', '_').replace('$', '_');
	}

	/**
	 * Used for type names in both directions; input object types append "_in" to this name, while
	 * enums use it unchanged for input and output.
	 */
	public static String toGraphQLTypeName(final Class<?> clazz) {
		return EndeavourUtil.getFormShorthandName(clazz).replace('.', '_').replace('$', '_');
	}

	/**
	 * Maps a Java type to a GraphQL output type. Scalars are matched first, then collections,
	 * arrays and generic forms are unwrapped recursively, and any remaining plain class becomes an
	 * object or enum type built once per bundle. The caller owns processing and must pass the same
	 * collection through one schema build so that cycles are detected.
	 */
	@SuppressWarnings("null")
	public static GraphQLOutputType toOutputType(final Type propertyType, final Collection<String> processing,
			final SchemaBundle bundle) {
		// Both the wrapper and the primitive class are tested because reflection reports int and
		// Integer as different Class objects.
		if (Boolean.class.equals(propertyType) || boolean.class.equals(propertyType)) {
			return Scalars.GraphQLBoolean;
		}
		if (Byte.class.equals(propertyType) || byte.class.equals(propertyType)) {
			return JavaPrimitives.GraphQLByte;
		}
		if (Character.class.equals(propertyType) || char.class.equals(propertyType)) {
			return JavaPrimitives.GraphQLChar;
		}
		if (Float.class.equals(propertyType) || float.class.equals(propertyType)) {
			return Scalars.GraphQLFloat;
		}
		// Double shares GraphQL's Float scalar, which is double precision, so float and double
		// properties look the same in the schema.
		if (Double.class.equals(propertyType) || double.class.equals(propertyType)) {
			return Scalars.GraphQLFloat;
		}
		if (Integer.class.equals(propertyType) || int.class.equals(propertyType)) {
			return Scalars.GraphQLInt;
		}
		if (Short.class.equals(propertyType) || short.class.equals(propertyType)) {
			return JavaPrimitives.GraphQLShort;
		}
		if (Long.class.equals(propertyType) || long.class.equals(propertyType)) {
			return JavaPrimitives.GraphQLLong;
		}
		// These checks use isAssignableFrom, so subclasses such as java.sql.Timestamp, a Date
		// subclass, are covered too.
		if (propertyType instanceof Class) {
			final Class<?> clazz = (Class<?>) propertyType;
			if (BigDecimal.class.isAssignableFrom(clazz)) {
				return JavaPrimitives.GraphQLBigDecimal;
			}
			if (BigInteger.class.isAssignableFrom(clazz)) {
				return JavaPrimitives.GraphQLBigInteger;
			}
			if (CharSequence.class.isAssignableFrom(clazz)) {
				return Scalars.GraphQLString;
			}
			// On output, dates and java.time values are typed as strings; getObjectProperty
			// formats such values as ISO 8601 text.
			if (Date.class.isAssignableFrom(clazz)) {
				return Scalars.GraphQLString;
			}
			if (TemporalAccessor.class.isAssignableFrom(clazz)) {
				return Scalars.GraphQLString;
			}
			// Untyped values and maps have no fixed GraphQL shape, so they are exposed as strings;
			// getObjectProperty turns a Map value into JSON text to match.
			if (Object.class.equals(clazz)) {
				return Scalars.GraphQLString;
			}
			if (Map.class.isAssignableFrom(clazz)) {
				return Scalars.GraphQLString;
			}
		}
		// A parameterized Collection becomes a list of its first type argument; List<String> maps
		// its element to String, giving [String]. A raw Collection class does not match here and
		// is handled as a bean class further down.
		if (propertyType instanceof ParameterizedType
				&& Collection.class.isAssignableFrom((Class<?>) ((ParameterizedType) propertyType).getRawType())) {
			final GraphQLType elementType = toOutputType(((ParameterizedType) propertyType).getActualTypeArguments()[0],
				processing, bundle);
			return GraphQLList.list(elementType);
		} else if (propertyType instanceof Class && ((Class<?>) propertyType).isArray()) {
			final GraphQLType elementType = toOutputType(((Class<?>) propertyType).getComponentType(), processing,
				bundle);
			return GraphQLList.list(elementType);
		} else if (propertyType instanceof GenericArrayType) {
			final GraphQLType elementType = toOutputType(((GenericArrayType) propertyType).getGenericComponentType(),
				processing, bundle);
			return GraphQLList.list(elementType);
		} else if (propertyType instanceof ParameterizedType) {
			return toOutputType(((ParameterizedType) propertyType).getRawType(), processing, bundle);
		} else if (propertyType instanceof WildcardType) {
			final Type[] upperBound = ((WildcardType) propertyType).getUpperBounds();
			if (upperBound != null && upperBound.length > 0) {
				return toOutputType(upperBound[0], processing, bundle);
			}
			final Type[] lowerBound = ((WildcardType) propertyType).getLowerBounds();
			if (lowerBound != null && lowerBound.length > 0) {
				return toOutputType(lowerBound[0], processing, bundle);
			}
			return Scalars.GraphQLString;
		} else if (propertyType instanceof TypeVariable) {
			final Type[] bounds = ((TypeVariable<?>) propertyType).getBounds();
			if (bounds != null && bounds.length > 0) {
				return toOutputType(bounds[0], processing, bundle);
			}
			return Scalars.GraphQLString;
		}

		// Reaching this point with a non-Class type means a Type implementation that none of the
		// branches above recognise.
		if (!(propertyType instanceof Class)) {
			throw new IllegalArgumentException(MessageFormat.format("Unable to handle property type {0}, class {1}",
				propertyType, propertyType.getClass()));
		}

		// Check to see if we've already created the type
		if (!bundle.generatedOutputTypes.containsKey(propertyType)) {
			// We need a type for this class, so make one
			final GraphQLTypeReference ref = outputTypeForClass((Class<?>) propertyType, processing, bundle);

			// The cached value is a type reference, not the full type; outputTypeForClass has
			// already registered the full type on bundle.schema, and later calls for the same
			// class return this reference without rebuilding.
			bundle.generatedOutputTypes.put((Class<?>) propertyType, ref);
		}
		return bundle.generatedOutputTypes.get(propertyType);
	}

	@SuppressWarnings({"unchecked", "null"})
	private static GraphQLTypeReference outputTypeForClass(final Class<?> propertyType,
			final Collection<String> processing, final SchemaBundle bundle) {
		final String graphQLName = GraphQLUtil.toGraphQLTypeName(propertyType);

		// A class already in processing is still being built higher up the call stack, so only its
		// name is returned; graphql-java resolves such references when the schema is assembled.
		if (processing.contains(propertyType.getTypeName())) {
			// If the type requested itself somehow, we need to reference the type name
			return GraphQLTypeReference.typeRef(graphQLName);
		} else {
			// Otherwise, add the name to processing and continue based on the native type
			processing.add(propertyType.getTypeName());
		}

		// Enum types go into generatedEnumTypes keyed by class, so the output and input paths
		// share one GraphQL enum per class, named without the "_in" suffix.
		if (Enum.class.isAssignableFrom(propertyType)) {
			final Class<? extends Enum<?>> enumClass = (Class<? extends Enum<?>>) propertyType;
			// computeIfAbsent runs the builder only on the first request for the class, so the
			// enum is added to bundle.schema once.
			bundle.generatedEnumTypes.computeIfAbsent(enumClass, c -> {
				final GraphQLEnumType.Builder enumBuilder = GraphQLEnumType.newEnum()
					.name(GraphQLUtil.toGraphQLTypeName(enumClass));
				// Each constant contributes its name() as a GraphQL value, in declaration order;
				// constants RED and GREEN give values RED and GREEN.
				Arrays.stream(c.getEnumConstants())
					.map(e -> ((Enum<?>) e).name())
					.forEach(enumBuilder::value);
				final GraphQLEnumType enumType = enumBuilder.build();
				bundle.generatedTypesByName.put(graphQLName, enumType);
				bundle.schema.additionalType(enumType);
				return enumType;
			});
		} else {
			final GraphQLObjectType.Builder typeBuilder = GraphQLObjectType.newObject().name(graphQLName);

			// LinkedHashMap keeps fields in insertion order: the class's own properties sorted by
			// name, then any new names contributed by view entry classes in the order they are
			// met.
			final Map<String, GraphQLFieldDefinition.Builder> builders = new LinkedHashMap<>();
			// propClassifiers gets an entry only for names some view entry class supplies;
			// propDescriptions holds one description per field name, kept from whichever source
			// supplied it first.
			final Map<String, Collection<String>> propClassifiers = new HashMap<>();
			final Map<String, StringBuilder> propDescriptions = new HashMap<>();

			// Only properties with a getter whose type passes isExposedProperty become fields;
			// sorting by property name keeps the field order stable between runs.
			BeanUtil.getPropertyDescriptors(propertyType).entrySet().stream()
				.sorted(Comparator.comparing(Map.Entry::getKey))
				.filter(e -> e.getValue().getReadMethod() != null)
				.filter(e -> GraphQLUtil.isExposedProperty(propertyType, e.getValue()))
				.forEach(e -> {
					final Type genericReturnType = e.getValue().getGenericType();
					final GraphQLType fieldType = toOutputType(genericReturnType, processing, bundle);

					// Create the basic object
					builders.computeIfAbsent(e.getKey(),
						k -> GraphQLFieldDefinition.newFieldDefinition()
							.name(k)
							.type((GraphQLOutputType) fieldType));
					// Class properties are described without forcing Read-Only, so that header
					// appears only when the property has no setter.
					propDescriptions.computeIfAbsent(e.getKey(), k -> toDescription(propertyType, e, false));
				});

			// Look for the @FormInfo annotation
			final FormInfo formInfo = propertyType.getAnnotation(FormInfo.class);
			// Views listed in @FormInfo may carry extra readable properties; these become extra
			// fields or add classifiers to existing ones.
			if (formInfo != null) {
				// Look for the @ViewInfo annotations within it
				for (ViewInfo viewInfo : formInfo.view()) {
					// The view class's first type parameter gives the entry class whose properties
					// are read; when it cannot be resolved the result is null and the view is
					// skipped.
					final Class<?> entryClass = EndeavourUtil.getParameterizedClass(viewInfo.viewClass(), 0);
					if (entryClass != null) {
						BeanUtil.getPropertyDescriptors(entryClass).entrySet().stream()
							.sorted(Comparator.comparing(Map.Entry::getKey))
							.filter(e -> e.getValue().getReadMethod() != null)
							.filter(e -> GraphQLUtil.isExposedProperty(entryClass, e.getValue()))
							.forEach(e -> {
								// @FormEquivalent on an entry getter maps it onto the name of the
								// matching form property, so it merges with that field; if no
								// property name can be derived from its value, the entry's own
								// property name is used.
								final Optional<String> equivalentProp = e.getValue().getReadAnnotation(FormEquivalent.class)
									.flatMap(fe -> BeanUtil.toPropertyName(fe.value()));
								final String propName = equivalentProp.orElseGet(e::getKey);
								final Type genericReturnType = e.getValue().getGenericType();
								// The type is converted before computeIfAbsent, so nested types
								// are registered even when the class or an earlier view already
								// defined this field, and that earlier definition, with its type,
								// is the one kept.
								final GraphQLType fieldType = toOutputType(genericReturnType, processing, bundle);

								// Create the basic object
								builders.computeIfAbsent(propName,
									k -> GraphQLFieldDefinition.newFieldDefinition()
										.name(k)
										.type((GraphQLOutputType) fieldType));
								// For descriptions, follow the first
								propDescriptions.computeIfAbsent(propName, k -> toDescription(entryClass, e, true));
								// Add the classifier
								propClassifiers.computeIfAbsent(propName, k -> new ArrayList<>()).add(viewInfo.classifier());
							});
					}
				}
			}

			// Descriptions are finished only here, after every view has added its classifiers.
			builders.forEach((propName, fieldBuilder) -> {
				final String desc;
				if (propClassifiers.containsKey(propName)) {
					// An empty classifier is shown as "(Default)"; classifiers "" and "summary"
					// give "(Default), summary". A classifier added more than once is listed each
					// time.
					final String classifiers = propClassifiers.get(propName)
						.stream()
						.map(c -> EndeavourStrings.isEmpty(c) ? "(Default)" : c)
						.collect(Collectors.joining(", "));
					final StringBuilder description = propDescriptions.get(propName);
					// The classifier note is appended to the stored StringBuilder itself, after
					// the text the class or first view supplied.
					description.append("\n\nView-accelerated, classifiers: ").append(classifiers);
					desc = description.toString();
				} else {
					desc = propDescriptions.get(propName).toString();
				}
				fieldBuilder.description(desc);
				typeBuilder.field(fieldBuilder.build());
			});

			// The built type is recorded in generatedTypesByName and added to the schema; callers
			// receive only the reference returned below.
			final GraphQLObjectType objectType = typeBuilder.build();
			bundle.generatedTypesByName.put(graphQLName, objectType);
			bundle.schema.additionalType(objectType);
		}

		return GraphQLTypeReference.typeRef(graphQLName);
	}

	@SuppressWarnings("null")
	private static StringBuilder toDescription(final Class<?> clazz,
			final java.util.Map.Entry<String, BeanUtil.PropDescriptor> e,
			final boolean forceReadOnly) {
		final StringBuilder description = new StringBuilder();
		if (forceReadOnly || e.getValue().getWriteMethod() == null) {
			description.append("Read-Only\n\n");
		}
		description.append("Java type:\n");
		// Annotations in IGNORED_ANNOTATIONS are dropped; if none remain, the annotation line is
		// left out entirely.
		final Collection<Annotation> annotations = BeanUtil.getPropertyAnnotations(clazz,
			e.getKey())
			.stream()
			.filter(GraphQLUtil::isApiAnnotation)
			.collect(Collectors.toList());
		if (!annotations.isEmpty()) {
			description.append(annotations.stream()
				.map(a -> '@' + a.annotationType().getSimpleName())
				.collect(Collectors.joining(" ")));
			description.append("\n");
		}
		final Type genericReturnType = e.getValue().getGenericType();
		description.append(genericReturnType.getTypeName());
		return description;
	}

	/**
	 * True for any annotation whose type is not in IGNORED_ANNOTATIONS.
	 */
	private static boolean isApiAnnotation(final Annotation a) {
		return !IGNORED_ANNOTATIONS.contains(a.annotationType());
	}

	/**
	 * Input counterpart of toOutputType with the same unwrapping order, but it returns null when a
	 * type cannot be used as input, and dates map to the GraphQLUtilDate scalar instead of String.
	 * Callers must check for null; a field whose type resolves to null is left out of its input
	 * object.
	 */
	@SuppressWarnings("null")
	public static @Nullable GraphQLInputType toInputType(final Type propertyType, final Collection<String> processing,
			final SchemaBundle bundle) {
		if (Boolean.class.equals(propertyType) || boolean.class.equals(propertyType)) {
			return Scalars.GraphQLBoolean;
		}
		if (Byte.class.equals(propertyType) || byte.class.equals(propertyType)) {
			return JavaPrimitives.GraphQLByte;
		}
		if (Character.class.equals(propertyType) || char.class.equals(propertyType)) {
			return JavaPrimitives.GraphQLChar;
		}
		if (Float.class.equals(propertyType) || float.class.equals(propertyType)) {
			return Scalars.GraphQLFloat;
		}
		if (Double.class.equals(propertyType) || double.class.equals(propertyType)) {
			return Scalars.GraphQLFloat;
		}
		if (Integer.class.equals(propertyType) || int.class.equals(propertyType)) {
			return Scalars.GraphQLInt;
		}
		if (Short.class.equals(propertyType) || short.class.equals(propertyType)) {
			return JavaPrimitives.GraphQLShort;
		}
		if (Long.class.equals(propertyType) || long.class.equals(propertyType)) {
			return JavaPrimitives.GraphQLLong;
		}
		if (propertyType instanceof Class) {
			final Class<?> clazz = (Class<?>) propertyType;
			if (BigDecimal.class.isAssignableFrom(clazz)) {
				return JavaPrimitives.GraphQLBigDecimal;
			}
			if (BigInteger.class.isAssignableFrom(clazz)) {
				return JavaPrimitives.GraphQLBigInteger;
			}
			if (CharSequence.class.isAssignableFrom(clazz)) {
				return Scalars.GraphQLString;
			}
			// Unlike output, Date inputs use the GraphQLUtilDate scalar; java.time values are
			// still plain strings.
			if (Date.class.isAssignableFrom(clazz)) {
				return GraphQLUtilDate.INSTANCE;
			}
			if (TemporalAccessor.class.isAssignableFrom(clazz)) {
				return Scalars.GraphQLString;
			}
			if (Object.class.equals(clazz)) {
				return Scalars.GraphQLString;
			}
			if (Map.class.isAssignableFrom(clazz)) {
				return Scalars.GraphQLString;
			}
		}
		// A collection or array whose element type cannot be input is itself not an input type, so
		// null propagates up to the caller.
		if (propertyType instanceof ParameterizedType
				&& Collection.class.isAssignableFrom((Class<?>) ((ParameterizedType) propertyType).getRawType())) {
			final GraphQLType elementType = toInputType(((ParameterizedType) propertyType).getActualTypeArguments()[0],
				processing, bundle);
			if (elementType != null) {
				return GraphQLList.list(elementType);
			}
			return null;
		} else if (propertyType instanceof Class && ((Class<?>) propertyType).isArray()) {
			final GraphQLType elementType = toInputType(((Class<?>) propertyType).getComponentType(), processing,
				bundle);
			if (elementType != null) {
				return GraphQLList.list(elementType);
			}
			return null;
		} else if (propertyType instanceof GenericArrayType) {
			final GraphQLType elementType = toInputType(((GenericArrayType) propertyType).getGenericComponentType(),
				processing, bundle);
			if (elementType != null) {
				return GraphQLList.list(elementType);
			}
			return null;
		} else if (propertyType instanceof ParameterizedType) {
			return toInputType(((ParameterizedType) propertyType).getRawType(), processing, bundle);
		} else if (propertyType instanceof WildcardType) {
			final Type[] upperBound = ((WildcardType) propertyType).getUpperBounds();
			if (upperBound != null && upperBound.length > 0) {
				return toInputType(upperBound[0], processing, bundle);
			}
			final Type[] lowerBound = ((WildcardType) propertyType).getLowerBounds();
			if (lowerBound != null && lowerBound.length > 0) {
				return toInputType(lowerBound[0], processing, bundle);
			}
			return Scalars.GraphQLString;
		} else if (propertyType instanceof TypeVariable) {
			final Type[] bounds = ((TypeVariable<?>) propertyType).getBounds();
			if (bounds != null && bounds.length > 0) {
				return toInputType(bounds[0], processing, bundle);
			}
			return Scalars.GraphQLString;
		}

		if (!(propertyType instanceof Class)) {
			throw new IllegalArgumentException(MessageFormat.format("Unable to handle property type {0}, class {1}",
				propertyType, propertyType.getClass()));
		}

		// Check to see if we've already created the type
		if (!bundle.generatedInputTypes.containsKey(propertyType)) {
			// We need a type for this class, so make one
			final GraphQLTypeReference ref = inputTypeForClass((Class<?>) propertyType, processing, bundle);

			// Kept apart from generatedOutputTypes because one class can have both an output type
			// and an "_in" input type.
			bundle.generatedInputTypes.put((Class<?>) propertyType, ref);
		}
		return bundle.generatedInputTypes.get(propertyType);
	}

	/**
	 * Builds and registers the input object type for one class, named with an "_in" suffix, or
	 * returns null when isExposedInputPropertyType rejects the class. Enum classes reuse the
	 * shared enum type and return a reference to its unsuffixed name.
	 */
	@SuppressWarnings({"unchecked", "null"})
	private static @Nullable GraphQLTypeReference inputTypeForClass(final Class<?> propertyType,
			final Collection<String> processing, final SchemaBundle bundle) {
		if (!GraphQLUtil.isExposedInputPropertyType(propertyType)) {
			return null;
		}

		// The processing key adds " in" so a class's input build is tracked apart from its output
		// build in the same collection; for com.x.Foo the key is "com.x.Foo in".
		final String graphQLName = GraphQLUtil.toGraphQLTypeName(propertyType) + "_in";
		final String procName = propertyType.getTypeName() + " in";
		// A repeat request during the build returns a reference; for enums it points at the shared
		// enum name, which has no suffix.
		if (processing.contains(procName)) {
			// If the type requested itself somehow, we need to reference the type name
			if (Enum.class.isAssignableFrom(propertyType)) {
				// Then we need to reference that type
				return GraphQLTypeReference.typeRef(GraphQLUtil.toGraphQLTypeName(propertyType));
			} else {
				return GraphQLTypeReference.typeRef(graphQLName);
			}
		} else {
			// Otherwise, add the name to processing and continue based on the native type
			processing.add(procName);
		}

		// Uses the same generatedEnumTypes map as the output path, so an enum first met here is
		// reused there; this path does not add it to generatedTypesByName.
		if (Enum.class.isAssignableFrom(propertyType)) {
			final Class<? extends Enum<?>> enumClass = (Class<? extends Enum<?>>) propertyType;
			bundle.generatedEnumTypes.computeIfAbsent(enumClass, c -> {
				final GraphQLEnumType.Builder enumBuilder = GraphQLEnumType.newEnum()
					.name(GraphQLUtil.toGraphQLTypeName(enumClass));
				Arrays.stream(c.getEnumConstants())
					.map(e -> ((Enum<?>) e).name())
					.forEach(enumBuilder::value);
				final GraphQLEnumType enumType = enumBuilder.build();
				bundle.schema.additionalType(enumType);
				return enumType;
			});
			return GraphQLTypeReference.typeRef(GraphQLUtil.toGraphQLTypeName(enumClass));
		} else {
			// Input fields need both a getter and a setter, and a type accepted by
			// isExposedInputPropertyType.
			final GraphQLInputObjectType.Builder typeBuilder = GraphQLInputObjectType.newInputObject().name(graphQLName);
			BeanUtil.getPropertyDescriptors(propertyType).entrySet().stream()
				.sorted(Comparator.comparing(Map.Entry::getKey))
				.filter(e -> e.getValue().getReadMethod() != null)
				.filter(e -> e.getValue().getWriteMethod() != null)
				.filter(e -> GraphQLUtil.isExposedInputPropertyType(e.getValue().getGenericType()))
				.forEach(e -> {
					// Input descriptions carry no Read-Only header and list every property
					// annotation, since IGNORED_ANNOTATIONS is not applied on this path.
					final StringBuilder description = new StringBuilder();
					description.append("Java type:\n");
					final Collection<Annotation> annotations = BeanUtil.getPropertyAnnotations(propertyType,
						e.getKey());
					if (!annotations.isEmpty()) {
						description.append(annotations.stream()
							.map(a -> '@' + a.annotationType().getSimpleName())
							.collect(Collectors.joining(" ")));
						description.append("\n");
					}
					final Type genericReturnType = e.getValue().getGenericType();
					description.append(genericReturnType.getTypeName());

					final GraphQLType fieldType = toInputType(genericReturnType, processing, bundle);
					// A property whose type resolves to null is skipped, so the input object keeps
					// only fields that can be input.
					if (fieldType != null) {
						typeBuilder.field(GraphQLInputObjectField.newInputObjectField()
							.name(e.getKey())
							.type((GraphQLInputType) fieldType)
							.description(description.toString())
							.build());
					}
				});

			final GraphQLInputObjectType objectType = typeBuilder.build();
			bundle.schema.additionalType(objectType);
			return GraphQLTypeReference.typeRef(graphQLName);
		}
	}

	@SuppressWarnings("null")
	public static boolean isExposedProperty(final Class<?> clazz, final BeanUtil.PropDescriptor descriptor) {
		if (!isExposedPropertyType(descriptor.getGenericType())) {
			return false;
		}
		final BeanUtil.FieldInfo field = BeanUtil.getFields(clazz).get(descriptor.getName());
		if (field != null && field.isAnnotationPresent(Hidden.class)) {
			return false;
		}
		return true;
	}

	/**
	 * Decides whether a type can appear in output. Collections and arrays are judged by their
	 * element type; primitives, wrappers and Object pass at once; skipped classes and packages
	 * fail; other classes pass only if they have at least one bean property. Types that are
	 * neither a Class nor a collection or array form, such as wildcards or type variables, pass.
	 */
	@SuppressWarnings("null")
	public static boolean isExposedPropertyType(final Type propertyType) {
		if (propertyType instanceof ParameterizedType
				&& Collection.class.isAssignableFrom((Class<?>) ((ParameterizedType) propertyType).getRawType())) {
			return isExposedPropertyType(((ParameterizedType) propertyType).getActualTypeArguments()[0]);
		} else if (propertyType instanceof Class && ((Class<?>) propertyType).isArray()) {
			return isExposedPropertyType(((Class<?>) propertyType).getComponentType());
		} else if (propertyType instanceof GenericArrayType) {
			return isExposedPropertyType(((GenericArrayType) propertyType).getGenericComponentType());
		} else if (propertyType instanceof Class) {
			final Class<?> clazz = (Class<?>) propertyType;

			// Primitives, wrappers and Object are accepted before the skip lists are consulted.
			if (clazz.isPrimitive()) {
				return true;
			}
			if (Number.class.isAssignableFrom(clazz) || Boolean.class.isAssignableFrom(clazz)
					|| Character.class.isAssignableFrom(clazz)) {
				return true;
			}
			if (Object.class.equals(clazz)) {
				return true;
			}
			for (final Class<?> skipped : skippedPropertyClasses) {
				if (skipped.isAssignableFrom(clazz)) {
					return false;
				}
			}

			final String className = clazz.getName();
			// java.io.File has the name "java.io.File", which starts with "java.io.", so it is
			// rejected.
			for (final String packageName : skippedPackageNames) {
				if (className.startsWith(packageName + '.')) {
					return false;
				}
			}

			// Then make sure it's a real java bean
			if (BeanUtil.getPropertyDescriptors(clazz).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Input counterpart of isExposedPropertyType. The skip lists are checked first, then
	 * primitives, wrappers, Object, String, enums, Date and java.time types are accepted, and any
	 * other class needs at least one bean property with a setter. Element types of collections and
	 * arrays are judged by the output rule isExposedPropertyType.
	 */
	@SuppressWarnings("null")
	public static boolean isExposedInputPropertyType(final Type propertyType) {
		if (propertyType instanceof ParameterizedType
				&& Collection.class.isAssignableFrom((Class<?>) ((ParameterizedType) propertyType).getRawType())) {
			return isExposedPropertyType(((ParameterizedType) propertyType).getActualTypeArguments()[0]);
		} else if (propertyType instanceof Class && ((Class<?>) propertyType).isArray()) {
			return isExposedPropertyType(((Class<?>) propertyType).getComponentType());
		} else if (propertyType instanceof GenericArrayType) {
			return isExposedPropertyType(((GenericArrayType) propertyType).getGenericComponentType());
		} else if (propertyType instanceof Class) {
			final Class<?> clazz = (Class<?>) propertyType;

			for (final Class<?> skipped : skippedPropertyClasses) {
				if (skipped.isAssignableFrom(clazz)) {
					return false;
				}
			}

			final String className = clazz.getName();
			for (final String packageName : skippedPackageNames) {
				if (className.startsWith(packageName + '.')) {
					return false;
				}
			}

			if (clazz.isPrimitive()) {
				return true;
			}
			if (Number.class.isAssignableFrom(clazz) || Boolean.class.isAssignableFrom(clazz)
					|| Character.class.isAssignableFrom(clazz)) {
				return true;
			}
			if (Object.class.equals(clazz)) {
				return true;
			}
			if (String.class.isAssignableFrom(clazz)) {
				return true;
			}
			if (Enum.class.isAssignableFrom(clazz)) {
				return true;
			}
			if (Date.class.isAssignableFrom(clazz)) {
				return true;
			}
			if (TemporalAccessor.class.isAssignableFrom(clazz)) {
				return true;
			}

			// Then make sure it's a real java bean with a writeable property
			return BeanUtil.getPropertyDescriptors(clazz).values().stream()
				.anyMatch(p -> p.getWriteMethod() != null);
		}
		return true;
	}

	/**
	 * Runs one GraphQL request given as a map with "query", "variables" and "operationName"
	 * entries and returns a map in the usual GraphQL response shape. A non-String query or
	 * operation name, or non-Map variables, fail with ClassCastException.
	 */
	@SuppressWarnings("null")
	public static Map<String, Object> executeQuery(@NonNull final GraphQL graphQL, @NonNull final Map<String, Object> json) {
		// Get the basic query components
		final String query = (String) json.get("query");
		@SuppressWarnings("unchecked")
		final Map<String, Object> variables = (Map<String, Object>) json.get("variables");
		final String operationName = (String) json.get("operationName");

		// Create the execution input
		final ExecutionInput.Builder executionBuilder = ExecutionInput.newExecutionInput()
			.query(query);
		// Variables are set only when present, so a missing "variables" entry leaves the builder's
		// default.
		if (variables != null) {
			// If we have any variables, pass them in
			executionBuilder.variables(variables);
		}
		// An empty operation name counts as absent, and graphql-java then chooses the operation
		// itself, which works only when the document holds a single operation.
		if (EndeavourStrings.isNotEmpty(operationName)) {
			executionBuilder.operationName(operationName);
		}

		// Execute the query
		final ExecutionResult executionResult = graphQL.execute(executionBuilder.build());

		// Translate into a return object
		final Map<String, Object> result = new LinkedHashMap<>();

		// Errors are added before data, so the LinkedHashMap yields "errors" ahead of "data"; the
		// "errors" key appears only when there is at least one error.
		addErrorsToResponse(json, result, executionResult);

		// Check for a result
		final Object pojoData = executionResult.getData();
		// "data" is always present in the result, with an explicit null when execution produced
		// none.
		if (pojoData == null) {
			result.put("data", null);
		} else {
			final Object data = toJsonValue(pojoData);
			result.put("data", data);
		}

		// And return that return object
		return result;
	}

	/**
	 * Reads one property for output. For a proxy whose bridge knows the name as a view property,
	 * the value comes from the bridge; otherwise the bean getter is used. Dates and java.time
	 * values become ISO 8601 strings and maps become JSON text, matching the String types
	 * toOutputType gives them; other values are returned unchanged.
	 */
	@SuppressWarnings({"null", "unchecked"})
	public static Object getObjectProperty(final Object doc, final String propName) {
		Object result = null;
		boolean queriedEntry = false;
		boolean viewOnlyProperty = false;

		// bridge stays null unless doc is a javassist ProxyObject, whose handler is cast to
		// ViewFormBridge without a check, so any proxy passed here must carry that handler.
		ViewFormBridge bridge = null;
		// Need to handle potential bridged form objects that don't give true Java access to their properties
		if (doc instanceof ProxyObject) {
			// Get a reference to the bridge and check to see if it's a field that was specified
			bridge = (ViewFormBridge) ((ProxyObject) doc).getHandler();
			if (bridge.isViewProperty(propName)) {
				result = bridge.getViewProperty(propName);
				queriedEntry = true;
				// A view-only property has no bean property to read annotations from, so its
				// annotations come from the bridge further down.
				viewOnlyProperty = bridge.isViewOnlyProperty(propName);
			}
		}
		if (!queriedEntry) {
			result = BeanUtil.getProperty(doc, propName);
		}

		// Handle special cases of return values
		if (result instanceof TemporalAccessor) {
			result = EndeavourDates.toIso8601DateTime((TemporalAccessor) result);
		} else if (result instanceof Date) {
			// But note when it's a date-only or time-only value
			final Collection<Annotation> annotations;
			if (viewOnlyProperty) {
				annotations = Arrays.asList(bridge.getViewFieldAnnotations(propName));
			} else {
				annotations = BeanUtil.getPropertyAnnotations(doc.getClass(), propName);
			}
			// @TimeOnly is checked first, so a value carrying both annotations is sent as a time;
			// with neither, the full instant is formatted.
			if (annotations.stream().anyMatch(a -> TimeOnly.class.equals(a.annotationType()))) {
				result = EndeavourDates.toIso8601DateTime(EndeavourDates.getLocalTime((Date) result));
			} else if (annotations.stream().anyMatch(a -> DateOnly.class.equals(a.annotationType()))) {
				result = EndeavourDates.toIso8601DateTime(EndeavourDates.getLocalDate((Date) result));
			} else {
				result = EndeavourDates.toIso8601DateTime(((Date) result).toInstant());
			}
		} else if (result instanceof Map) {
			// Then translate that into a json-able value
			result = EndeavourJson.toJson(result);
		}
		return result;
	}

	/**
	 * Copies each GraphQL error into the response as a map of message and errorType, and logs
	 * those backed by exceptions at SEVERE with the whole request as JSON. Errors that are neither
	 * Throwables nor ExceptionWhileDataFetching are returned but not logged.
	 */
	@SuppressWarnings({"null", "unchecked"})
	private static void addErrorsToResponse(final Map<String, Object> input,
			final Map<String, Object> returnObjectBuilder, final ExecutionResult executionResult) {
		final List<GraphQLError> errors = executionResult.getErrors();
		if (errors != null) {
			final List<Object> errorsArray = new ArrayList<>();
			for (final GraphQLError e : errors) {
				errorsArray.add(EndeavourUtil.toMap("message", e.getMessage(), "errorType", e.getErrorType().toString()));
				// A GraphQLError that is itself a Throwable becomes the cause of the logged
				// wrapper, so its stack trace is kept.
				if (e instanceof Throwable) {
					final Exception wrapper = new Exception(
						"Exception executing query: " + EndeavourJson.toJson(input), (Throwable) e);
					EndeavourUtil.logMessage(Level.SEVERE, "", wrapper);
				} else if (e instanceof ExceptionWhileDataFetching) {
					// For data-fetcher failures the underlying exception becomes the cause instead
					// of the error object, and the log message repeats the error text.
					final Throwable wrapped = ((ExceptionWhileDataFetching) e).getException();
					final Exception rewrapper = new Exception(
						"Exception executing query: " + EndeavourJson.toJson(input), wrapped);
					EndeavourUtil.logMessage(Level.SEVERE, "Encountered exception in GraphQL: " + e.getMessage(),
						rewrapper);
				}
			}

			if (!errorsArray.isEmpty()) {
				returnObjectBuilder.put("errors", errorsArray);
			}
		}
	}

	/**
	 * Converts execution data into map form: maps are returned as they are, and anything else is
	 * serialized to JSON and read back as a Map.
	 */
	@SuppressWarnings("null")
	private static Object toJsonValue(final Object pojo) {
		if (pojo instanceof Map) {
			return pojo;
		}
		// Go with the JSON route
		final String json = EndeavourJson.toJson(pojo);
		return EndeavourJson.fromJson(json, Map.class);
	}

}
