/*
 * Opt-in visibility rule: only fields annotated with Expose that are not transient, and methods
 * annotated with Expose, take part in JSON binding.
 */
package net.pribeno.endeavour60.util.json;

import jakarta.json.bind.config.PropertyVisibilityStrategy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.eclipse.jdt.annotation.Nullable;

enum ExposedVisibilityStrategy implements PropertyVisibilityStrategy {
	INSTANCE;

	@Override
	public boolean isVisible(final @Nullable Field field) {
		// A transient field stays hidden even when it is annotated.
		return field.isAnnotationPresent(Expose.class) && !Modifier.isTransient(field.getModifiers());
	}

	@Override
	public boolean isVisible(final @Nullable Method method) {
		return method.isAnnotationPresent(Expose.class);
	}

}
