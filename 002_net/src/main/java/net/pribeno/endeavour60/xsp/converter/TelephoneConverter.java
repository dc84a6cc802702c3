/*
 * Runs phone numbers through PhoneNumbers.formatLenient in both directions, so the stored value is
 * already formatted and rendering reformats whatever is held.
 */
package net.pribeno.endeavour60.xsp.converter;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.pribeno.endeavour60.PhoneNumbers;

public class TelephoneConverter implements Serializable, Converter {
	private static final long serialVersionUID = 1L;

	@Override
	public Object getAsObject(final FacesContext facesContext, final UIComponent component, final String value) {
		return PhoneNumbers.get().formatLenient(value);
	}

	@Override
	public String getAsString(final FacesContext facesContext, final UIComponent component, final Object value) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}

		// Non-string values such as numbers are turned into strings first, then formatted the same
		// way.
		if (value instanceof String) {
			return PhoneNumbers.get().formatLenient((String) value);
		} else {
			return PhoneNumbers.get().formatLenient(String.valueOf(value));
		}
	}
}
