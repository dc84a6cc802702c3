package net.pribeno.endeavour60.xsp.beans;

import com.ibm.xsp.model.DataObject;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;
import javax.faces.model.SelectItemGroup;

import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.model.SelectOptionGroup;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Utility class to convert various kinds of objects into a {@link SelectItem} list.
 * 
 * <p>
 * This class either converts the parameter into a single {@code SelectItem} or a sequence thereof. A null parameter
 * yields an empty list, and if a value is passed that already is a {@code SelectItem} it is used as is.
 * </p>
 * 
 */
@ApplicationScoped
@Named(SelectItemsBean.BEAN_NAME)
public class SelectItemsBean implements DataObject {
  /** the bean name */
  public static final String BEAN_NAME = "selectItems"; //$NON-NLS-1$

/**
   * Gets the instance of this class.
   *
   * @return the bean instance
   */
  @SuppressWarnings("null")
  public static @NonNull SelectItemsBean get() {
    // Falls back to a plain, unmanaged instance when no bean can be resolved, so callers always
    // get a converter.
    return EndeavourUtil.resolveBean(SelectItemsBean.class).orElseGet(SelectItemsBean::new);
  }

  
  /**
   * Utility method to convert the parameter into a {@code SelectItem} list.
   * 
   * @param conv the value to convert
   * @return the select list
   */
  public static @NonNull List<SelectItem> convert(Object conv) {
    // A null argument yields an empty list, never null.
    return get().getValue(conv);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public Class getType(Object key) {
    return List.class;
  }

  /**
   * The key is the value to convert, not a lookup key; every call builds a new mutable list.
   */
  @Override
  public List<SelectItem> getValue(Object key) {
    List<SelectItem> result = new ArrayList<>();
    // Collections and arrays are flattened one level, each element becoming one item; any other
    // non-null value becomes a single-item list.
    if (key instanceof Collection) {
      ((Collection<@NonNull ?>) key).stream().map(this::toSelectItem).forEach(result::add);
    } else if (key != null) {
      if (key.getClass().isArray()) {
        for (int i = 0; i < Array.getLength(key); i++) {
          result.add(toSelectItem(Array.get(key, i)));
        }
      } else {
        result.add(toSelectItem(key));
      }
    }
    return result;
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
  }

  /**
   * Converts an object into something suitable for a dropdown list.
   * 
   * @param val the value to convert
   * @return the corresponding {@code SelectItem}
   */
  private SelectItem toSelectItem(Object val) {
    // The group check must precede the option check, since a group is also treated as a
    // SelectOption and would otherwise lose its children.
    if (val instanceof SelectItem) {
      return (SelectItem) val;
    } else if (val instanceof SelectOptionGroup) {
      String label = NullUtil.toString(((SelectOption) val).getLabel());
      SelectItemGroup result = new SelectItemGroup(label);
      List<SelectOption> children = ((SelectOptionGroup) val).getSelectOptions();
      if (children != null) {
        // Children are converted recursively, so nested groups stay nested.
        result.setSelectItems(children.stream().map(this::toSelectItem).toArray(SelectItem[]::new));
      }
      return result;
    } else if (val instanceof SelectOption) {
      String label = NullUtil.toString(((SelectOption) val).getLabel());
      return new SelectItem((@NonNull Object) ((SelectOption) val).getValue(), label);
    } else if (val instanceof String) {
      // Only the first bar splits: "Label|a|b" gives label "Label" and value "a|b"; "|x" gives an
      // empty label.
      int barIndex = ((String) val).indexOf('|');
      if (barIndex > -1) {
        String value = ((String) val).substring(barIndex + 1);
        String label = ((String) val).substring(0, barIndex);
        return new SelectItem(value, label);
      } else {
        // Without a bar the string serves as both value and label.
        return new SelectItem(val);
      }
    }
    // Any other type, including null array elements, becomes an item whose value is its string
    // form.
    return new SelectItem(NullUtil.toString(val));

  }

}
