package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.xsp.nosql.mapping.extension.ItemStorage;

/**
 * list of utility functions for VCF processing
 *
 */
public enum LineItemUtil {
	/**
	 * This enum has no constants and serves only as a holder for static methods.
	 */
	;

	/**
	 * import a vcf line item (split csv items into T item)
	 * 
	 * @param <T>     the type of Credit Card line Item
	 * @param columns the columns froma CSV line
	 * @param clazz   class reference to VCFLine item
	 * @return a VCF Line Item
	 * @throws IllegalAccessException in case of issues
	 * @throws InstantiationException   in case of issues
	 */

	public static <T extends VCFLineItem> @NonNull T importLine(final String[] columns, final Class<T> clazz)
			throws IllegalAccessException, InstantiationException {
		// Only fields declared directly on clazz are read. Inherited fields are ignored.
		final Field[] fieldList = clazz.getDeclaredFields();
		// clazz needs an accessible no-argument constructor.
		final T result = clazz.newInstance();
		final DateTimeFormatter dtf=DateTimeFormatter.ofPattern("MMddyyyy");
		for (final Field field : fieldList) {
			Column colInfo;
			try {
				colInfo = field.getAnnotation(Column.class);
			} catch (Exception e) {
				colInfo = null;
			}
			if (null != colInfo) {
				// @Column values are 1-based column numbers
				final int colNo = Integer.parseInt(colInfo.value(), 10) - 1;
				final Class<?> fieldType = field.getType();
				if (String.class.equals(fieldType)) {
					// An index past the end of columns throws ArrayIndexOutOfBoundsException. It
					// is not caught here.
					setField(field, result, columns[colNo].trim());
				} else if (int.class.equals(fieldType)) {
					Integer value;
					try {
						value = Integer.parseInt(columns[colNo], 10);
					}catch (Exception e) {
						value = 0;
					}
					setField(field, result, value);
				} else if (double.class.equals(fieldType)) {
					// amounts carry an implied decimal point before the last 'precision' digits
					ItemStorage precisionAnnotation = field.getAnnotation(ItemStorage.class);
					// A precision of 0 is treated the same as having no annotation, so it becomes
					// two decimals.
					int precision = precisionAnnotation==null? 0 : precisionAnnotation.precision();
					if (precision==0) {
						precision=2;
					}
					StringBuilder numberText = NullUtil.stringBuilder(columns[colNo]);
					BigDecimal bd;
					try {
						// The point is inserted before the last precision digits. Text shorter
						// than precision makes the index negative, the insert throws, and the
						// value falls back to zero.
						numberText = numberText.insert(numberText.length()-precision,'.');
						// setScale without a rounding mode throws if digits would be lost. That
						// exception is also caught and gives zero.
						bd = new BigDecimal(numberText.toString()).setScale(precision);
					} catch (Exception e) {
						bd = BigDecimal.ZERO.setScale(precision);
					}
					setField(field,result,bd.doubleValue());
				} else if (Date.class.equals(fieldType)) {
					LocalDate localDate;
					try {
						localDate=LocalDate.parse(columns[colNo], dtf);
					}catch (Exception e) {
						localDate=null;
					}

					setField(field,result,EndeavourDates.getDate(localDate));
				} else if (boolean.class.equals(fieldType)) {
					// Blank or non-numeric text is treated as false.
					int value;
					try {
						value = Integer.parseInt(columns[colNo], 10);
					}catch (Exception e) {
						value = 0;
					}
					setField(field,result,value==1);
				}
				
			}
		}
		// This runs after the loop, so the key always matches the already parsed transactionRefNo.
		if (result instanceof ExtendedData) {
			String transactionKey = ((ExtendedData)result).getTransactionRefNo();
			((ExtendedData)result).setTransactionKey(transactionKey);
		}
		return result;
	}

	    private static void setField(final Field field, final VCFLineItem object, final Object value) throws IllegalAccessException {
	        // The previous accessibility is restored in finally, even if set fails.
	        final boolean accessible=field.isAccessible();
	        try {
	            field.setAccessible(true);
	            field.set(object, value);
	        } finally {
	            field.setAccessible(accessible);
	        }
	    }

}
