package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * Texts of the forms: field labels, messages and errors keyed by form, e.g. "Ccr.originalBudget", looked up per user session.
 */
@SessionScoped
@Named("eLocaleForms")
public class FormTranslation extends AbstractTranslationBean {
	private static final long serialVersionUID = 1L;

	public static FormTranslation getTranslation() {
		return EndeavourUtil.resolveBean(FormTranslation.class).orElseGet(FormTranslation::new);
	}

	/**
	 * The text for the key; with arguments it is a message format whose {0}, {1}, ... they fill.
	 */
	public static String formTranslate(final Object key, final Object... arguments) {
		final FormTranslation translation = getTranslation();
		// Without arguments the key goes to getValue as given. With arguments it becomes
		// String.valueOf(key), so a null key reads "null". An explicitly null array throws
		// NullPointerException.
		return arguments.length == 0 ? translation.getValue(key) : translation.format(String.valueOf(key), arguments);
	}

	@Override
	protected String getBundleName() {
		return "/resources/translations/EndeavourForms";
	}
}
