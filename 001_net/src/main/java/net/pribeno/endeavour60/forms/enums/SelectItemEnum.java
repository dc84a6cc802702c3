/*
 * Turns enum constants into select options for forms. Each constant supplies a translation key and
 * getLabel translates it. The static helpers load an enum by class name and map every constant, in
 * declaration order, to a SelectOption.
 */
package net.pribeno.endeavour60.forms.enums;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;

public interface SelectItemEnum<E extends Enum<E>> {
	public String getLabelKey();
	default String getLabel() {
		final String labelKey = getLabelKey();
		// An empty key yields an empty label and skips the translation lookup.
		if(EndeavourStrings.isEmpty(labelKey)) {
			return "";
		}else {
			return FormTranslation.formTranslate(labelKey);
		}
	}
	
	default SelectOption toSelectOption() {
        return new SelectOption(this, getLabel());
    }
	
	public static List<SelectOption> getSelectItemListForClassName(final @NonNull String className) throws ClassNotFoundException {
    	final ClassLoader classLoader = RuntimeEnvironment.current().getClassLoader();
        // The class is loaded and initialised through the runtime's class loader. The cast is
        // unchecked, so a class that is not an enum only fails later, in getSelectItemList, at
        // requireNonNull.
        @SuppressWarnings("unchecked")
        final Class<? extends SelectItemEnum<?>> clazz = (Class<? extends SelectItemEnum<?>>) Class.forName(className, true, classLoader);
        return getSelectItemList(clazz);
    }
	
	public static @NonNull List<SelectOption> getSelectItemList(Class<? extends SelectItemEnum<?>> clazz) {
        return Stream.of(Objects.requireNonNull(clazz.getEnumConstants()))
                .map(item -> ((SelectItemEnum<?>) item).toSelectOption())
                .collect(Collectors.toList());
    }
}
