/*
 * Describes one tab sent in an envelope request: the document and recipient it belongs to, its
 * placement (page, X/Y position, scale or an AnchorTab), and its type, name, label and value. Only
 * DocumentID, RecipientID and Type are required, and the fields may appear in any order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;

/** A field placed on a document for a recipient. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tab", propOrder = {})
public class Tab {

    // BigInteger matches unbounded schema integers, so ids are never cut to int or long range.
    @XmlElement(name = "DocumentID", required = true)
    protected BigInteger documentID;
    @XmlElement(name = "RecipientID", required = true)
    protected BigInteger recipientID;
    @XmlElement(name = "PageNumber")
    protected BigInteger pageNumber;
    @XmlElement(name = "XPosition")
    protected BigInteger xPosition;
    @XmlElement(name = "YPosition")
    protected BigInteger yPosition;
    @XmlElement(name = "ScaleValue")
    protected Double scaleValue;
    @XmlElement(name = "AnchorTabItem")
    protected AnchorTab anchorTabItem;
    @XmlElement(name = "Type", required = true)
    protected String type;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "TabLabel")
    protected String tabLabel;
    @XmlElement(name = "Value")
    protected String value;
    // Boolean wrappers rather than boolean, so an unset flag stays null and is left out of the XML
    // instead of being sent as false.
    @XmlElement(name = "CustomTabRequired")
    protected Boolean customTabRequired;
    @XmlElement(name = "CustomTabLocked")
    protected Boolean customTabLocked;
    @XmlElement(name = "ConditionalParentLabel")
    protected String conditionalParentLabel;
    @XmlElement(name = "ConditionalParentValue")
    protected String conditionalParentValue;
}
