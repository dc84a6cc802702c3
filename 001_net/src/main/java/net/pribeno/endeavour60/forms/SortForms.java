/*
 * Compares two objects of the same class by reading one declared field through reflection. The
 * field's type picks the comparison: dates by day, time or instant, numbers and booleans by value,
 * anything else by its toString text. Setting the same field name twice in a row flips the
 * direction, and setting a different name resets it to ascending.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Comparator;
import java.util.Date;

import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.TimeOnly;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * Compares objects of one class by the value of a named field.
 */
@SuppressWarnings({ "rawtypes" })
public class SortForms implements Comparator, Serializable {
  private static final long serialVersionUID = 1L; //NO_UCD
  private String fieldName;
  @SuppressWarnings("rawtypes")
  private Class type;
  // Flipped by setFieldName when the same name is set again, or set directly through
  // setReverseSort.
  private boolean reverseSort;

  @Deprecated
  public SortForms() {

  }

  public SortForms(@SuppressWarnings("rawtypes") Class type, String fieldName) {
    this.type=type;
    this.fieldName = fieldName;
    reverseSort=false;
  }

  public Field getField() {
    return getField(fieldName);
  }

  // With "date" already set, setting "date" again makes the sort descending, and setting "name"
  // next returns it to ascending; an empty name never flips it.
  public void setFieldName(String fieldName) {
    if (EndeavourStrings.isNotEmpty(fieldName) && fieldName.equals(this.fieldName)) {
      reverseSort=!reverseSort;
    }else {
      reverseSort=false;
    }
    this.fieldName = fieldName;
  }

  public String getFieldName() {
    return fieldName;
  }

  public boolean isReverseSort() {
    return reverseSort;
  }

  public void setReverseSort(boolean reverseSort) {
    this.reverseSort = reverseSort;
  }

  // getDeclaredField finds only fields declared on type itself, not inherited ones; a missing
  // field is logged and gives null.
  private Field getField(String fieldName) {
    try {
      if (type==null || fieldName==null || fieldName.isEmpty()) {
        return null;
      }
      Field field = type.getDeclaredField(fieldName);
      field.setAccessible(true);
      return field;
    }catch(NoSuchFieldException | SecurityException e) {
      EndeavourUtil.logException(e);
      return null;
    }
  }

  @Override
  public int compare(Object obj1, Object obj2) {
    if (obj1==null && obj2==null) {
      return 0;
    }
    if (obj1==null) {
      return -1;
    }
    if (obj2==null) {
      return 1;
    }
    // Objects of different classes count as equal.
    if (!obj1.getClass().equals(obj2.getClass())) {
      return 0;
    }

    try {
      // A field that cannot be found gives null here; the exception that follows is caught and
      // logged, and the pair compares as equal.
      Field field=getField(fieldName);
      final Object val1=field.get(obj1);
      final Object val2=field.get(obj2);

      if (val1==null && val2==null) {
        return 0;
      }
      if (val1==null) {
        return -1;
      }
      if (val2==null) {
        return 1;
      }

      final Comparable comp1;
      final Comparable comp2;
      final Class<?> fieldType=field.getType();
      if (fieldType.equals(Date.class)) {
        // With @DateOnly two times on the same day tie; with @TimeOnly the day is ignored, both
        // read in NullUtil.DEFAULT_ZONEID.
        if (hasAnnotation(field, DateOnly.class)) {
          comp1= LocalDate.from(((Date)val1).toInstant().atZone(NullUtil.DEFAULT_ZONEID));
          comp2= LocalDate.from(((Date)val2).toInstant().atZone(NullUtil.DEFAULT_ZONEID));
      } else if (hasAnnotation(field, TimeOnly.class)) {
          comp1= LocalTime.from(((Date)val1).toInstant().atZone(NullUtil.DEFAULT_ZONEID));
          comp2= LocalTime.from(((Date)val2).toInstant().atZone(NullUtil.DEFAULT_ZONEID));
      } else {
        comp1= (Date) val1;
        comp2= (Date) val2;
      }
      }else if (fieldType.equals(double.class)) {
          comp1=field.getDouble(obj1);
          comp2=field.getDouble(obj2);

      } else if (fieldType.equals(Double.class)) {
          comp1= (Double) val1;
          comp2= (Double) val2;

      } else if (fieldType.equals(int.class)) {
          comp1=field.getInt(obj1);
          comp2=field.getInt(obj2);

      } else if (fieldType.equals(Integer.class)) {
          comp1= (Integer) val1;
          comp2= (Integer) val2;

      } else if (fieldType.equals(boolean.class)) {
          comp1=field.getBoolean(obj1);
          comp2=field.getBoolean(obj2);

      } else if (fieldType.equals(Boolean.class)) {
          comp1= (Boolean) val1;
          comp2= (Boolean) val2;

      } else {
        // Text comparison makes a number held in a String field sort by its characters, so "10"
        // comes before "9".
        comp1 = val1.toString();
        comp2 = val2.toString();
      }
      if (reverseSort) {
        return comp2.compareTo(comp1);
      }
      return comp1.compareTo(comp2);
    }catch(Exception e) {
      EndeavourUtil.logException(e);
    }

    return 0;
  }

  // Only annotations visible at run time can be found, and only an exact annotation type counts as
  // a match.
  private boolean hasAnnotation(Field field, Class<?> annotation) {
    final Annotation[] annList=field.getAnnotations();
    if (annList==null || annList.length==0) {
      return false;
    }
    for (Annotation ann : annList) {
      if (ann.annotationType().equals(annotation)) {
        return true;
      }
    }
    return false;
  }
}
