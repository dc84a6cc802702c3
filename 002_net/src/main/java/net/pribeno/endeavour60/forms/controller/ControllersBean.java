package net.pribeno.endeavour60.forms.controller;

import com.ibm.commons.util.StringUtil;
import com.ibm.xsp.context.FacesContextEx;
import com.ibm.xsp.model.DataObject;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.faces.context.FacesContext;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Bean that provides the appropriate {@link AbstractFormController} subclass, given key. It supports keying by:
 * <ul>
 * <li>The Class of the Form (either a form controller type or the CMSDocument subtype.</li>
 * <li>The CMSDocument subtype.</li>
 * <li>A String that is the name (non-qualified) of the class (ie, "Project" for formController.ProjectController</li>
 * </ul>
 */
@SessionScoped
@Named(ControllersBean.BEAN_NAME)
public class ControllersBean implements Serializable, DataObject {
    private static final long serialVersionUID = 1L;
   
    public final static String BEAN_NAME = "controllers";
    
    /**
     * Gets the global instance of this class.
     * @return instance; never {@code null}
     */
    public static @NonNull ControllersBean get() {
        // The bean may not be resolvable outside a request; a fresh instance is returned then, so
        // its controller cache is not shared with the session bean.
        ControllersBean existing = (ControllersBean)EndeavourUtil.resolveVariable(BEAN_NAME);
        // A fallback instance starts with an empty cache, so controllers created through it are
        // lost after the call.
        return null == existing ? new ControllersBean() : existing;
    }
    
    /** Package for all form controllers (name does not include plugin/application-specific prefix). */
    public final static String CONTROLLER_PACKAGE = "formController";
    
    /** Suffix for all form controllers. */
    public final static String CONTROLLER_SUFFIX = "Controller";
    
    /** Package (prefix) for editing of forms within an application. */
    public final static String LOCAL_FORM_PACKAGE = "local";
    
    /** Package (prefix) for editing of forms within a plugin. */
    public final static String BASE_FORM_PACKAGE;
    static {
        // The package of the CMSDocument base class is the base package for the form classes
        BASE_FORM_PACKAGE = Objects.requireNonNull(CMSDocument.class.getPackage()).getName();
    }
    
    /**
     * Keyed by short form name (e.g. "Project"), so one controller instance serves every lookup
     * route for that form in this session. HashMap is unsynchronized; concurrent requests in one
     * session share it.
     */
    private final Map<String,AbstractFormController<?>> nameCache_ = new HashMap<>();
    
    @Override
    // The static class of the data object is the base class, not the subclass that we create an instance of.
    public Class<?> getType(Object key) {
        // Always the base controller type, whatever the key, because the concrete subclass is only
        // known once the key is resolved.
        return AbstractFormController.class;
    }

    /**
     * Gets (or creates) the {@link AbstractFormController} for the specified key, which can be either: a String key, the Class
     * of the document, or an instance of the document.
     * 
     * @param key a String, a CMSDocument class, or an instance of a CMSDocument class
     * @return appropriate instance of AbstractFormController (never {@code null})
     * @throws IllegalArgumentException if unable to find an appropriate form controller
     */
    @Override
    public AbstractFormController<?> getValue(Object key) {
        if(null == key) {
            throw new IllegalArgumentException("key cannot be null");
        }
        // Class keys are checked before instances, since a Class object is never a CMSDocument
        // instance.
        if(key instanceof Class) {
            if(CMSDocument.class.isAssignableFrom((Class<?>)key)) {
                return getControllerForForm((Class<? extends CMSDocument>)key);
            } else {
                throw new IllegalArgumentException(StringUtil.format("A class key must be a subclass of CMSDocument; got '{0}'",
                        ((Class<?>)key).getName()));
            }
        }
        if(key instanceof CMSDocument) {
            // See if we have a form object
            return getControllerForForm((CMSDocument)key);
        }
        
        // Any CharSequence is accepted, not just String, and reduced to its text by toString.
        if(!(key instanceof CharSequence)) {
            throw new IllegalArgumentException(StringUtil.format("key must be a String, a CMSDocument class, or an instance of such a class; "
                    + "got an instance of '{0}'", key.getClass().getName()));
        }
        
        String stringKey = key.toString();
        
        // Might be the class name
        ClassLoader classLoader = ((FacesContextEx)FacesContext.getCurrentInstance()).getContextClassLoader();
        // A string is first tried as a form class name; only if no class loads is it treated as a
        // bare form name.
        Class<?> clazz = _findFormClass(classLoader, stringKey);
        if(null != clazz) {
            // CMSDocument itself is rejected as well as unrelated classes, since it has no form
            // controller of its own.
            if(!CMSDocument.class.isAssignableFrom(clazz) || CMSDocument.class.equals(clazz)) {
                throw new IllegalArgumentException(StringUtil.format("Specified class '{0}' is not a subclass of CMSDocument", 
                        clazz.getName()));
            }
            return getControllerForForm((Class<? extends CMSDocument>)clazz);
        }
        
        // Assume it's a form name; get its type name
        return getControllerForName(stringKey);
    }
    
    /**
     * Attempts to find a class for the specified form name, in order:
     * <p><b>local.{formname}</b></p>
     * <p><b>net.pribeno.endeavour60.forms.{formname}</b></p>
     * <p><b>{formname}</b></p>
     * @param classLoader class loader to use
     * @param formName name of form
     * @return class ref, or {@code null} if not found
     */
    private Class<?> _findFormClass(ClassLoader classLoader, @NonNull String formName) {
        // Lookup order matters: an application's "local" class shadows the plugin class of the
        // same simple name, and a fully qualified name is tried last.
        Class<?> clazz = null;
        
        // First, check for a local version of the form
        try {
            // The class is initialized (true), so static initializers of a found form class run
            // during lookup.
            clazz = Class.forName(LOCAL_FORM_PACKAGE + "." + formName, true, classLoader);
        } catch(ClassNotFoundException e) {
            // Ignored
        }
        
        // Then look for the canonical form class in the base package
        if(null == clazz) {
            String baseName = BASE_FORM_PACKAGE + ".";
            try {
                clazz = Class.forName(baseName + formName, true, classLoader);
            } catch(ClassNotFoundException e) {
                // Ignored
            }
        }
        
        // As a last resort, check for a fully-qualified class name that matches a legitimate class name
        if(null == clazz) {
            try {
                clazz = Class.forName(formName, true, classLoader);
            } catch(ClassNotFoundException e) {
                // Ignored
            }
        }
        
        // Null when none of the three candidates loads; the caller then falls back to treating the
        // key as a form name.
        return clazz;
    }
    
    /**
     * Converts a controller class to a short name, stripping off the controller package and suffix if both are present.
     * @param clazz controller class
     * @return shortened name
     */
    public static @NonNull String toShortName(@NonNull Class<?> clazz) {
        String className = clazz.getName();
        // Both the package prefix and the suffix must be present; otherwise the full class name is
        // returned unchanged.
        if(!className.startsWith(CONTROLLER_PACKAGE + ".")) {
            return className;
        }
        if(!className.endsWith(CONTROLLER_SUFFIX)) {
            return className;
        }
        // Example: "formController.ProjectController" gives "Project" (drop 15 leading and 10
        // trailing characters).
        return NullUtil.toString(className.substring(CONTROLLER_PACKAGE.length() + 1, className.length() - CONTROLLER_SUFFIX.length()));
    }
    
    /**
     * Gets (or creates) an {@link AbstractFormController} for the specified doc class.
     * 
     * @param key form document class
     * @return instance; never {@code null}
     * @throws IllegalArgumentException if unable to instantiate the appropriate instance
     */
    public <T extends CMSDocument> AbstractFormController<T> getControllerForForm(Class<T> key) {
        // Get the name, and strip off any "local." prefix associated with the class
        String localBaseName = "local.";
        String pluginBaseName = BASE_FORM_PACKAGE + ".";
        
        String formName = null;
        // "local." is checked before the plugin prefix, so a local form and a plugin form of the
        // same simple name map to the same controller key.
        if(key.getName().startsWith(localBaseName)) {
            formName = key.getName().substring(localBaseName.length());
        } else if(key.getName().startsWith(pluginBaseName)) {
            formName = key.getName().substring(pluginBaseName.length());
        } else {
            // Classes outside both packages keep their fully qualified name, so the controller
            // must sit at formController.<qualified name>Controller.
            formName = key.getName();
        }
        return (AbstractFormController<T>)getControllerForName(formName);
    }
    
    public AbstractFormController<? extends CMSDocument> getControllerForName(String key) {
        // Only successful creations are cached; a failing key is looked up again on every call and
        // throws each time.
        if(!nameCache_.containsKey(key)) {
            // See if its class is a form controller
            String className = CONTROLLER_PACKAGE + "." + key + CONTROLLER_SUFFIX;
            Class<?> controllerClass = null;
            try {
                controllerClass = Class.forName(className, true, ((FacesContextEx)FacesContext.getCurrentInstance()).getContextClassLoader());
            } catch(ClassNotFoundException cnfe) {
                throw new IllegalArgumentException(StringUtil.format("Could not find form controller class name '{0}', form name '{1}'",
                        className, key));
            }
            if(!AbstractFormController.class.isAssignableFrom(controllerClass)) {
                throw new IllegalArgumentException(StringUtil.format("Found class '{0}', but it is not an instance of AbstractFormController",
                        controllerClass.getName()));
            }
            try {
                // newInstance needs an accessible no-argument constructor; exceptions thrown by
                // that constructor propagate unwrapped.
                nameCache_.put(key, (AbstractFormController<?>)controllerClass.newInstance());
            } catch (IllegalAccessException | InstantiationException e) {
                // We shouldn't get here, but we might not be able to instantiate the class.
                throw new RuntimeException(e);
            }
        }
        return (AbstractFormController<?>)nameCache_.get(key);
    }
    
    @Override
    public boolean isReadOnly(Object key) {
        // We can never make a form disappear or become unavailable
        return true;
    }
	
    public <T extends CMSDocument> AbstractFormController<T> getControllerForForm(T key) {
        // Uses the runtime class, so a subclass instance resolves by its own name, not by the
        // declared type T.
        return getControllerForForm((Class<T>)key.getClass());
    }
    
    @SuppressWarnings("unchecked")
    public <F  extends CMSDocument,T extends AbstractFormController<F>> T getController(Class<T> key) {
        // Works only when the controller directly extends a parameterized AbstractFormController;
        // a raw or further-derived superclass gives a ClassCastException here or a wrong type
        // argument below.
        ParameterizedType superClass = Objects.requireNonNull((ParameterizedType)key.getGenericSuperclass());
        
        // Gets the class of the document
        Class<F> documentClass = (Class<F>)superClass.getActualTypeArguments()[0];
        return (T)getControllerForForm(documentClass);
    }

    @Override
    public void setValue(Object key, Object value) {
        throw new UnsupportedOperationException();
    }

    /**
     * Removes the {@link AbstractFormController} for the specified key from the cache.
     * 
     * @param key key (not {@code null})
     * @return {@code true} if the AbstractFormController was removed, {@code false} if
     *  it was not present
     */
    public boolean remove(@NonNull String key) {
        // Keys are short form names as used by getControllerForName, not class names.
        Object ret = nameCache_.remove(key);
        return ret != null;
    }
}
