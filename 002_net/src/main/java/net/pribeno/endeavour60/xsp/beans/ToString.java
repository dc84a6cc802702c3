/*
 * Exposes object-to-string conversion as an application-scoped, read-only DataObject bean, so that
 * looking up any key on it yields NullUtil.toString of that key.
 */
package net.pribeno.endeavour60.xsp.beans;

import com.ibm.xsp.model.DataObject;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Simple bean to convert objects to their string representations.
 * 
 */
@ApplicationScoped
@Named(ToString.BEAN_NAME)
public class ToString implements DataObject {
  public static final String BEAN_NAME = "toString"; //$NON-NLS-1$

  public ToString() {}
  
  public static @NonNull ToString get() {
    // Looks up the managed instance by its variable name and falls back to a new instance when
    // that lookup yields null; the cast fails if the variable holds another type.
    ToString existing = (ToString) EndeavourUtil.resolveVariable("toString"); //$NON-NLS-1$
    return existing == null ? new ToString() : existing;
  }

  @Override
  public Class<String> getType(Object key) {
    return String.class;
  }

  @Override
  public Object getValue(@Nullable Object key) {
    return NullUtil.toString(key);
  }

  @Override
  public boolean isReadOnly(Object key) {
    return true;
  }

  /* (non-Javadoc)
   * @see com.ibm.xsp.model.DataObject#setValue(java.lang.Object, java.lang.Object)
   */
  @Override
  public void setValue(Object key, Object value) {
    throw new UnsupportedOperationException();
  }

}
