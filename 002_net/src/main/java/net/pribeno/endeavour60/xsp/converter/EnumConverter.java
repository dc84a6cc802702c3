/*
 * Converts enum constants to text and back for a class known only by name. The converter stores a
 * String and resolves the class through the runtime class loader on each conversion. Enums
 * implementing DominoItemValueEnum use their item values, and other enums use constant names.
 */
package net.pribeno.endeavour60.xsp.converter;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

@SuppressWarnings({"rawtypes", "unchecked"})
public class EnumConverter implements Serializable, Converter {

  private static final long	serialVersionUID	= 1L;
  // Fully qualified class name; it must be set through the constructor or the setter before any
  // conversion.
  private String			enumClassName;
  
  public EnumConverter() {}

  public EnumConverter(final @NonNull Class<?> enumType) {
	enumClassName	= enumType.getName();
  }

  // Example: for a plain enum with constant RED, "RED" gives RED, while unknown text makes
  // Enum.valueOf throw IllegalArgumentException.
  public Object getAsObject(final FacesContext facesContext, final UIComponent component, final String value) {
	final Object result;
	final Class<? extends Enum> itemEnumClass	= getEnumClass();
    
	if (DominoItemValueEnum.class.isAssignableFrom(itemEnumClass)) {
	  result = DominoItemValueEnum.fromText(value, itemEnumClass);
	} else {
	  result = Enum.valueOf(itemEnumClass, NullUtil.toString(value));
	}
	return result;
  }

  // Null gives an empty string and a String is returned as is. Any other non-enum type raises
  // IllegalArgumentException.
  public String getAsString(final FacesContext facesContext, final UIComponent component, final Object value) {
	final String result;
	
	if (value == null) {
	  result = "";
	} else if (value instanceof String) {
	  result = (String)value;
	} else if (value.getClass().isEnum() ) {
		if (DominoItemValueEnum.class.isAssignableFrom(value.getClass())) {
			result = ((DominoItemValueEnum)value).getItemValue();
		} else {
			result = ((Enum<?>)value).name();
		}
	} else {
	  throw new IllegalArgumentException("Unexpected Class Type " + value.getClass().getName());
	}
	
	return result;
  }
  
  // Class.forName initializes the class when loading it, and a missing class becomes an
  // IllegalStateException naming it.
  private @NonNull Class<? extends Enum> getEnumClass() {
	final String				className		= NullUtil.toString(enumClassName);
	Class<? extends Enum>		result;

	try {
	  final ClassLoader	classLoader	= RuntimeEnvironment.current().getClassLoader();
	  
	  result = (Class<? extends Enum>) Class.forName(className, true, classLoader);
	} catch (ClassNotFoundException e) {
      throw new IllegalStateException("Unable to load enum class " + enumClassName); //$NON-NLS-1$
	}
	
	return result;
  }

  public String getEnumClassName() {
	return enumClassName;
  }

  public void setEnumClassName(final String enumClassName) {
	this.enumClassName	= enumClassName;
  }
  
}
