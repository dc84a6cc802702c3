/*
 * Holds one data set of the BIRT library being built: its name, service path, position and data
 * source class, plus ordered, typed result properties and query parameters. Each add method maps a
 * Java type to a DataType and silently drops a name whose type has no mapping, so only supported
 * types reach the written XML.
 */
package net.pribeno.endeavour60.reportingservices.birt;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.util.BeanUtil;

public class BirtDataSet {

    private final String                  name;
    private final String                  path;
    /**
     * Zero-based position assigned by the library; the library derives this data set's element id
     * from it.
     */
    private final int                     index;
    /**
     * Insertion order here becomes the column position order written for the data set; adding the
     * same name twice yields two columns.
     */
    private final List<BirtProperty>      properties     = new LinkedList<>();
    /**
     * Insertion order sets parameter positions; putting a name again replaces its type but keeps
     * its first position.
     */
    private final Map<String, DataType>   parameters     = new LinkedHashMap<>();
    private final String  dataSourceClass;

    BirtDataSet(final String name, final String path, final int index, final String dataSourceClass) {
        this.name = name;
        this.path = path;
        this.index = index;
        this.dataSourceClass = dataSourceClass;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public int getIndex() {
        return this.index;
    }

    public String getDataSourceClass() {
        return this.dataSourceClass;
    }

    /**
     * Returns the list itself rather than a copy, so callers in this package see and can change
     * the same data.
     */
    List<BirtProperty> getProperties() {
        return this.properties;
    }

    Map<String, DataType> getParameters() {
        return this.parameters;
    }

    public void addProperty(final String name, final Type type) {
        DataType dataType = DataType.valueOf(type, new Annotation[0]);
        if (dataType != null) {
            this.properties.add(new BirtProperty(name, dataType));
        }
    }

    public void addProperty(final String name, final BeanUtil.FieldInfo type) {
        DataType dataType = DataType.valueOf(type.getType(), type.getAnnotations());
        if (dataType != null) {
            this.properties.add(new BirtProperty(name, dataType));
        }
    }

    public void addParameter(final String name, final Type type) {
        DataType dataType = DataType.valueOf(type, new Annotation[0]);
        if (dataType != null) {
            this.parameters.put(name, dataType);
        }
    }

    public void addParameter(final String name, final AnnotatedType type) {
        DataType dataType = DataType.valueOf(type);
        if (dataType != null) {
            this.parameters.put(name, dataType);
        }
    }
}
