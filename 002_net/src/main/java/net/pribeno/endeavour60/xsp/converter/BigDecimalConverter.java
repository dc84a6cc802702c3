package net.pribeno.endeavour60.xsp.converter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Objects;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * Converts text to BigDecimal at a fixed scale and formats numbers for display.
 */
public class BigDecimalConverter implements Serializable, Converter {

  private static final long	serialVersionUID	= 1L;
  private String			numberFormat;
  private int				precision;

  public BigDecimalConverter() {}

  @Override
  public Object getAsObject(final FacesContext facesContext, final UIComponent component, final String value) {
	Object result		= null;
	double numberValue	= 0.0D;
	
	// Empty input gives zero, not null.
	if (EndeavourStrings.isEmpty(value)) {
	  result	= BigDecimal.ZERO;
	} else {
	  try {
	    // Input goes through double, so values beyond double precision lose digits.
	    numberValue	= Double.parseDouble(NullUtil.toString(value));
	  } catch (Exception e) {
	    // Text as getAsString shows it, such as 1,234.50, is read with the number format, and only
	    // when it is read to its end; other text, such as 12x, raises a ConverterException.
	    try {
	      String text			= NullUtil.toString(value);
	      ParsePosition position	= new ParsePosition(0);
	      numberValue	= createDecimalFormat().parse(text, position).doubleValue();
	      if (position.getIndex() < text.length()) {
	        throw new ParseException(text, position.getIndex());
	      }
	    } catch (Exception e2) {
	      throw new ConverterException(e);
	    }
	  }
	  
	  // Values with more decimals than precision are rounded half up. For example, with precision
	  // 2, 1.234 gives 1.23.
	  result	= BigDecimal.valueOf(numberValue).setScale(precision, RoundingMode.HALF_UP);
	}
	
	return result;
  }

  @Override
  public String getAsString(final FacesContext facesContext, final UIComponent component, final Object value) {
	String result	= "";
	
	try {
	  DecimalFormat df	= createDecimalFormat();
	  
	  // Null or values that cannot be formatted give an empty string. The default pattern shows
	  // 1234.5 as 1,234.50 in an English locale.
	  result = df.format(Objects.requireNonNull(value));
	} catch (Exception e) {
	  result	= "";
	}
	
	return result;
  }

  /** The number format's pattern, or #,##0.00 when none is set. */
  private DecimalFormat createDecimalFormat() {
	return new DecimalFormat(EndeavourStrings.isEmpty(numberFormat) ? "#,##0.00" : numberFormat);
  }

  public String getNumberFormat() {
	return numberFormat;
  }

  public void setNumberFormat(final String numberFormat) {
	this.numberFormat	= numberFormat;
  }

public int getPrecision() {
	return precision;
}

public void setPrecision(final int precision) {
	this.precision = precision;
}

}
