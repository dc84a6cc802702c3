/*
 * Maps form values as a chain of nested elements named xfdf, fields and field, with one Field per
 * form field. Each Field takes its name from an attribute and its value from a child element. For
 * example, a field element with name attribute a and a value child b gives name a and value b.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/** The form field values of an envelope or recipient, as XFDF. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormData", propOrder = {})
public class FormData {

    // These element names are lowercase, unlike those of the other types here, and must match the
    // XML exactly.
    @XmlElement(name = "xfdf")
    protected Xfdf xfdf;

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class Xfdf {

        @XmlElement(name = "fields")
        protected Fields fields;

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"field"})
        public static class Fields {

            @XmlElement(name = "field")
            protected List<Field> field;

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class Field {

                @XmlElement(name = "value")
                protected String value;
                @XmlAttribute(name = "name")
                protected String name;
            }
        }
    }
}
