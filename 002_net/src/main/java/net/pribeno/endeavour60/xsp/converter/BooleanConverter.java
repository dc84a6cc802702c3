/*
 * Converts between Boolean values and localized yes/no labels.
 */
package net.pribeno.endeavour60.xsp.converter;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.pribeno.endeavour60.beans.Translation;

public class BooleanConverter implements Serializable, Converter {

  private static final long	serialVersionUID	= 1L;
  private String			replyNo;
  private String			replyYes;

  /**
   * Labels come from the Translation keys "no" and "yes"; any exception while reading them falls
   * back to "No" and "Yes".
   */
  public BooleanConverter() {
	try	{
		Translation	locale	= new Translation();

		replyNo		= locale.getValue("no");
		replyYes	= locale.getValue("yes");
	} catch (@SuppressWarnings("unused") Exception e) {
		replyNo		= "No";
		replyYes	= "Yes";
	}
  }
  
  public BooleanConverter(final String replyYes, final String replyNo) {
    this.replyYes	= replyYes;
    this.replyNo	= replyNo;
  }

  /**
   * Null or empty text gives false. Otherwise the result is true only when the text equals the yes
   * label exactly, case included, so the no label and any other text give false.
   */
  public Object getAsObject(final FacesContext facesContext, final UIComponent component, final String value) {
	final Object	result;
	
	if (value == null || "".equals(value)) {
	  result = Boolean.FALSE;
	} else {
	  result = replyYes.equals(value);
	}
	return result;
  }

  /**
   * Only a Boolean true yields the yes label; false, null and non-Boolean values all yield the no
   * label.
   */
  public String getAsString(final FacesContext facesContext, final UIComponent component, final Object value) {
	String	result	= replyNo;
	
	if (value instanceof Boolean) {
	  boolean flag	= ((Boolean)value).booleanValue();
      result		= flag ? replyYes : replyNo;
	}
	
	return result;
  }
  
}
