package net.pribeno.endeavour60.xsp.converter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.pribeno.endeavour60.util.EndeavourStrings;

/**
 * Displays a value with a space before each inner capital, so "PurchaseOrder" shows as
 * "Purchase Order"; input is kept as typed.
 */
public class IntraCapsConverter implements Converter {

	@Override
	public Object getAsObject(final FacesContext context, final UIComponent component, final String value) {
		// Input comes back unchanged, so a displayed value that is typed back keeps the spaces
		// added for display.
		return value;
	}

	@Override
	public String getAsString(final FacesContext context, final UIComponent component, final Object value) {
		// Null shows as the empty string; any other value is formatted from its toString text.
		return value == null ? "" : EndeavourStrings.formatIntraCaps(value.toString());
	}
}
