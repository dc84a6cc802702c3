// Stand-in for mibevio.xsp.controller.ComponentMapAdapter (XPages controller framework, not in the tree): adapts
// a bound object so that generated form components can read its properties' types, annotations, labels and
// constraints.
package mibevio.xsp.controller;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Set;

import jakarta.validation.metadata.ConstraintDescriptor;

public interface ComponentMapAdapter {
	Object getObject();

	String getTranslationForProperty(Object property);

	String getTranslationForPropertyExtension(Object property, String ext);

	<T extends Enum<T>> String getTranslationForEnumPlaceholder(Class<T> enumClazz);

	String getTranslationForEnumConstant(Enum<?> enumConstant);

	javax.faces.validator.Validator<?> createValidator(Object property);

	Type getGenericType(Object property);

	Annotation[] getAnnotations(Object property);

	Collection<String> getPropertyNames();

	Set<ConstraintDescriptor<?>> getConstraintDescriptors(Object property);
}
