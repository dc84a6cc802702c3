package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * General user-interface texts, looked up per user session.
 */
@SessionScoped
@Named("eLocale")
public class Translation extends AbstractTranslationBean {
	private static final long serialVersionUID = 1L;

	public static Translation getTranslation() {
		return EndeavourUtil.resolveBean(Translation.class).orElseGet(Translation::new);
	}

	/**
	 * The text for the key; with arguments it is a message format whose {0}, {1}, ... they fill.
	 */
	public static String translate(final Object key, final Object... arguments) {
		final Translation translation = getTranslation();
		// Without arguments the key goes to getValue unchanged. With arguments,
		// String.valueOf(key) is the format key, so a null key reads "null".
		return arguments.length == 0 ? translation.getValue(key) : translation.format(String.valueOf(key), arguments);
	}

	@Override
	protected String getBundleName() {
		return "/resources/translations/Endeavour";
	}
}
