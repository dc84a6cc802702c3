/*
 * Holds the arrow and label settings of a collapsible display as free-form strings, with one
 * Boolean. Nothing here parses or checks them, so values pass to and from XML as written.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** How a collapsible section of an HTML display is drawn. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CollapsibleSettings", propOrder = {})
public class CollapsibleSettings {

    @XmlElement(name = "ArrowOpen")
    protected String arrowOpen;
    @XmlElement(name = "ArrowClosed")
    protected String arrowClosed;
    @XmlElement(name = "ArrowColor")
    protected String arrowColor;
    @XmlElement(name = "ArrowLocation")
    protected String arrowLocation;
    @XmlElement(name = "ArrowSize")
    protected String arrowSize;
    @XmlElement(name = "ArrowStyle")
    protected String arrowStyle;
    @XmlElement(name = "ContainerStyle")
    protected String containerStyle;
    @XmlElement(name = "LabelStyle")
    protected String labelStyle;
    // The only non-string field is a boxed Boolean, so an absent element reads as null rather than
    // false.
    @XmlElement(name = "OnlyArrowIsClickable")
    protected Boolean onlyArrowIsClickable;
    @XmlElement(name = "OuterLabelAndArrowStyle")
    protected String outerLabelAndArrowStyle;
}
