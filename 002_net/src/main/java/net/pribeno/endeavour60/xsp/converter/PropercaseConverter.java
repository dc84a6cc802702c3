/*
 * Leaves submitted text unchanged and applies CMSFieldRoutines.pCaseCaps only when rendering,
 * either to a single string or to each element of an Iterable.
 */
package net.pribeno.endeavour60.xsp.converter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;

/**
 * This converter handles proper case application.
 *
 */
public class PropercaseConverter implements Converter {
	public PropercaseConverter() {
		// default constructor
	}

	@Override
	public Object getAsObject(final FacesContext context, final UIComponent component, final String value) {
		// No case change on input, so the stored value keeps exactly what was submitted.
		return value;
	}

	@Override
	public String getAsString(final FacesContext context, final UIComponent component, final Object value) {
		if (value instanceof String) {
			return CMSFieldRoutines.pCaseCaps((String) value);
		}
		if (value instanceof Iterable) {
			final StringBuilder result = new StringBuilder();
			// The delimiter goes before every element except the first one written. Null elements
			// are skipped without one, so [x, null, y] renders as pCaseCaps(x), then the
			// translated delimiter, then pCaseCaps(y).
			boolean appended = false;
			for (final Object node : (Iterable<?>) value) {
				if (node != null) {
					if (appended) {
						result.append(Translation.translate("textListEntryDelimiter"));
					} else {
						appended = true;
					}
					result.append(CMSFieldRoutines.pCaseCaps(String.valueOf(node)));
				}
			}
			return result.toString();
		}
		// Other types render through String.valueOf; null renders as an empty string.
		return value == null ? "" : String.valueOf(value);
	}
}
