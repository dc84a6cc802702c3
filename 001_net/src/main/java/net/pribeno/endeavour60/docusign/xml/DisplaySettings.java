/*
 * Binds how content is presented: a display mode and label, style strings for the outer container,
 * table and cells, nested collapsible settings, and two Booleans for behaviour when opened.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** How the content between two display anchors is shown. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DisplaySettings", propOrder = {})
public class DisplaySettings {

    @XmlElement(name = "Display")
    protected String display;
    @XmlElement(name = "Label")
    protected String label;
    @XmlElement(name = "InlineOuterStyle")
    protected String inlineOuterStyle;
    @XmlElement(name = "TableStyle")
    protected String tableStyle;
    @XmlElement(name = "CellStyle")
    protected String cellStyle;
    // Null when the element is absent; the nested object holds the arrow and label styling.
    @XmlElement(name = "CollapsibleSettings")
    protected CollapsibleSettings collapsibleSettings;
    @XmlElement(name = "ScrollToTopWhenOpened")
    protected Boolean scrollToTopWhenOpened;
    @XmlElement(name = "HideLabelWhenOpened")
    protected Boolean hideLabelWhenOpened;
}
