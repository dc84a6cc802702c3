/*
 * Adapts a CMSDocument form to the component-map controller. It looks up translations in a shared
 * resource bundle, reports each property's generic type, annotations and bean-validation
 * constraints by reflection, and creates validators. Property names are matched
 * case-insensitively, either against fields declared on the form's runtime class or against its
 * public no-argument get/is methods. Translation keys are built from the shorthand name of the
 * form or enum class, and a missing key yields the property name or null instead of an exception.
 * Bean descriptors are cached per class in a static map, while getters are cached per adapter
 * instance.
 */
package net.pribeno.endeavour60.xsp.forms.component;

import mibevio.xsp.controller.ArbitraryValidator;
import mibevio.xsp.controller.ComponentMapAdapter;

import jakarta.validation.Validator;
import jakarta.validation.metadata.BeanDescriptor;
import jakarta.validation.metadata.ConstraintDescriptor;
import jakarta.validation.metadata.PropertyDescriptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.DominoPersistenceAdapter;
import net.pribeno.endeavour60.util.EndeavourUtil;

public class CMSComponentMapAdapter implements ComponentMapAdapter {
	
	private final CMSDocument form_;
	
	public CMSComponentMapAdapter(CMSDocument form) {
		this.form_ = form;
	}
	
	@Override
	public CMSDocument getObject() {
		return this.form_;
	}
	
	public ResourceBundle getTranslationBundle() {
		return FormTranslation.getTranslation().getTranslationBundle();
	}
	
	@Override
	public String getTranslationForProperty(final Object property) {
		ResourceBundle translation = getTranslationBundle();
		try {
			String baseName = EndeavourUtil.getFormShorthandName(form_.getClass());
			// If the shorthand name is "Order" and the property is "title", the key is
			// "Order.title"; when the key is missing, getString throws and "title" itself is
			// returned.
			String key = baseName + "." + property;
			return translation.getString(key);
		} catch (Exception e) {
			return String.valueOf(property);
		}
	}
	
