/*
 * Converts submitted text to an Integer and renders numbers back as text. An optional
 * DecimalFormat pattern in numberFormat steers both directions; when it is empty, parsing strips
 * separators and rendering uses the pattern "0".
 */
package net.pribeno.endeavour60.xsp.converter;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Objects;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.DocumentSaveException;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * This converter always returns an Integer instance.
 */
public class IntegerConverter implements Serializable, Converter {
	private static final long serialVersionUID = 1L;

	private String numberFormat;

	@Override
	public Object getAsObject(final FacesContext facesContext, final UIComponent uiComponent, final String value) {
		// Empty input yields 0 rather than null, so an empty field stores zero.
		if (EndeavourStrings.isEmpty(value)) {
			return 0;
		}

		String intText = value.trim();

		final int result;
		try {
			final String format = this.numberFormat;
			if (EndeavourStrings.isEmpty(format)) {
				// Both comma and period are removed before parsing, so "1,234" and "1.234" each
				// parse to 1234.
				intText = intText.replace(",", "");
				intText = intText.replace(".", "");
				result = Integer.parseInt(intText, 10);
			} else {
				final DecimalFormat df = new DecimalFormat(format);
				// DecimalFormat parses to a Number and intValue drops any fraction, so with
				// pattern "#,##0.00" the text "12.75" gives 12.
				result = df.parse(intText).intValue();
			}
		} catch (final Exception e) {
			// On any parse failure the exception is logged, a translated message naming the value
			// and component id is queued, and conversion aborts with DocumentSaveException.
			EndeavourUtil.logException(e);
			EndeavourUtil.addMessage(Translation.translate("integerParseException", value, uiComponent.getId()));
			throw new DocumentSaveException(e);
		}
		return result;
	}

	@Override
	public String getAsString(final FacesContext facesContext, final UIComponent uiComponent, final Object value) {
		try {
			final String format = EndeavourStrings.isEmpty(this.numberFormat) ? "0" : this.numberFormat; //$NON-NLS-1$
			final DecimalFormat df = new DecimalFormat(format);
			// A null value makes requireNonNull throw, and the catch turns that into an empty
			// string, as it does any formatting failure.
			return df.format(Objects.requireNonNull(value));
		} catch (final Exception e) {
			return ""; //$NON-NLS-1$
		}
	}

	public String getNumberFormat() {
		return this.numberFormat;
	}

	public void setNumberFormat(final String numberFormat) {
		this.numberFormat = numberFormat;
	}
}
