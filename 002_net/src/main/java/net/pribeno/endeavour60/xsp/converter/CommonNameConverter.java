/*
 * Shows plain names, Name objects or lists of names as common names, and returns submitted text
 * unchanged.
 */
package net.pribeno.endeavour60.xsp.converter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Name;

public class CommonNameConverter implements Converter {

	/**
	 * No parsing back into a name takes place; the edited text is the value.
	 */
	public Object getAsObject(final FacesContext context, final UIComponent component, final String value) {
		return value;
	}
	
	public String getAsString(final FacesContext context, final UIComponent component, final Object value) {
        final String	result;
        
        // Strings, Name objects and iterables each give common names; anything else is shown with
        // String.valueOf; null is shown as an empty string.
        if (value instanceof String) {
          result	= EndeavourUtil.getCommonName((String)value);
        } else if (value instanceof Name) {
          result	= ((Name)value).getCommon();
        } else if (value instanceof Iterable<?>) {
          // Entries are joined with the translated list delimiter. Null entries are skipped and
          // add no delimiter, so entries x, null, y give the common names of x and y with one
          // delimiter between them.
          final StringBuilder	sb		= new StringBuilder();
          boolean				delim	= false;
          
          for (final Object node : (Iterable<?>)value) {
			if (node != null) {
              if (delim) {
                sb.append(Translation.translate("textListEntryDelimiter"));
              } else {
                delim	= true;
              }
              // Each entry is turned into text with toString before its common name is taken, so
              // Name objects inside a list go through their string form.
              sb.append(EndeavourUtil.getCommonName(node.toString()));
            }
          }
          
          result	= sb.toString();
        } else {
          result	= value == null ? "" : String.valueOf(value);
        }
		
		return result;
	}
	
}
