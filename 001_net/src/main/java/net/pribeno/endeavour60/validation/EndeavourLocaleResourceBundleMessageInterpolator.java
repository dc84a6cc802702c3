/*
 * Hibernate Validator message interpolator that resolves messages in the locale from
 * EndeavourUtil.getLocale instead of one the caller passes. getInstance creates one shared
 * instance on its first call and returns that same instance afterwards.
 */
package net.pribeno.endeavour60.validation;

import jakarta.validation.MessageInterpolator;

import java.util.Locale;

import net.pribeno.endeavour60.util.EndeavourUtil;

import org.hibernate.validator.messageinterpolation.ResourceBundleMessageInterpolator;

public class EndeavourLocaleResourceBundleMessageInterpolator extends ResourceBundleMessageInterpolator {

	private static EndeavourLocaleResourceBundleMessageInterpolator instance;

	public static EndeavourLocaleResourceBundleMessageInterpolator getInstance() {
		if (instance == null) {
			instance = new EndeavourLocaleResourceBundleMessageInterpolator();
		}

		return instance;
	}

	@Override
	public String interpolate(String message, MessageInterpolator.Context context) {
		// The locale is read on every call and handed to the locale-taking overload.
		Locale locale = EndeavourUtil.getLocale();
		return interpolate(message, context, locale);
	}

}
