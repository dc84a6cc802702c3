/*
 * Describes a template by optional id, required name, sharing flag, password, description, last
 * change time and page count. LastModified binds as xs:dateTime into an XMLGregorianCalendar, and
 * PageCount is a boxed Integer that is null when absent.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

/** The descriptive part of a template. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnvelopeTemplateDefinition", propOrder = {})
public class EnvelopeTemplateDefinition {

    // TemplateID is optional, so a definition may be read or built with no id.
    @XmlElement(name = "TemplateID")
    protected String templateID;
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "Shared")
    protected Boolean shared;
    @XmlElement(name = "TemplatePassword")
    protected String templatePassword;
    @XmlElement(name = "TemplateDescription")
    protected String templateDescription;
    @XmlElement(name = "LastModified")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModified;
    @XmlElement(name = "PageCount")
    protected Integer pageCount;
}
