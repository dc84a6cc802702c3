/*
 * Maps Java types to the column types of the generated BIRT XML. Each constant carries the ODA
 * type name used in the query text, the BIRT type name, a java.sql.Types code and a default
 * parameter value. valueOf resolves a type in a fixed order and returns null for an unsupported
 * type, which the data set's add methods treat as a reason to skip the name.
 */
package net.pribeno.endeavour60.reportingservices.birt;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedType;
import java.lang.reflect.Type;
import java.sql.Types;
import java.util.Date;
import java.util.stream.Stream;

import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.util.BeanUtil;

import org.eclipse.jdt.annotation.NonNull;

enum DataType {

    STRING("String", "string", Types.CHAR, ""), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    DECIMAL("Double", "decimal", Types.DECIMAL, 0), //$NON-NLS-1$ //$NON-NLS-2$
    INTEGER("Integer", "integer", Types.INTEGER, 0), //$NON-NLS-1$ //$NON-NLS-2$
    BOOLEAN("Boolean", "boolean", Types.BOOLEAN, false), //$NON-NLS-1$ //$NON-NLS-2$
    DATE("Date", "date", Types.DATE, null), //$NON-NLS-1$ //$NON-NLS-2$
    DATETIME("Timestamp", "date-time", Types.TIMESTAMP, null); //$NON-NLS-1$ //$NON-NLS-2$

    final String odaType;

    final String birtType;

    final int nativeType;

    /**
     * Written as the constant default of a data set parameter; it is null for the two date types.
     */
    final Object defaultValue;

    DataType(final String odaType, final String birtType, final int nativeType, final Object defaultValue) {
        this.odaType = odaType;
        this.birtType = birtType;
        this.nativeType = nativeType;
        this.defaultValue = defaultValue;
    }

    /**
     * Uses the annotations on the getter, so a DateOnly annotation placed on the read method makes
     * a Date property DATE.
     */
    public static DataType valueOf(final PropertyDescriptor property) {
        return valueOf(property.getPropertyType(), property.getReadMethod().getAnnotations());
    }

    public static DataType valueOf(final AnnotatedType type) {
        Annotation[] typeAnnotations = type.getAnnotations();
        if (typeAnnotations == null) {
            typeAnnotations = new Annotation[0];
        }
        return valueOf(type.getType(), type.getAnnotations());
    }

    /**
     * Order matters: CharSequence types and enums become STRING before the numeric checks run,
     * then integer and decimal types are classified through BeanUtil. Booleans, primitive or
     * boxed, become BOOLEAN, and anything else yields null.
     */
    public static DataType valueOf(final Type type, final @NonNull Annotation @NonNull [] annotations) {
        Class<?> propertyType = BeanUtil.toClass(type);
        if (CharSequence.class.isAssignableFrom(propertyType)) {
            return STRING;
        }
        if (propertyType.isEnum()) {
            return STRING;
        }
        if (BeanUtil.isInteger(propertyType)) {
            return INTEGER;
        }
        if (BeanUtil.isDecimal(propertyType)) {
            return DECIMAL;
        }
        // Only exactly java.util.Date matches, since subclasses fail the == test. It becomes DATE
        // when a DateOnly annotation is present and DATETIME otherwise.
        if (propertyType == Date.class) {
            if (Stream.of(annotations)
                .map(Annotation::annotationType)
                .anyMatch(DateOnly.class::equals)) {
                return DATE;
            }
            return DATETIME;
        }
        if (propertyType == boolean.class || propertyType == Boolean.class) {
            return BOOLEAN;
        }
        return null;
    }
}
