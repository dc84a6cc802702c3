/*
 * Visibility rule for JSON binding that includes every field not marked transient, but only those
 * methods annotated with JsonField.
 */
package net.pribeno.endeavour60.util.json;

import jakarta.json.bind.config.PropertyVisibilityStrategy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

enum AllPropertiesVisibilityStrategy implements PropertyVisibilityStrategy {
	INSTANCE;

	@Override
	public boolean isVisible(Field field) {
		return !Modifier.isTransient(field.getModifiers());
	}

	@Override
	public boolean isVisible(Method method) {
		return method.isAnnotationPresent(JsonField.class);
	}

}
