// Stand-in for mibevio.xsp.controller.ArbitraryValidator (XPages controller framework, not in the tree): a JSF
// validator that checks a submitted value against the Bean Validation constraints of one property of a class.
package mibevio.xsp.controller;

import java.io.Serializable;
import java.util.Set;
import java.util.stream.Collectors;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;
import jakarta.validation.metadata.PropertyDescriptor;

public class ArbitraryValidator implements javax.faces.validator.Validator<Object>, Serializable {
	private static final long serialVersionUID = 1L;
	private static Validator validator;

	private final Class<?> clazz;
	private final String property;
	private final ComponentMapAdapter adapter;

	public ArbitraryValidator(Class<?> clazz, String property, ComponentMapAdapter adapter) {
		this.clazz = clazz;
		this.property = property;
		this.adapter = adapter;
	}

	private static synchronized Validator validator() {
		if(validator == null) {
			validator = Validation.buildDefaultValidatorFactory().getValidator();
		}
		return validator;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void validate(FacesContext context, UIComponent component, Object value) {
		// The property is matched case-insensitively, as the adapter's keys are; an unconstrained one passes.
		String name = validator().getConstraintsForClass(clazz).getConstrainedProperties().stream()
				.map(PropertyDescriptor::getPropertyName).filter(property::equalsIgnoreCase).findFirst().orElse(null);
		if(name == null) {
			return;
		}
		Set<ConstraintViolation<?>> violations = validator().validateValue((Class)clazz, name, value);
		if(!violations.isEmpty()) {
			String label = adapter == null ? property : adapter.getTranslationForProperty(property);
			String detail = violations.stream().map(ConstraintViolation::getMessage).sorted().collect(Collectors.joining("; "));
			throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, label + ": " + detail, label + ": " + detail));
		}
	}
}
