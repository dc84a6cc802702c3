/*
 * Looks up translated strings by key from a named resource bundle and caches each key's result,
 * including a marker for missing keys. The bundle for the current locale is loaded on first use.
 * formatProperty runs the cached pattern through MessageFormat in that locale. Bundle and locale
 * are transient and reload lazily after deserialization, while the cached strings survive.
 */
package net.pribeno.endeavour60;

import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import net.pribeno.endeavour60.annotations.ReferenceKeys;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourUtil;

@ReferenceKeys({ "PhoneNumberFormat", "PhoneNumberRegion" })
public class Localization implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String bundleName;
	private transient ResourceBundle bundle;
	private transient Locale locale;
	// Holds both found strings and placeholders, so each key reaches the bundle at most once per
	// instance.
	private final Map<Object, String> cache = new HashMap<Object, String>();

	public Localization() throws IOException {
		this("Endeavor");
	}

	public Localization(String bundleName) throws IOException {
		this.bundleName = bundleName;
	}

	public String getProperty(String key) {
		if (!cache.containsKey(key)) {
			try {
				ResourceBundle bundle = getTranslationBundle();
				cache.put(key, bundle.getString(String.valueOf(key)));
			} catch (IOException ioe) {
				throw new RuntimeException(ioe);
			} catch (MissingResourceException mre) {
				// A missing key caches "[Untranslated title]" for key title, so pages show a
				// visible marker instead of failing.
				cache.put(key, "[Untranslated " + key + "]");
			}
		}

		return cache.get(key);
	}

	public Locale getLocale() {
		return locale;
	}

	public boolean readYesOrNo(String value) {
		// Only the exact string "Yes" is true; "yes", null or anything else reads as false.
		return "Yes".equals(value);
	}

	public String writeYesOrNo(boolean value) {
		return value ? "Yes" : "No";
	}

	public String formatProperty(String key) {
		return formatProperty(key, null);
	}

	public String formatProperty(String key, Object[] argList) {
		String pattern = getProperty(key);
		// A cached lookup does not load the bundle, so locale is set here if still missing.
		if (locale == null) {
			locale = EndeavourUtil.getLocale();
		}
		MessageFormat messageFormat = new MessageFormat(pattern, locale);
		// When argList is null, MessageFormat leaves placeholders such as {0} in the output as
		// written.
		return messageFormat.format(argList, new StringBuffer(), null).toString();
	}

	private ResourceBundle getTranslationBundle() throws IOException {
		// Locale and bundle are set together here; locale is otherwise only filled in by
		// formatProperty.
		if (bundle == null) {
			locale = EndeavourUtil.getLocale();
			bundle = RuntimeEnvironment.current().getResourceBundle(bundleName, locale);
		}

		return bundle;
	}

}
