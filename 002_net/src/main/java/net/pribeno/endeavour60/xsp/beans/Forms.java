package net.pribeno.endeavour60.xsp.beans;

import com.ibm.xsp.context.FacesContextEx;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;

import javax.faces.context.FacesContext;

import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.model.SimpleMap;

/**
 * This is a dynamic bean which creates new instances of classes found in the
 * forms subpackage of this bean's package, keyed by simple class name.
 * Instances are created either with the no-argument constructor or with a
 * constructor taking a Document argument.
 *
 */
@ApplicationScoped
@Named("Forms")
public class Forms implements SimpleMap<Object,Serializable>, Serializable {
    private static final long serialVersionUID = 1L;

    public static final String BEAN_NAME="Forms";
    
    @Override
    public Class<Serializable> getType(Object key) {
        return Serializable.class;
    }

    @Override
    public Serializable getValue(Object key) {
        String keyString = String.valueOf(key);
        
        try {
            // The key becomes a simple class name under the forms subpackage, for example
            // "Forms.Timesheet" loads ...xsp.beans.forms.Timesheet; an unknown name raises
            // ClassNotFoundException wrapped in RuntimeException.
            Class<?> clazz = Class.forName(Forms.class.getPackage().getName() + ".forms." + keyString, true,
                    ((FacesContextEx)FacesContext.getCurrentInstance()).getContextClassLoader());
            // Requires a public no-argument constructor; a class that is not Serializable fails
            // here with ClassCastException.
            return (Serializable) clazz.newInstance();
        } catch (Exception e) {
            
            throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e);
        }
    }
    
    /**
     * Same lookup as getValue, but the class must have a public constructor taking a Document.
     */
    public Serializable getValue(Object key, Document document) {
        String keyString = String.valueOf(key);
        
        try {
            Class<?> clazz = Class.forName(Forms.class.getPackage().getName() + ".forms." + keyString, true,
                    ((FacesContextEx)FacesContext.getCurrentInstance()).getContextClassLoader());
            return (Serializable) clazz.getConstructor(Document.class).newInstance(document);
        } catch (Exception e) {
            
            // Runtime exceptions pass through unchanged so callers see the original type; checked
            // ones are wrapped.
            throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    @Override
    public boolean isReadOnly(Object key) {
        return true;
    }

    @Override
    public void setValue(Object key, Serializable value) {
        //do nothing
    }
    
}
