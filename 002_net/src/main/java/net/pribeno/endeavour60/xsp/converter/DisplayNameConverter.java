/*
 * Turns names into "first last" display names found with @NameLookup, falling back to the common
 * name. Each result is cached in application scope, keyed by the shown value, and submitted text
 * passes back unchanged.
 */
package net.pribeno.endeavour60.xsp.converter;

import com.ibm.xsp.extlib.util.ExtLibUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import lotus.domino.Base;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

public class DisplayNameConverter implements Converter {

  /**
   * Application-scope key under which getCache keeps the shared map.
   */
  public static final String	CACHE_KEY	= DisplayNameConverter.class.getName() + "-cache";
  
  public Object getAsObject(final FacesContext context, final UIComponent component, final String value) {
	return value;
  }
  
  public String getAsString(final FacesContext context, final UIComponent component, final Object input) {
	String			result	= "";
	final Object	value;
	
	// Domino Base objects are replaced by their string form, so the cache is keyed by that text
	// rather than by the object.
	if (input instanceof Base) {
	  value	= NullUtil.toString(input);
	} else {
	  value	= input;
	}
	
	final Map<Object, String>	cache	= getCache();
	
	// The cache is application-scoped and never evicted, so name changes do not show until the
	// application restarts. The synchronized map is shared across requests.
	if (cache.containsKey(value) == false) {
	  if (value instanceof String) {
	    cache.put(value, toDisplayName((String)value));
	  } else if (value instanceof Iterable<?>) {
	    final StringBuilder	sb		= new StringBuilder();
	    boolean				delim	= false;
    
	    for (final Object node : (Iterable<?>)value) {
		  if (node != null) {
	        if (delim) {
              sb.append(Translation.translate("textListEntryDelimiter"));
            } else {
              delim	= true;
            }
            sb.append(toDisplayName(String.valueOf(node)));
          }
        }
      
        cache.put(value, sb.toString());
      } else {
    	// Any other value is cached as its String.valueOf text, and null is cached as an empty
    	// string.
    	cache.put(value, value == null ? "" : String.valueOf(value));
      }
	}
    
	result	= cache.get(value);
	
	return result;
  }
  
  /**
   * A new document of the current database, not saved here, serves only as the formula's context.
   * The name goes into item Name, is canonicalized, and its FirstName and LastName are looked up,
   * joined with a space and trimmed. The formula's first result is used, and an empty result falls
   * back to the common name.
   */
  public static String toDisplayName(final String value) {
    Session		session	= EndeavourUtil.getSession();
	String		result;
	
    Document	tempDoc	= EndeavourUtil.getDatabaseNonnull().createDocument();
    
    tempDoc.replaceItemValue("Name", value);
    
    result	= (String) session.evaluate(
        " @Trim(@NameLookup([Exhaustive]:[ForceUpdate]; @Name([Canonicalize]; Name); 'FirstName') + ' ' + @NameLookup([Exhaustive]:[ForceUpdate]; @Name([Canonicalize]; Name); 'LastName')) "
        ,tempDoc).get(0);

    if (EndeavourStrings.isEmpty(result)) {
      result	= EndeavourUtil.getCommonName(value);
    }
    
    return result;
  }

@SuppressWarnings("unchecked")
private Map<Object, String> getCache() {
	final Map<String, Object> applicationScope = ExtLibUtil.getApplicationScope();
	// computeIfAbsent creates the synchronized map only when the key is missing; later calls get
	// the same map.
	final Map<Object, String> cache = (Map<Object, String>) applicationScope.computeIfAbsent(CACHE_KEY, key -> Collections.synchronizedMap(new HashMap<>()));
	return cache;
}
  
  /**
   * Escapes curly braces for use inside a formula string.
   */
  public static String escapeForFormulaString(final String value) {
    // Example: a{b} becomes a\{b\}.
    return value.replace("{", "\\{").replace("}", "\\}");
  }
  
}
