/*
 * Converts between employee IDs and employee names through the shared EmployeeMap.
 */
package net.pribeno.endeavour60.xsp.converter;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.pribeno.endeavour60.xsp.beans.EmployeeMap;

public class EmployeeConverter implements Serializable, Converter {

  private static final long	serialVersionUID	= 1L;

  public EmployeeConverter() {}

  /**
   * The submitted text is looked up as a name, and the matching employee ID is returned.
   */
  public Object getAsObject(final FacesContext facesContext, final UIComponent component, final String value) {
	Object result = null;
	final EmployeeMap employeeMap = EmployeeMap.getEmployeeMap();
	result = employeeMap.getEmployeeId(value);
	
	return result;
  }

  /**
   * The value must be a String ID. Any other type fails the cast with ClassCastException, while
   * null passes the cast.
   */
  public String getAsString(final FacesContext facesContext, final UIComponent component, final Object value) {
    String result = null;
	final EmployeeMap employeeMap = EmployeeMap.getEmployeeMap();
	result = employeeMap.getEmployeeName((String) value);
	
	return result;
  }
  
}
