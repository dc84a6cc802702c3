/*
 * Reports the state of one tab of a recipient as read back from the service, giving its type,
 * status code, position, signing time, label, name, value and location in the document. Only
 * TabType is required.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

/** The status of one tab of a recipient. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TabStatus", propOrder = {})
public class TabStatus {

    @XmlElement(name = "TabType", required = true)
    protected String tabType;
    @XmlElement(name = "Status")
    @XmlSchemaType(name = "string")
    protected TabStatusCode status;
    // Primitive doubles, unlike the Double ScaleValue: an absent position leaves 0.0, and JAXB
    // always writes both positions, even when they were never set.
    @XmlElement(name = "XPosition")
    protected double xPosition;
    @XmlElement(name = "YPosition")
    protected double yPosition;
    // An xs:dateTime kept as an XMLGregorianCalendar, so any timezone offset in the XML is kept
    // with the value.
    @XmlElement(name = "Signed")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar signed;
    @XmlElement(name = "TabLabel")
    protected String tabLabel;
    @XmlElement(name = "TabName")
    protected String tabName;
    @XmlElement(name = "TabValue")
    protected String tabValue;
    @XmlElement(name = "DocumentID")
    protected BigInteger documentID;
    @XmlElement(name = "PageNumber")
    protected BigInteger pageNumber;
    @XmlElement(name = "RoleName")
    protected String roleName;
    @XmlElement(name = "ScaleValue")
    protected Double scaleValue;
}
