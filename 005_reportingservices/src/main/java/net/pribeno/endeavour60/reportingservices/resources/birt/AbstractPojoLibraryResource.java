/*
 * Builds a BIRT report library, streamed back as XML, in which each usable REST GET method of a
 * set of resource classes becomes one data set. The handler walks the classes supplied by a
 * subclass and keeps only the methods that isUsableMethod accepts. For each kept method it derives
 * a data-set name and URL from the class name, the base package and the Path annotations. The
 * return type then picks the data-service class and the properties, and the method's query and
 * path parameters become data-set parameters.
 */
package net.pribeno.endeavour60.reportingservices.resources.birt;

import com.googlecode.gentyref.GenericTypeReflector;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.pribeno.endeavour60.reportingservices.birt.BirtDataSet;
import net.pribeno.endeavour60.reportingservices.birt.BirtLibrary;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;

public abstract class AbstractPojoLibraryResource {

	protected abstract Iterable<Class<?>> getResourceClasses();

	/**
	 * Every resource class name must start with this package name, because get cuts that length
	 * plus one separator character off the front.
	 */
	protected abstract String getBasePackageName();

	protected abstract String getBasePath();

	@GET
	@Produces(MediaType.TEXT_XML)
	public StreamingOutput get(@QueryParam("designMode") boolean designMode) throws IOException {
		BirtLibrary lib = new BirtLibrary(designMode, false);

		for (Class<?> res : getResourceClasses()) {
			// A TreeSet keyed on each method's toString text puts the data sets in a stable order,
			// and any methods with equal text end up as one entry.
			Collection<Method> methods = Stream.of(res.getMethods())
					.filter(m -> isUsableMethod(res, m))
					.collect(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(String::valueOf))));

			for (Method method : methods) {
				// For example, with base package a.b and class a.b.x.FooResource, the name is
				// x_FooResource.
				String resName = res.getName().substring(getBasePackageName().length() + 1).replace('.', '_');
				String path = EndeavourPaths.concat('/',
						new String[]{getBasePath(), res.getAnnotation(Path.class).value()});

				if (method.getAnnotation(Path.class) != null) {
					String subPath = Objects.requireNonNull(method.getAnnotation(Path.class)).value();
					// A sub-path such as {id}/items turns x_FooResource into
					// x_FooResource_id_items, and the URL gains /{id}/items.
					resName = EndeavourPaths.concat('_',
							new String[]{resName, subPath.replace('/', '_').replace("{", "").replace("}", "")});
					path = EndeavourPaths.concat('/', new String[]{path, subPath});
				}

				Type type = GenericTypeReflector.getExactReturnType(method, res);
				Class<?> typeClass = BeanUtil.toClass(type);

				String dataClass;
				// Collections are described by their element type: strings and enums use the
				// string-list service, and other elements use the view service. A non-collection
				// result uses the single-object service.
				if (Collection.class.isAssignableFrom(typeClass)) {
					type = getCollectionType(type);
					typeClass = BeanUtil.toClass(type);

					if (isStringType(type)) {
						dataClass = "net.pribeno.endeavour60.birt.StringListService";
					} else {
						dataClass = "net.pribeno.endeavour60.birt.BaseViewService";
					}
				} else {
					dataClass = "net.pribeno.endeavour60.birt.SingleObjectService";
				}
				BirtDataSet dataSet = lib.addDataSet(resName, path, dataClass);

				for (int i = 0; i < method.getParameterCount(); i++) {
					// Only QueryParam and PathParam annotations become data-set parameters; any
					// other parameter of the method is not added.
					Annotation[] ann = method.getParameterAnnotations()[i];

					if (ann != null && ann.length > 0) {
						Optional<QueryParam> q = Stream.of(ann).filter(QueryParam.class::isInstance).findFirst()
								.map(QueryParam.class::cast);
						if (q.isPresent()) {
							String name = q.get().value();
							AnnotatedType paramType = method.getAnnotatedParameterTypes()[i];
							dataSet.addParameter(name, paramType);
						}

						Optional<PathParam> p = Stream.of(ann).filter(PathParam.class::isInstance).findFirst()
								.map(PathParam.class::cast);
						if (p.isPresent()) {
							String name = p.get().value();
							AnnotatedType paramType = method.getAnnotatedParameterTypes()[i];
							dataSet.addParameter(name, paramType);
						}
					}
				}

				// A string or enum result has only one property, named value; other types
				// contribute every field that BeanUtil.getFields finds.
				if (isStringType(type)) {
					dataSet.addProperty("value", String.class);
				} else {
					for (Map.Entry<String, BeanUtil.FieldInfo> entry : BeanUtil
							.getFields(BeanUtil.toClass(type)).entrySet()) {
						dataSet.addProperty(entry.getKey(), entry.getValue());
					}
				}
			}
		}

		// The library is only written when JAX-RS streams the response body.
		return lib::writeTo;
	}

	/**
	 * Accepts concrete, non-synthetic methods declared in a class, annotated GET and producing
	 * JSON as their first media type, whose return type also passes isUsableType.
	 */
	private boolean isUsableMethod(Class<?> res, Method method) {
		if ((Modifier.isAbstract(method.getModifiers())) || method.isSynthetic()) {
			return false;
		}

		if (method.getDeclaringClass().isInterface()) {
			return false;
		}

		if (method.getAnnotation(GET.class) == null) {
			return false;
		}

		Produces produces = method.getAnnotation(Produces.class);
		if (produces == null) {
			return false;
		}

		if (!EndeavourStrings.equals(produces.value()[0], MediaType.APPLICATION_JSON)) {
			return false;
		}

		Type returnType = GenericTypeReflector.getExactReturnType(method, res);
		return isUsableType(returnType);
	}

	/**
	 * Rejects streaming output, Response, Void, boolean and StatusResponse results, and accepts a
	 * collection only when its element type is known and is not Object.
	 */
	private boolean isUsableType(Type genericType) {
		Class<?> returnType = BeanUtil.toClass(genericType);
		if (returnType == StreamingOutput.class) {
			return false;
		}
		if (Response.class.isAssignableFrom(returnType)) {
			return false;
		}
		if (returnType == Void.class) {
			return false;
		}
		if ((returnType == boolean.class) || (returnType == Boolean.class)) {
			return false;
		}
		if (StatusResponse.class.isAssignableFrom(returnType)) {
			return false;
		}
		if (Collection.class.isAssignableFrom(returnType)) {
			Type collectionType = getCollectionType(genericType);
			return (collectionType != null) && (collectionType != Object.class);
		}
		return true;
	}

	/**
	 * Returns the raw class of the first type argument; for example, List<Foo> gives Foo. A raw
	 * collection type gives null.
	 */
	private Class<?> getCollectionType(Type genericType) {
		if (genericType instanceof ParameterizedType) {
			Type[] types = ((ParameterizedType) genericType).getActualTypeArguments();
			if (types.length > 0) {
				return BeanUtil.toClass(types[0]);
			}
			return null;
		}
		return null;
	}

	private boolean isStringType(Type type) {
		Class<?> clazz = BeanUtil.toClass(type);

		// Both CharSequence subtypes and enums count as string values.
		if (CharSequence.class.isAssignableFrom(clazz)) {
			return true;
		}
		if (clazz.isEnum()) {
			return true;
		}

		return false;
	}
}