	@Override
	public String getTranslationForPropertyExtension(final Object property, final String ext) {
		ResourceBundle translation = getTranslationBundle();
		try {
			String baseName = EndeavourUtil.getFormShorthandName(form_.getClass());
			// The key carries the extension after an "@", for example "Order.title@help"; a miss
			// returns null so callers can tell that no translation exists.
			String key = baseName + "." + property + "@" + ext;
			return translation.getString(key);
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public <T extends Enum<T>> String getTranslationForEnumPlaceholder(Class<T> enumClazz) {
		if (enumClazz == null) {
			return null;
		}
		
		ResourceBundle translation = getTranslationBundle();
		try {
			String baseName = EndeavourUtil.getFormShorthandName(enumClazz);
			
			String key = baseName + "@select";
			return translation.getString(key);
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public String getTranslationForEnumConstant(Enum<?> enumConstant) {
		ResourceBundle translation = getTranslationBundle();
		try {
			// A null constant throws inside the try and therefore also yields null.
			String baseName = EndeavourUtil.getFormShorthandName(enumConstant.getClass());
			
			String key = baseName + "." + enumConstant.name();
			return translation.getString(key);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public javax.faces.validator.Validator createValidator(final Object property) {
		// The validator is tied to the form's class, the property name as a string, and this
		// adapter.
		return new ArbitraryValidator(form_.getClass(), String.valueOf(property), this);
	}

	/**
	 * Gets the generic type of the property specified by the <code>property</code> key.
	 * 
	 * @param property must be a String; a matching no-argument getter is looked up first,
	 * then a declared field of the same name
	 *  
	 */
	@Override
	public Type getGenericType(final Object property) {
		if (!(property instanceof String)) throw new IllegalArgumentException();
		
		final String key = ((String)property).toLowerCase();
		
		// A getter takes precedence over a field. Only fields declared directly on the runtime
		// class are checked, so an inherited field with no getter falls through to Object.class.
		Method getter = findGetter(key);
		if (getter != null) {
			return getter.getGenericReturnType();
		}
		for (Field field : form_.getClass().getDeclaredFields()) {
			if (field.getName().equalsIgnoreCase(key)) {
				return field.getGenericType();
			}
		}

		return Object.class;
	}

	@Override
	public Annotation[] getAnnotations(final Object property) {
		if (!(property instanceof String)) throw new IllegalArgumentException();

		final String key = ((String)property).toLowerCase();
					
		// Only field annotations are reported, never getter annotations, and an unknown property
		// gets an empty array.
		for (Field field : form_.getClass().getDeclaredFields()) {
			if (field.getName().equalsIgnoreCase(key)) {
				Annotation[] result = field.getAnnotations();
				if (result == null) {
					result = new Annotation[0];
				}
				return result;
			}
		}
		return new Annotation[0];
	}

	@Override
	public Collection<String> getPropertyNames() {
		// TODO: restrict to properties of the form, which may be edited (not transient or static.. ?)
		final Set<String> result = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (Field field : form_.getClass().getDeclaredFields()) {
			// Static fields and fields whose names end in an underscore are left out. The
			// case-insensitive TreeSet keeps the names sorted and collapses names that differ only
			// in case.
			if (Modifier.isStatic(field.getModifiers()) || field.getName().endsWith("_")) {
				continue;
			}
			result.add(field.getName());
		}
		return result;
	}
	
	/**
	 * Created once when the class loads and shared by all adapters.
	 */
	private static final Validator constraintValidator = DominoPersistenceAdapter.constructValidator();
	/**
	 * Shared across all instances and threads; every access synchronizes on the map itself.
	 */
	private static final Map<Class<?>, BeanDescriptor> beanDescriptors = new HashMap<Class<?>, BeanDescriptor>();
	
	@Override
	public Set<ConstraintDescriptor<?>> getConstraintDescriptors(final Object property) {
		String key = String.valueOf(property);
		
		BeanDescriptor beanDesc = null;
		// The check and the store happen under one lock, so each form class is described only
		// once.
		synchronized (beanDescriptors) {
			if (!beanDescriptors.containsKey(form_.getClass())) {
				beanDesc = constraintValidator.getConstraintsForClass(form_.getClass());
				beanDescriptors.put(form_.getClass(), beanDesc);
			} else {
				beanDesc = beanDescriptors.get(form_.getClass());
			}
		}
		
		if (beanDesc != null) {
			// Only constrained properties are listed; an unconstrained or unknown property gets a
			// new, empty, mutable set.
			for (PropertyDescriptor prop : beanDesc.getConstrainedProperties()) {
				if (prop.getPropertyName().equalsIgnoreCase(key)) {
					return prop.getConstraintDescriptors();
				}
			}
		}
		
		return new HashSet<ConstraintDescriptor<?>>();
	}
	
	/**
	 * A per-instance cache keyed by the lower-cased property name, created lazily by
	 * getterCache().
	 */
	private transient Map<String, Method> getterCache_;
	
	protected final Method findGetter(String key){
		final String lkey = key.toLowerCase();
		
		// Misses are also cached as null, so containsKey, not get, decides whether to search. For
		// example, "title" matches a public no-argument getTitle() or isTitle(), taking whichever
		// getMethods() returns first.
		if(!getterCache().containsKey(lkey)) {
			Method result = null;
			for (Method method : form_.getClass().getMethods()) {
				final String methodName = method.getName().toLowerCase();
				if (method.getParameterTypes().length == 0 && 
						(("get" + lkey).equals(methodName) || ("is" + lkey).equals(methodName))) {
					try {
						result = method;
					} catch (IllegalArgumentException e) {
						throw new RuntimeException(e);
					}
					break;
				}
			}
			getterCache().put(lkey, result);
		}
		
		return getterCache().get(lkey);
	}
	
	/**
	 * Synchronized so that concurrent first calls create a single map. The check-then-put in
	 * findGetter is not atomic, so two threads may both search, and both store the same result.
	 */
	private synchronized Map<String, Method> getterCache() {
		if (getterCache_ == null) {
			getterCache_ = Collections.synchronizedMap(new HashMap<String,Method>());
		}
		
		return getterCache_;
	}
	
}
