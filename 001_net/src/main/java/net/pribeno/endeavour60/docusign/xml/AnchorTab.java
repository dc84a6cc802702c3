/*
 * Binds an anchor text plus optional offsets, unit and a skip flag for placing a tab. Only the
 * anchor string is marked required, and the boxed Double and Boolean fields stay null when their
 * elements are absent, so null differs from zero or false.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** Places a tab relative to a text anchor found in the document. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnchorTab", propOrder = {})
public class AnchorTab {

    @XmlElement(name = "AnchorTabString", required = true)
    protected String anchorTabString;
    @XmlElement(name = "XOffset")
    protected Double xOffset;
    @XmlElement(name = "YOffset")
    protected Double yOffset;
    @XmlElement(name = "Unit")
    protected String unit;
    @XmlElement(name = "IgnoreIfNotPresent")
    protected Boolean ignoreIfNotPresent;
}
