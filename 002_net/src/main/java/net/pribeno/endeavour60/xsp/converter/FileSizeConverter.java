/*
 * Formats a byte count as a size in the largest fitting unit, with a translated number pattern and
 * unit label; submitted text is returned unchanged.
 */
package net.pribeno.endeavour60.xsp.converter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.EndeavourUtil;

public class FileSizeConverter implements Converter {
	/**
	 * DecimalFormat is not thread-safe, so each thread builds its own. It uses the locale and
	 * pattern current when that thread first formats.
	 */
	private static final ThreadLocal<NumberFormat> NUMBER_FORMAT = ThreadLocal.withInitial(() -> {
		final Locale locale = EndeavourUtil.getLocale();
		return new DecimalFormat(Translation.translate("unit.size.numberformat.long"), new DecimalFormatSymbols(locale));
	});
	
	public Object getAsObject(final FacesContext facesContext, final UIComponent component, final String value) {
		return value;
	}

	public String getAsString(final FacesContext context, final UIComponent component, final Object value) {
		final String		result;
		
		if (value instanceof Number) {
			final long	size	= ((Number) value).longValue();
			
			// Zero and negative sizes give a bare "0" without a unit; non-Number values give "-".
			if (size <= 0)	{
				return "0"; //$NON-NLS-1$
			} else {
				final String[]	units			= new String[] { "bytes", "kbytes", "mbytes", "gbytes", "tbytes" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				// digitGroups is the whole part of the base-1024 logarithm. For 1536 it is 1, so
				// 1536 / 1024 = 1.5 is shown with the kbytes label.
				final int		digitGroups		= (int) (Math.log10(size) / Math.log10(1024));
				// groupIndex keeps the unit lookup within the five labels.
				final int		groupIndex		= digitGroups >= units.length ? units.length-1 : digitGroups;
				
				result	= NUMBER_FORMAT.get().format(size / Math.pow(1024, digitGroups)) + " " + Translation.translate(units[groupIndex]); //$NON-NLS-1$
			}
		} else {
			result	= "-";
		}
		
		return result;
	}
	
}
