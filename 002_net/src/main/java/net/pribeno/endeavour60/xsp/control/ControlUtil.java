/*
 * Resolves a component property by preferring the locally set value. Otherwise it falls back to
 * the component's value binding of the given name, evaluated against the supplied FacesContext.
 */
package net.pribeno.endeavour60.xsp.control;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.eclipse.jdt.annotation.Nullable;

public enum ControlUtil {
    /**
     * Having no constants, the enum can never be instantiated and serves only to hold static
     * methods.
     */
    ; // Static Methods Class
    
    public static String getValue( final String value, final UIComponentBase component, final FacesContext facesContext, final String bindingName ) {
        return getValue(value, component, facesContext, bindingName, String.class );
    }

    public static <T> @Nullable T getValue( @Nullable final T value, final UIComponentBase component, final FacesContext facesContext, final String bindingName, final Class<T> type ) {
        if( value != null ) {
            return value;
        } else {
            final ValueBinding vb = component.getValueBinding( bindingName );
            if( vb == null ) return null;
            return (T)vb.getValue(facesContext);
        }
    }
    
    public static <T> T getValue( @Nullable final T value, final UIComponentBase component, final FacesContext facesContext, final String bindingName, final Class<T> type, final T defaultValue ) {
        if( value != null ) {
            return value;
        } else {
            final ValueBinding vb = component.getValueBinding( bindingName );
            // The default applies only when no binding exists; a binding that evaluates to null
            // still returns null.
            if( vb == null ) return defaultValue;
            return (T)vb.getValue(facesContext);
        }
    }
}
