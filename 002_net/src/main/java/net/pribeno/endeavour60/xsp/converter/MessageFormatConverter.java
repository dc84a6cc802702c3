package net.pribeno.endeavour60.xsp.converter;

import java.io.Serializable;
import java.text.MessageFormat;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

/**
 * Displays a value through a MessageFormat pattern in which it is argument {0}, such as "{0} days";
 * input is kept as typed.
 */
public class MessageFormatConverter implements Converter, Serializable {
	private static final long serialVersionUID = 1L;
	private final String pattern;

	public MessageFormatConverter(final String pattern) {
		this.pattern = pattern;
	}

	@Override
	public Object getAsObject(final FacesContext context, final UIComponent component, final String value) {
		// Input comes back unchanged; the pattern is applied only for display.
		return value;
	}

	@Override
	public String getAsString(final FacesContext context, final UIComponent component, final Object value) {
		// Example: pattern "{0} days" and value 5 give "5 days". MessageFormat treats single
		// quotes in the pattern as quoting, so a literal quote must be written twice.
		return value == null ? "" : MessageFormat.format(pattern, value);
	}
}
